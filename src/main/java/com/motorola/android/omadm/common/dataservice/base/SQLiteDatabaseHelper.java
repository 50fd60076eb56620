/*
 * Stores data nodes in a single SQLite table, one row per key, with the value and the type's enum
 * name kept as text. get, replace, add and delete each check their argument, then run one query or
 * statement on the database that SQLiteOpenHelper opens on first use, creating the table through
 * onCreate. Data goes into a row through toValues and comes back out through ValueType.valueOf, so
 * the type column holds an enum name or null. The file is found through the context's
 * getDatabasePath, so a wrapping context such as DebuggableContext decides where it lives.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

/**
 * Keeps the nodes in one table of an SQLite database, opened through the handler's context, one
 * row a key.
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper implements DatabaseHelper {

    /**
     * Only a file name; the context resolves its folder, and the debug-home test expects it under
     * runtime/databases.
     */
    private static final String DATABASE_NAME = "systemdata.db";
    private static final String TABLE = "nodes";
    /**
     * The key is passed as a bound argument, so quotes or other SQL characters in a node URI
     * cannot change the statement.
     */
    private static final String KEY_WHERE = "key = ?";

    public SQLiteDatabaseHelper(Context context) {
        // Version 1; SQLiteOpenHelper calls onUpgrade only when this number is higher than the one
        // stored in the file.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on key is what makes a second insert of the same URI fail, which add
        // reports as false.
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * {@inheritDoc} Null when the key is not stored.
     */
    public Data get(String key) {
        ArgumentUtils.checkForContent(key);
        // The projection order fixes the indices read below: value is column 0 and type is column
        // 1.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "value", "type" },
                KEY_WHERE, new String[] { key }, null, null, null);
        try {
            // The primary key allows at most one row, so an empty cursor is the only way the key
            // can be missing.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String type = cursor.getString(1);
            // A null type column gives a null type; any other text must be a ValueType name, or
            // valueOf throws IllegalArgumentException.
            return new Data(key, cursor.getString(0), type == null ? null : ValueType.valueOf(type));
        } finally {
            // Closing in finally releases the cursor on the null return and when valueOf throws.
            cursor.close();
        }
    }

    /**
     * {@inheritDoc} False when the key is not stored.
     */
    public boolean replace(Data data) {
        ArgumentUtils.checkForNull(data);
        // update returns the number of rows changed, which is 0 for an unknown key, so replace
        // never creates a row.
        return getWritableDatabase().update(TABLE, toValues(data), KEY_WHERE,
                new String[] { data.getKey() }) > 0;
    }

    /**
     * {@inheritDoc} False when the key is already stored.
     */
    public boolean add(Data data) {
        ArgumentUtils.checkForNull(data);
        // insert returns -1 when the row is rejected, e.g. a second add of ./DevDetail/FwV hitting
        // the primary key.
        return getWritableDatabase().insert(TABLE, null, toValues(data)) != -1;
    }

    /**
     * {@inheritDoc} False when the key is not stored.
     */
    public boolean delete(String key) {
        ArgumentUtils.checkForContent(key);
        return getWritableDatabase().delete(TABLE, KEY_WHERE, new String[] { key }) > 0;
    }

    private static ContentValues toValues(Data data) {
        // The callers check only that data is not null; the key must also have content, because it
        // becomes the row's primary key and the replace lookup.
        ArgumentUtils.checkForContent(data.getKey());
        ContentValues values = new ContentValues();
        values.put("key", data.getKey());
        values.put("value", data.getValue());
        values.put("type", data.getType() == null ? null : data.getType().name());
        return values;
    }
}
