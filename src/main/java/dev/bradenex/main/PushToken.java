/*
 * Declares PushToken as a final class with no members.
 */
package dev.bradenex.main;

public final class PushToken {
}
