/*
 * Declares a marker annotation with no members; since it has no @Retention, it keeps the default
 * class-file retention.
 */
package com.dormerel.learningjapanese.service;

public @interface Nullable {}
