package dev.bradenex.main;

import android.view.animation.Interpolator;

import java.util.Locale;

/**
 * Gives the interpolator's value at step/16 as a JS number literal with the given number of
 * decimals.
 */
public final class InterpolatorSampler implements V0.l_2 {
    private final int decimals;
    private final Interpolator interpolator;

    public InterpolatorSampler(int decimals, Interpolator interpolator) {
        this.decimals = decimals;
        this.interpolator = interpolator;
    }

    @Override
    public Object b(Object step) {
        float value = interpolator.getInterpolation(((Integer) step) / 16f);
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
