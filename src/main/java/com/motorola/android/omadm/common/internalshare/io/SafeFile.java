package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that is never left half written: a write goes to a temporary file beside it, which
 * replaces the file only when the stream is closed.
 */
public class SafeFile {

    private final File mFile;
    private final File mTempFile;

    public SafeFile(File file) {
        ArgumentUtils.checkForNull(file);
        mFile = file;
        mTempFile = new File(file.getPath() + ".tmp");
    }

    public boolean exists() {
        return mFile.exists();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(mFile);
    }

    /**
     * The file keeps its old content until the returned stream is closed.
     */
    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(mTempFile) {
            @Override
            public void close() throws IOException {
                super.close();
                IoUtils.removeFileIfExists(mFile);
                IoUtils.renameFileIfExists(mTempFile, mFile);
            }
        };
    }
}
