package J;

import java.util.List;

/**
 * Listens to window insets animations; J.U_2.n attaches it to a view.
 */
public abstract class d0_2 {
    public final int a;

    /** dispatchMode: 0 stops the dispatch at this view, 1 continues it to the children. */
    public d0_2(int dispatchMode) {
        this.a = dispatchMode;
    }

    /** On each progress step; returns the insets to hand on. */
    public abstract A0_2 c(A0_2 insets, List running);

    /** When an animation starts; returns the bounds to hand on. */
    public abstract A.j_2 d(n0_2 animation, A.j_2 bounds);
}
