package app.util;

import android.content.Context;

import java.util.List;

/**
 * Base type for components registered through manifest meta-data.
 */
public abstract class Initializer {
    /** The Initializer classes that must be created before this one. */
    public abstract List<Class<? extends Initializer>> dependencies();

    /** Creates the component; the result is cached per class. */
    public abstract Object create(Context context);
}
