package J;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

public final class U_2 {
    /** Sets the listener as the view's insets animation callback (API 30 and later). */
    public static void n(View view, d0_2 listener) {
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(listener.a) {
            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                return listener.c(new A0_2(insets), running).a;
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                return listener.d(new n0_2(animation), new A.j_2(bounds)).a;
            }
        });
    }
}
