/*
 * Builds file paths on external storage by prefixing the storage root, which already ends with a
 * slash.
 */
package com.zalsalia.person.fireworksconvergence.export.utils;

import android.os.Environment;

public class FileUtil {

    /**
     * External storage root, ending in "/".
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
