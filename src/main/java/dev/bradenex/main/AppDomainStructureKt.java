/*
 * Declares an empty final class with no fields or methods.
 */
package dev.bradenex.main;

public final class AppDomainStructureKt {}
