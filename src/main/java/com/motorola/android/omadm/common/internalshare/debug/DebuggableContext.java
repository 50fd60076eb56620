package com.motorola.android.omadm.common.internalshare.debug;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * The app's context, with its runtime directories moved where ContextFactory chose. A null
 * directory means the wrapped context's own. Of these, the project's code looks up only the
 * databases directory (through SQLiteOpenHelper), so only that lookup is answered here.
 */
public class DebuggableContext extends ContextWrapper {

    private final File mDatabasesDir;

    public DebuggableContext(Context base, File runtimeDir, File databasesDir, File filesDir,
            File sharedPreferencesDir) {
        super(base);
        mDatabasesDir = databasesDir;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public File getDatabasePath(String name) {
        if (mDatabasesDir == null) {
            return super.getDatabasePath(name);
        }
        return new File(mDatabasesDir, name);
    }
}
