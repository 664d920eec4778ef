package A;

import android.view.WindowInsetsAnimation;

/**
 * The bounds of a window insets animation.
 */
public final class j_2 {
    public final WindowInsetsAnimation.Bounds a;

    public j_2(WindowInsetsAnimation.Bounds bounds) {
        this.a = bounds;
    }
}
