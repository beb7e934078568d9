/*
 * Declares no fields or methods, so an instance holds no data beyond what Object gives it.
 */
package com.dormerel.learningjapanese.model;

public class PersonCenterBean {
}
