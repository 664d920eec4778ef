/*
 * Robolectric tests for shared helpers: string search and replace, the seed-then-next sequence,
 * two registries that create startup components listed in a Bundle, and the per-locale push texts.
 * The Initializer subclasses form a chain, where Second needs First, and a cycle, where Ping and
 * Pong need each other; setUp empties the static created list before each test, so its order shows
 * creation order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import app.init.InitializerRegistry;
import app.startup.AppInitializer;
import app.util.Initializer;
import app.util.StringsKt;
import common.InitializationException;
import dev.bradenex.main.PushTexts;
import fr.counted.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sequence.GeneratedSequence;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Static because the registries build the Initializer instances from class names themselves,
     * so creations can only be observed outside any instance.
     */
    static final List<String> created = new ArrayList<>();

    public static class First extends Initializer {
        @Override public List<Class<? extends Initializer>> dependencies() { return List.of(); }
        @Override public Object create(Context context) { created.add("First"); return "first"; }
    }

    public static class Second extends Initializer {
        @Override public List<Class<? extends Initializer>> dependencies() { return List.of(First.class); }
        @Override public Object create(Context context) { created.add("Second"); return "second"; }
    }

    public static class Ping extends Initializer {
        @Override public List<Class<? extends Initializer>> dependencies() { return List.of(Pong.class); }
        @Override public Object create(Context context) { return null; }
    }

    public static class Pong extends Initializer {
        @Override public List<Class<? extends Initializer>> dependencies() { return List.of(Ping.class); }
        @Override public Object create(Context context) { return null; }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        created.clear();
    }

    private Bundle startup(Class<?>... classes) {
        Bundle bundle = new Bundle();
        // Every given class maps to the startup_component string, while the extra entry carries
        // another value; since a marked name that can't be loaded throws, the passing tests show
        // that unmarked entries are skipped.
        for (Class<?> cls : classes) bundle.putString(cls.getName(), context.getString(R.string.startup_component));
        bundle.putString("not.a.Component", "something else");
        return bundle;
    }

    @Test
    public void stringsContainIndexOfAndReplace() {
        assertTrue(StringsKt.contains("counted", "unt"));
        assertFalse(StringsKt.contains("counted", "UNT"));
        // The last argument ignores case: UNT finds unt at index 2 only when it is true.
        assertEquals(2, StringsKt.indexOf("counted", "UNT", 0, true));
        assertEquals(-1, StringsKt.indexOf("counted", "UNT", 0, false));
        // Starting at 3 is past the only match at 2, so the result is -1.
        assertEquals(-1, StringsKt.indexOf("counted", "unt", 3, true));
        assertEquals(4, StringsKt.indexOf("abcabc", "bc", 2, false));
        // A negative start behaves like 0 and finds the bc at 1, whereas start 2 above finds the
        // one at 4.
        assertEquals(1, StringsKt.indexOf("abcabc", "bc", -5, false));
        assertEquals(1, StringsKt.indexOf("abcabc", "BC", -5, true));

        assertEquals("x-y-z", StringsKt.replace("x, y, z", ", ", "-"));
        // Matches don't overlap and the output isn't rescanned: aaaaa splits into aa, aa and a,
        // giving a, a and a.
        assertEquals("aaa", StringsKt.replace("aaaaa", "aa", "a"));
        String text = "nothing";
        // With no match the very same String instance is returned.
        assertSame(text, StringsKt.replace(text, "zz", "-"));
        // An empty pattern matches before each character and at the end, so ab turns into -a-b-.
        assertEquals("-a-b-", StringsKt.replace("ab", "", "-"));
    }

    @Test
    public void generatorIteratorWalksFromTheSeedUntilNull() {
        // Seed 1, then doubling while below 4, gives 1, 2 and 4; 4 maps to null, which ends the
        // sequence, and hasNext called twice must not consume a value.
        Iterator<Integer> values = new GeneratedSequence<Integer>(() -> 1, previous -> previous < 4 ? previous * 2 : null).iterator();
        assertTrue(values.hasNext());
        assertTrue(values.hasNext());
        assertEquals(1, (int) values.next());
        assertEquals(2, (int) values.next());
        assertEquals(4, (int) values.next());
        assertFalse(values.hasNext());
        // Past the end, next fails with NoSuchElementException rather than returning null.
        assertThrows(NoSuchElementException.class, values::next);

        assertFalse(new GeneratedSequence<Integer>(() -> null, previous -> previous).iterator().hasNext());
    }

    @Test
    public void appInitializerCreatesEachComponentOnceAfterItsDependencies() {
        AppInitializer initializer = new AppInitializer(context);
        // Second is listed before First, yet First is created first because Second depends on it;
        // String.class is marked too but is not counted.
        initializer.discoverComponents(startup(Second.class, First.class, String.class));
        assertEquals(List.of("First", "Second"), created);
        assertEquals("second", initializer.initializedComponents.get(Second.class));
        assertEquals(2, initializer.discoveredClasses.size());

        // A null bundle is accepted and creates nothing further.
        initializer.discoverComponents(null);
        assertEquals(List.of("First", "Second"), created);
    }

    @Test
    public void appInitializerReportsCyclesAndMissingClasses() {
        // Ping and Pong need each other, and the cycle surfaces as InitializationException.
        assertThrows(InitializationException.class, () -> new AppInitializer(context).discoverComponents(startup(Ping.class)));
        Bundle missing = new Bundle();
        // A marked name that can't be loaded ends the same way.
        missing.putString("app.Missing", context.getString(R.string.startup_component));
        assertThrows(InitializationException.class, () -> new AppInitializer(context).discoverComponents(missing));
    }

    @Test
    public void initializerRegistryCreatesComponentsAndReportsCycles() {
        InitializerRegistry registry = new InitializerRegistry(context);
        // Only Second is listed, yet its dependency First is created before it and kept in
        // instances.
        registry.discoverInitializers(startup(Second.class));
        assertEquals(List.of("First", "Second"), created);
        assertEquals("first", registry.instances.get(First.class));
        assertThrows(InitializationException.class, () -> new InitializerRegistry(context).discoverInitializers(startup(Pong.class)));
    }

    @Test
    public void pushTextsByLocaleInTypeKeyOrder() {
        assertEquals(32, PushTexts.translationsByLocale.size());
        // The test relies on en being the first key the map yields.
        assertEquals("en", PushTexts.translationsByLocale.keySet().iterator().next());
        List<?> german = (List<?>) PushTexts.translationsByLocale.get("de");
        assertEquals(5, german.size());
        // Each locale's list is indexed by a key's position in typeKeys, so the lists and typeKeys
        // must keep the same order.
        assertEquals("Neue Freundschaftsanfrage", german.get(PushTexts.typeKeys.indexOf("friend_request")));
        assertEquals("The key of one of your projects changed",
                ((List<?>) PushTexts.translationsByLocale.get("en")).get(PushTexts.typeKeys.indexOf("key_changed")));
    }
}
