/*
 * Stand-in for the push connector's store (the connector served by Maven Central has no such
 * database): the saved distributors, the newest being the current one, and a token per instance.
 */
package org.unifiedpush.android.connector.internal;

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

public final class DatabaseStore {
    public final SQLiteOpenHelper openHelper;
    final Context context;

    public DatabaseStore(Context context) {
        this.context = context;
        this.openHelper = new SQLiteOpenHelper(context, "unifiedpush-connector.db", null, 1) {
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
    public static Set<SavedDistributor> getDistributors(DatabaseStore store) {
        Set<SavedDistributor> saved = new LinkedHashSet<>();
        try (Cursor c = store.openHelper.getReadableDatabase().rawQuery("SELECT distributor, ack FROM distributors ORDER BY rowid", null)) {
            while (c.moveToNext()) saved.add(new SavedDistributor(c.getString(0), c.getInt(1) != 0));
        }
        return saved;
    }

    /** The current distributor, the one saved last, or null. */
    public SavedDistributor getCurrentDistributor() {
        try (Cursor c = openHelper.getReadableDatabase().rawQuery("SELECT distributor, ack FROM distributors ORDER BY rowid DESC LIMIT 1", null)) {
            return c.moveToNext() ? new SavedDistributor(c.getString(0), c.getInt(1) != 0) : null;
        }
    }

    /** Saves the distributor as the current one; it falls back to the one that was current. */
    public void saveDistributor(String distributor, boolean ack) {
        SavedDistributor current = getCurrentDistributor();
        ContentValues row = new ContentValues();
        row.put("distributor", distributor);
        row.put("fallback_from", current == null || current.packageName.equals(distributor) ? null : current.packageName);
        row.put("ack", ack ? 1 : 0);
        openHelper.getWritableDatabase().insertWithOnConflict("distributors", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The registrations of the instance, or of all instances for null. */
    public static List<Registration> getRegistrations(String instance, SQLiteDatabase db) {
        List<Registration> registrations = new ArrayList<>();
        try (Cursor c = instance == null
                ? db.rawQuery("SELECT instance, token FROM registrations", null)
                : db.rawQuery("SELECT instance, token FROM registrations WHERE instance = ?", new String[]{instance})) {
            while (c.moveToNext()) registrations.add(new Registration(c.getString(0), c.getString(1)));
        }
        return registrations;
    }

    /** The instance's token, made and kept on first use. */
    public String token(String instance) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        List<Registration> kept = getRegistrations(instance, db);
        if (!kept.isEmpty()) return kept.get(0).token;
        ContentValues row = new ContentValues();
        row.put("instance", instance);
        row.put("token", UUID.randomUUID().toString());
        db.insert("registrations", null, row);
        return row.getAsString("token");
    }
}
