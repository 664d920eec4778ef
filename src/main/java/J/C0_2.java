package J;

import android.view.View;
import android.view.Window;

/**
 * System bars through the decor view's flags, API 26 and later: the navigation bar can be light too.
 */
public final class C0_2 extends B0_2 {
    public C0_2(Window window, E0.f keyboard) {
        super(window, keyboard);
    }

    @Override
    public void i0(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
