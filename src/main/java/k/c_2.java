package k;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class c_2 {
    /** 0 when the permission is granted, -1 when it is denied. */
    public static int d(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
