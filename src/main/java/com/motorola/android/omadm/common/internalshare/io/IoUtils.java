/*
 * Static file helpers. The two close methods ignore null and log close failures instead of
 * throwing. The create, delete and rename methods do nothing when there is nothing to act on, and
 * turn a false return from java.io.File into an IOException carrying a detailed ExceptionType
 * message.
 */
package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    private static final String TAG = Utils.getShortClassName(IoUtils.class);

    /**
     * Swallowing the exception lets this run in a finally block without replacing an exception
     * already being thrown.
     */
    public static void closeInputStreamSilently(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                LogExt.w(TAG, e);
            }
        }
    }

    public static void closeOutputStreamSilently(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                LogExt.w(TAG, e);
            }
        }
    }

    public static void mkDirIfNotExists(File dir) throws IOException {
        ArgumentUtils.checkForNull(dir);
        // An existing directory is a no-op. If a plain file already occupies the path, mkdirs
        // returns false and IOException is thrown.
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.CREATE_DIR_UNSUCCESSFULLY, dir));
            }
        }
    }

    public static void removeFileIfExists(File file) throws IOException {
        ArgumentUtils.checkForNull(file);
        // A missing path or a directory is skipped silently; only regular files are deleted.
        if (file.isFile()) {
            if (!file.delete()) {
                throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.DELETE_FILE_UNSUCCESSFULLY, file));
            }
        }
    }

    public static void renameFileIfExists(File src, File dest) throws IOException {
        ArgumentUtils.checkForNull(src);
        ArgumentUtils.checkForNull(dest);
        // If src is not a regular file, nothing happens and dest is left untouched.
        if (src.isFile()) {
            if (!src.renameTo(dest)) {
                throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.RENAME_FILE_UNSUCCESSFULLY, src, dest));
            }
        }
    }
}
