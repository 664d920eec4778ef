package dev.bradenex.main;

import android.content.Context;

import k.c_2;

public final class PermissionHelper {
  public static boolean hasAllPermissions(Context ctx, String[] perms) {
    // An empty array yields true. Any nonzero check result yields false.
    for (var p : perms) { if (c_2.d(ctx, p) != 0) return false; }
    return true;
  }
}
