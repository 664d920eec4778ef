/*
 * Loads and runs app startup components once per process. A lazily created shared instance reads a
 * metadata bundle, keeps keys whose value matches a marker string and that name Initializer
 * classes, and runs each through initialize. initialize builds dependencies depth-first before the
 * component itself, caches each result by class for reuse, and tracks classes still being built to
 * detect cycles.
 */
package app.startup;

import app.util.Initializer;
import common.InitializationException;
import tracing.TraceHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import fr.counted.app.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet discoveredClasses;
    /**
     * Maps each initializer class to the object its create returned; a class present here is never
     * built again.
     */
    public final HashMap initializedComponents;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance; the first context passed wins.
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        // Metadata value that marks an entry as an initializer class
        String startupValue = this.appContext.getString(R.string.startup_component);
        if (bundle != null) {
            try {
                // One in-progress set shared by all top-level calls; finished classes leave it, so
                // it holds only the current dependency chain.
                HashSet hashSet = new HashSet();
                Iterator<String> it2 = bundle.keySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    String next = it2.next();
                    if (startupValue.equals(bundle.getString(next, null))) {
                        Class<?> cls = Class.forName(next);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                Iterator it3 = this.discoveredClasses.iterator();
                while (it3.hasNext()) {
                    initialize((Class) it3.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final Object initialize(Class cls, HashSet hashSet) {
        HashMap hashMap = this.initializedComponents;
        Object obj;
        boolean tracing = TraceHelper.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // A class already in progress is its own ancestor: if A depends on B and B on A,
            // initialize(A) adds A, recurses into B, adds B, recurses into A and fails here. From
            // a nested call, the caller's catch wraps this in InitializationException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!hashMap.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!hashMap.containsKey(dependency)) {
                                initialize(dependency, hashSet);
                            }
                        }
                    }
                    Object result = initializer.create(this.appContext);
                    // Removed only after create succeeds, so a later sibling sharing this
                    // dependency finds it cached instead of reporting a cycle.
                    hashSet.remove(cls);
                    hashMap.put(cls, result);
                    obj = result;
                } catch (Throwable th) {
                    throw new InitializationException(th);
                }
            } else {
                obj = hashMap.get(cls);
            }
            return obj;
        } finally {
            Trace.endSection();
        }
    }
}
