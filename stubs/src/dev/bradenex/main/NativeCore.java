/*
 * Stand-in for the native core's side of the ipc channel (stubs/native/main.c): what its ipc
 * last received, as "url message". Ipc loads the library.
 */
package dev.bradenex.main;

public final class NativeCore {
    public static native String lastIpc();
}
