/*
 * Serializes objects with Java object streams into files under the app's cache directory and reads
 * them back, each method building its path by joining the cache directory with the given relative
 * name. saveObject writes, loadList and loadObject read, and deleteCacheFile removes, so the same
 * name must be passed to each for one entry. Errors are caught and printed rather than thrown, so
 * callers get an empty list or null instead of an exception.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CacheFiles {

    private static final String TAG = "Robot/" + CacheFiles.class.getSimpleName();

    /**
     * FileOutputStream truncates any earlier content, so each call replaces the object previously
     * stored under that name; the object graph must be Serializable for writeObject to succeed.
     */
    public static void saveObject(Object object, Context context, String cachePath) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fos = null;
        try {
            File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/" + cachePath);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            Log.d(TAG, "serializ cacheDir = " + cacheFile.getPath());
            fos = new FileOutputStream(cacheFile);
            objectOutputStream = new ObjectOutputStream(fos);
            objectOutputStream.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                objectOutputStream.flush();
                objectOutputStream.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from a fresh empty list and keeps it when the file is missing or when reading or
     * casting fails, since the exception is swallowed before the assignment happens.
     */
    public static ArrayList loadList(Context context, String cachePath) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        ArrayList list = new ArrayList();
        File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/" + cachePath);
        Log.e(TAG, "derializ changeData list = " + list.hashCode());
        if (cacheFile.exists()) {
            try {
                fis = new FileInputStream(cacheFile);
                ois = new ObjectInputStream(fis);
                list = (ArrayList) ois.readObject();
            } catch (Exception e) {

            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Returns null when the file does not exist or deserialization fails.
     */
    public static Object loadObject(Context context, String cachePath) {
        Object object = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/" + cachePath);
            if (!cacheFile.exists()) {
                // The finally block still runs on this early return, but both streams are null
                // there and are skipped.
                return object;
            }
            Log.d(TAG, "derializObject cacheDir filePath = " + cacheFile.getPath());
            fis = new FileInputStream(cacheFile);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Deletes the named cache file if present; the last log line reports whether it still exists
     * after the attempt.
     */
    public static void deleteCacheFile(Context context, String keyPath) {
        File cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/" + keyPath);
        if (cacheFile.exists()) {
            cacheFile.delete();
            Log.d(TAG, "deletePlanFile: shanchu success");
        }
        Log.d(TAG, "deletePlanFile: cacheDir.exists()     " + cacheFile.exists());

    }
}
