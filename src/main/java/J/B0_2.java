package J;

import android.view.View;
import android.view.Window;

/**
 * System bars through the decor view's flags, API 23 and later: only the status bar can be light.
 */
public class B0_2 extends d1.a_2 {
    protected final Window a;

    public B0_2(Window window, E0.f keyboard) {
        this.a = window;
    }

    protected final void setFlag(int flag, boolean on) {
        View decor = a.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void j0(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void i0(boolean light) {}
}
