/*
 * Finds startup component classes listed in a meta-data Bundle, creates each one after its
 * declared dependencies, and caches every created object by class. discoverInitializers scans the
 * bundle, collects the matching Initializer subclasses, and then calls initializeComponent for
 * each of them. initializeComponent recurses depth-first through dependencies(). It shares the
 * instances cache across calls and threads one `initializing` set through a single discovery pass
 * to detect cycles. A single registry per process is created lazily under `lock` and holds the
 * application context that every create call receives.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.util.Initializer;
import common.InitializationException;
import fr.counted.app.R;
import tracing.TraceHelper;

public final class InitializerRegistry {
    /**
     * Volatile so that, with the double-checked locking in getInstance, a thread that sees a
     * non-null value also sees the fully constructed registry.
     */
    public static volatile InitializerRegistry instance;
    public static final Object lock = new Object();
    public final Context context;
    /**
     * Filled only by discoverInitializers, and only with classes assignable to Initializer.
     */
    public final HashSet initializerClasses;
    /**
     * Maps each initializer class to the object its create returned; once a class has an entry it
     * is never constructed again.
     */
    public final HashMap instances;

    public final void discoverInitializers(Bundle bundle) {
        // Meta-data entries whose value equals this string resource name startup components.
        String startupValue = this.context.getString(R.string.startup_component);
        // A null bundle means nothing is discovered and nothing is created.
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet<>();
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (startupValue.equals(bundle.getString(key, null))) {
                        // Keys are treated as class names; an unknown name raises
                        // ClassNotFoundException, which is rethrown as InitializationException and
                        // stops the rest of the scan.
                        Class<?> componentClass = Class.forName(key);
                        // Matching classes that do not extend Initializer are skipped without
                        // error.
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            this.initializerClasses.add(componentClass);
                        }
                    }
                }
                // Creation starts only after the scan, so the set is complete first; a class
                // already built as another class's dependency comes back from the cache.
                for (Class componentClass : (HashSet<Class>) this.initializerClasses) {
                    initializeComponent(componentClass, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    /**
     * Returns the cached object for componentClass, or builds its dependencies, calls create and
     * caches the result; each call opens a trace section named after the class.
     */
    public final Object initializeComponent(Class componentClass, HashSet initializing) {
        Object obj;
        boolean tracing = TraceHelper.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // Example: if A depends on B and B depends on A, A and then B enter the set, B's
            // dependency loop reaches A again and this throws; the enclosing calls' catch blocks
            // wrap it in InitializationException.
            if (initializing.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
            if (!this.instances.containsKey(componentClass)) {
                // Marked as in progress before its dependencies are visited, so that any path
                // leading back to this class is caught as a cycle.
                initializing.add(componentClass);
                try {
                    // Requires a no-argument constructor; a missing or failing one is caught below
                    // and wrapped.
                    Initializer initializer = (Initializer) componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls = (Class) it.next();
                            if (!this.instances.containsKey(cls)) {
                                initializeComponent(cls, initializing);
                            }
                        }
                    }
                    // Runs only after every dependency has an entry in instances, so create sees
                    // them already built.
                    Object result = initializer.create(this.context);
                    initializing.remove(componentClass);
                    this.instances.put(componentClass, result);
                    obj = result;
                } catch (Throwable error) {
                    // Wraps every Throwable, including errors and nested InitializationExceptions
                    // from dependencies.
                    throw new InitializationException(error);
                }
            } else {
                obj = this.instances.get(componentClass);
            }
            return obj;
        } finally {
            // Runs on every exit path, including thrown exceptions.
            Trace.endSection();
        }
    }

    public InitializerRegistry(Context context) {
        // The long-lived singleton keeps the application-wide context, not the caller's.
        this.context = context.getApplicationContext();
        this.initializerClasses = new HashSet<>();
        this.instances = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static InitializerRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InitializerRegistry(context);
                }
            }
        }
        return instance;
    }
}
