/*
 * Stand-in for the device's telephony provider (content://telephony/carriers), which Robolectric
 * lacks: the carriers table over an in-memory SQLite database, with the columns that the handlers
 * read and write. It is not declared in the app's manifest; the tests register it, as the device
 * would have it.
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The APN table: query, insert, update and delete on the given selection and arguments.
 */
public class TelephonyProvider extends ContentProvider {

    private static final String TABLE = "carriers";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, numeric TEXT,"
                        + " mcc TEXT, mnc TEXT, name TEXT, apn TEXT, type TEXT, protocol TEXT,"
                        + " roaming_protocol TEXT, bearer INTEGER, authtype INTEGER, user TEXT,"
                        + " password TEXT, preloaded TEXT, mmsc TEXT, mmsproxy TEXT, mmsport TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
