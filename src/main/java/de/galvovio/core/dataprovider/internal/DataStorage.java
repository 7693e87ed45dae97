/*
 * Persists values in two private SharedPreferences files, one for cached data and one for
 * permanent data, so the cache can be wiped on its own. Objects go through Gson to JSON, and JSON
 * and strings are stored Base64 encoded, while ints, longs and booleans are stored as they are.
 * Public methods without "Permanent" in the name use the cache file. storePermanentBoolean reaches
 * the permanent file through storeBoolean's asap flag. Writes use apply, except where asap is set
 * or a clear is done, which use a synchronous commit.
 */
package de.galvovio.core.dataprovider.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import de.galvovio.core.util.L;
import de.galvovio.core.util.gson.GsonFactory;

public class DataStorage {
    public static interface Callback {
        void onStored();
    }

    private static final String FILE_NAME_PERMANENT = "dataStorage_permanent";
    private static final String FILE_NAME_CACHE = "dataStorage_cache";

    private static final boolean DEBUG = false;

    @NonNull
    private final Context context;
    @NonNull
    private final Gson gson;

    public DataStorage(@NonNull Context appContext) {
        this.context = appContext;
        // objects are stored as raw json (as base64 encoded).
        this.gson = GsonFactory.createRootGson();
    }

    private static
    @NonNull
    String decode(@NonNull String str) {
        // Base64.DEFAULT is 0, so the flags amount to NO_WRAP. The decoded bytes become a String
        // in the platform default charset, mirroring encode.
        return new String(Base64.decode(str, (Base64.NO_WRAP | Base64.DEFAULT)));
    }

