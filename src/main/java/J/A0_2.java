package J;

import android.view.WindowInsets;

/**
 * Window insets.
 */
public final class A0_2 {
    public final WindowInsets a;

    public A0_2(WindowInsets insets) {
        this.a = insets;
    }
}
