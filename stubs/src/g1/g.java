/*
 * Stand-in for the push connector's store (the connector served by Maven Central has no such
 * database): the saved distributors, the newest being the current one, and a token per instance.
 */
package g1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class g {
    public final SQLiteOpenHelper a;
    final Context context;

    public g(Context context) {
        this.context = context;
        this.a = new SQLiteOpenHelper(context, "unifiedpush-connector.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE distributors (distributor TEXT PRIMARY KEY, fallback_from TEXT, ack INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE registrations (instance TEXT PRIMARY KEY, token TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }

    /** The saved distributors. */
    public static Set<h1.d_2> f(g store) {
        Set<h1.d_2> saved = new LinkedHashSet<>();
        try (Cursor c = store.a.getReadableDatabase().rawQuery("SELECT distributor, ack FROM distributors ORDER BY rowid", null)) {
            while (c.moveToNext()) saved.add(new h1.d_2(c.getString(0), c.getInt(1) != 0));
        }
        return saved;
    }

    /** The current distributor, the one saved last, or null. */
    public h1.d_2 c() {
        try (Cursor c = a.getReadableDatabase().rawQuery("SELECT distributor, ack FROM distributors ORDER BY rowid DESC LIMIT 1", null)) {
            return c.moveToNext() ? new h1.d_2(c.getString(0), c.getInt(1) != 0) : null;
        }
    }

    /** Saves the distributor as the current one; it falls back to the one that was current. */
    public void e(String distributor, boolean ack) {
        h1.d_2 current = c();
        ContentValues row = new ContentValues();
        row.put("distributor", distributor);
        row.put("fallback_from", current == null || current.a.equals(distributor) ? null : current.a);
        row.put("ack", ack ? 1 : 0);
        a.getWritableDatabase().insertWithOnConflict("distributors", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The registrations of the instance, or of all instances for null. */
    public static List<h1.c_2> h(String instance, SQLiteDatabase db) {
        List<h1.c_2> registrations = new ArrayList<>();
        try (Cursor c = instance == null
                ? db.rawQuery("SELECT instance, token FROM registrations", null)
                : db.rawQuery("SELECT instance, token FROM registrations WHERE instance = ?", new String[]{instance})) {
            while (c.moveToNext()) registrations.add(new h1.c_2(c.getString(0), c.getString(1)));
        }
        return registrations;
    }

    /** The instance's token, made and kept on first use. */
    public String token(String instance) {
        SQLiteDatabase db = a.getWritableDatabase();
        List<h1.c_2> kept = h(instance, db);
        if (!kept.isEmpty()) return kept.get(0).b;
        ContentValues row = new ContentValues();
        row.put("instance", instance);
        row.put("token", UUID.randomUUID().toString());
        db.insert("registrations", null, row);
        return row.getAsString("token");
    }
}
