package dev.bradenex.main;

import e.H_2;

/**
 * Declares nothing beyond its superclass except an empty Companion.
 */
public final class CountedPushService extends H_2 {
    public static final class Companion {}
}