    private static
    @NonNull
    String encode(@NonNull String str) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP | Base64.DEFAULT));
    }

    private void delete(@NonNull String storageKey, SharedPreferences preferences) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.remove(storageKey);
        spe.apply();
    }

    private <T> void store(@NonNull String storageKey, @Nullable Object value, @NonNull Class<T> valueType, SharedPreferences preferences) {
        SharedPreferences.Editor spe = preferences.edit();

        // A null value removes the key rather than storing a JSON null.
        if (value == null) {
            spe.remove(storageKey);
        } else {
            String json = null;
            // Serialized with the declared valueType, not the runtime class. If Gson or encoding
            // throws, nothing is put, apply still runs, and any earlier value under the key is
            // kept.
            try {
                json = gson.toJson(value, valueType);
                json = encode(json);
                spe.putString(storageKey, json);
            } catch (Exception ex) {
                L.e(this, "Failed to store for:" + storageKey + ". Could not encode object " + value + " as json: " + ex.getMessage());
            }
        }
        spe.apply();
    }

    @Nullable
    private <T> T load(@NonNull String storageKey, @NonNull Class<T> valueType, SharedPreferences preferences) {
        // Returns null when the key is absent. Unparsable JSON is logged and also gives null, so a
        // missing entry and an unreadable one look the same to callers.
        String json = loadObjectJson(storageKey, preferences);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, valueType);
        } catch (Exception ex) {
            L.e(this, "Could not parse stored object: " + ex.getMessage() + " ## " + json);
            return null;
        }
    }

    @Nullable
    private String loadObjectJson(String storageKey, SharedPreferences preferences) {
        final String encodedJson = preferences.getString(storageKey, null);
        if (encodedJson == null) {
            return null;
        }
        return decode(encodedJson);
    }

    @NonNull
    private SharedPreferences getCacheSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME_CACHE, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getPermanentSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME_PERMANENT, Context.MODE_PRIVATE);
    }

    private void storeInt(String storageKey, int value, SharedPreferences preferences) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putInt(storageKey, value);
        spe.apply();
    }

    private void storeLong(String storageKey, long value, SharedPreferences preferences) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putLong(storageKey, value);
        spe.apply();
    }

    @SuppressLint("ApplySharedPref")
    private void storeString(@NonNull String storageKey, @Nullable String value, @NonNull SharedPreferences preferences, boolean asap) {
        final SharedPreferences.Editor editor = preferences.edit();
        // Null and empty strings both remove the key, so a later load returns null rather than an
        // empty string.
        if (TextUtils.isEmpty(value)) {
            editor.remove(storageKey);
        } else {
            editor.putString(storageKey, encode(value));
        }
        // commit writes to disk before returning, while apply writes in the background.
        if (asap) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void storeBoolean(String storageKey, boolean value, boolean asap) {
        // The asap flag also picks the file: true means the permanent file with commit, false
        // means the cache file with apply.
        SharedPreferences preferences = asap ? getPermanentSharedPreferences() : getCacheSharedPreferences();
        SharedPreferences.Editor spe = preferences.edit();
        spe.putBoolean(storageKey, value);
        if (asap) spe.commit();
        else spe.apply();
    }

    @Nullable
    private String loadString(@NonNull String storageKey, SharedPreferences preferences) {
        final String encodedString = preferences.getString(storageKey, null);
        if (encodedString == null) {
            return null;
        }
        return decode(encodedString);
    }

    @Nullable
    private String loadString(@NonNull String storageKey, String defaultValue, SharedPreferences preferences) {
        final String encodedDataPair = preferences.getString(storageKey, defaultValue);
        // Returns the default when the key is absent or when the stored encoded text equals the
        // default; only other values are decoded.
        if (encodedDataPair == null || encodedDataPair.equals(defaultValue)) {
            return defaultValue;
        }
        return decode(encodedDataPair);
    }

    /**
     * Clears the cached data. Permanent data is kept.
     */
    @SuppressLint("ApplySharedPref")
    public void clearCachedData() {
        // commit makes the clear reach disk before the method returns.
        SharedPreferences.Editor cacheSharedPreferencesEditor = getCacheSharedPreferences().edit();
        cacheSharedPreferencesEditor.clear();
        cacheSharedPreferencesEditor.commit();
    }

    public boolean loadBoolean(String storageKey, boolean defValue) {
        // Reads the cache file, where storeBoolean(key, value) writes. Values written by
        // storePermanentBoolean are read with loadPermanentBoolean instead.
        return getCacheSharedPreferences().getBoolean(storageKey, defValue);
    }

    public int loadInt(String storageKey, int defValue) {
        return getCacheSharedPreferences().getInt(storageKey, defValue);
    }

    public long loadLong(String storageKey, long defValue) {
        return getCacheSharedPreferences().getLong(storageKey, defValue);
    }

    public boolean loadPermanentBoolean(String storageKey, boolean defValue) {
        return getPermanentSharedPreferences().getBoolean(storageKey, defValue);
    }

    public
    @Nullable
    String loadPermanentString(String storageKey, @Nullable String defValue) {
        // The stored text is Base64-decoded, matching how storePermanentString encodes it.
        return loadString(storageKey, defValue, getPermanentSharedPreferences());
    }

    public void storePermanentBoolean(String storageKey, boolean value) {
        storeBoolean(storageKey, value, true);
    }

    public void storePermanentString(@NonNull String storageKey, @Nullable String value, boolean persistAsap) {
        storeString(storageKey, value, getPermanentSharedPreferences(), persistAsap);
    }

    /**
     * Clears all data, the cached and the permanent one.
     */
    @SuppressLint("ApplySharedPref")
    public void wipeAllData() {
        clearCachedData();
        SharedPreferences.Editor permanentSharedPreferencesEditor = getPermanentSharedPreferences().edit();
        permanentSharedPreferencesEditor.clear();
        permanentSharedPreferencesEditor.commit();
    }

    public void delete(@NonNull String storageKey) {
        delete(storageKey, getCacheSharedPreferences());
    }

    @Nullable
    public <T> T load(@NonNull String storageKey, @NonNull Class<T> valueType) {
        return load(storageKey, valueType, getCacheSharedPreferences());
    }

    public void store(@NonNull String storageKey, @Nullable Object value, @NonNull Class valueType) {
        store(storageKey, value, valueType, getCacheSharedPreferences());
    }

    public void storeInt(String storageKey, int value) {
        storeInt(storageKey, value, getCacheSharedPreferences());
    }

    public void storeLong(String storageKey, long value) {
        storeLong(storageKey, value, getCacheSharedPreferences());
    }

    public void storeBoolean(String storageKey, boolean value) {
        storeBoolean(storageKey, value, false);
    }

    @Nullable
    public String loadString(@NonNull String storageKey) {
        return loadString(storageKey, getCacheSharedPreferences());
    }

    public void storeString(@NonNull String storageKey, @Nullable String value) {
        storeString(storageKey, value, getCacheSharedPreferences(), false);
    }
}
