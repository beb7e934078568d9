/*
 * Declares an empty public class with no fields or methods.
 */
package com.dormerel.learningjapanese;

public class DataBindingInfo {
}
