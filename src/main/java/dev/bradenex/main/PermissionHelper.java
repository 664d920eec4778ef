/*
 * Returns true only when every listed permission is granted; empty arrays return true.
 */
package dev.bradenex.main;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
  public static boolean hasAllPermissions(Context ctx, String[] perms) {
    for (var p : perms) { if (ContextCompat.checkSelfPermission(ctx, p) != 0) return false; }
    return true;
  }
}
