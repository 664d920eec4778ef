package J;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * System bars through the insets controller, API 30 and later.
 */
public final class D0_2 extends d1.a_2 {
    private final WindowInsetsController controller;
    public Window f;

    public D0_2(WindowInsetsController controller, E0.f keyboard) {
        this.controller = controller;
    }

    @Override
    public void j0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void i0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
