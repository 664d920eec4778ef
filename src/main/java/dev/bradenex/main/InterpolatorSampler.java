/*
 * Turns a step into a formatted interpolator sample, and because it implements Kotlin's Function1
 * it can be passed wherever Kotlin code expects an (Int) -> String lambda.
 */
package dev.bradenex.main;

import android.view.animation.Interpolator;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Gives the interpolator's value at step/16 as a JS number literal with the given number of
 * decimals.
 */
public final class InterpolatorSampler implements Function1<Integer, String> {
    private final int decimals;
    private final Interpolator interpolator;

    public InterpolatorSampler(int decimals, Interpolator interpolator) {
        this.decimals = decimals;
        this.interpolator = interpolator;
    }

    @Override
    public String invoke(Integer step) {
        float value = interpolator.getInterpolation(step / 16f);
        // Locale.ROOT keeps the decimal separator a dot on every device; with 2 decimals and a
        // linear curve, step 2 gives 0.125, printed as 0.13.
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
