package J;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/**
 * Reads a window insets animation on API 30 and later.
 */
public final class m0_2 {
    private final WindowInsetsAnimation animation;

    public m0_2(WindowInsetsAnimation animation) {
        this.animation = animation;
    }

    /** The duration in milliseconds. */
    public long a() {
        return animation.getDurationMillis();
    }

    public Interpolator c() {
        return animation.getInterpolator();
    }

    /** The mask of the inset types that move. */
    public int d() {
        return animation.getTypeMask();
    }
}
