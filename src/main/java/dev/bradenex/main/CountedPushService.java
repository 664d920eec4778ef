/*
 * Subclasses PushService without overriding anything and adds an empty Companion.
 */
package dev.bradenex.main;

import org.unifiedpush.android.connector.PushService;

public final class CountedPushService extends PushService {
    public static final class Companion {}
}
