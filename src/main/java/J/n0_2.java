package J;

import android.view.WindowInsetsAnimation;

/**
 * A window insets animation.
 */
public final class n0_2 {
    public final m0_2 a;

    public n0_2(WindowInsetsAnimation animation) {
        this.a = new m0_2(animation);
    }
}
