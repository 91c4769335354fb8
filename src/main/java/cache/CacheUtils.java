/*
 * Stores ints, booleans and Java-serialized objects in one private preferences file, and every
 * static call reopens that file through prefs. Objects are stored as Base64 text by putObject and
 * read back by getObject.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small cache in its own preferences file; objects are kept serialized.
 */
public class CacheUtils {
    private static final String FILE_NAME = "app_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so an absent value cannot be told apart from a stored 0.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Writes value through an object stream and stores the bytes as single-line Base64. If writing
     * fails, the key is removed, so getObject then finds nothing rather than an older value.
     */
    public static void putObject(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            prefs(context).edit().remove(key).apply();
        }
    }

    /**
     * null when nothing (readable) is cached under the key.
     */
    public static Object getObject(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        // Reverses putObject: Base64 back to bytes, then one readObject. A stream or class error
        // reads as null, the same as a missing key, and the caller must cast the result.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
