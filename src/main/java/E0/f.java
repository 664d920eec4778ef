package E0;

import android.view.View;

/**
 * The soft keyboard controller of a window's view.
 */
public final class f {
    public final View a;

    public f(View view) {
        this.a = view;
    }
}
