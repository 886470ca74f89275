/*
 * Process-wide wrapper over one SharedPreferences file holding the SDK's key/value settings. init
 * must run before getInstance, which returns null until then; the first init fixes the context and
 * suffix, and later calls return that same instance unchanged. The preferences file and its editor
 * are opened lazily on first use and then reused. Every put, remove and clear commits
 * synchronously and returns commit's result, and getters fall back to "", 0 or false for absent
 * keys.
 */
package net.zallarel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefStore {
    public static final String PREFS_NAME = "toast_ad_1";
    public static final String TAG = PrefStore.class.getSimpleName();
    public static final String KEY_SQLITE_VERSION = "pref_sqlite_version";
    public static final String KEY_GCM_ID = "pref_gcm_id";
    public static final String KEY_CLASS_NAME = "pref_class_name";
    public static final String KEY_PACKAGE_NAME = "pref_package_name";
    public static final String KEY_AD_KEY = "pref_ad_key";
    public static final String KEY_AD_PRIORITY = "pref_ad_priority";
    public static final String KEY_CLOSED_TIME = "pref_closed_time";
    public static final String KEY_POLICY_REQUESTED_TIME = "pref_policy_requested_time";
    public static final String KEY_ENABLED_ZALLAREL = "pref_enabled_zallarel";

    // PRIVATE -------------------------------------------------------------------------------------------------------------------
    private static volatile PrefStore instance_ = null;
    private PrefStore(Context context, String suffix) {
        context_ = context;
        suffix_ = suffix;
    }

    private Context context_ = null;
    private SharedPreferences prefs_ = null;
    private SharedPreferences.Editor editor_ = null;
    private String suffix_ = null;

    public static PrefStore init( Context context, String suffix ) {
        if (instance_ == null) {
            synchronized (PrefStore.class) {
                // Checked again under the lock, so two first calls make one instance.
                if (instance_ == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold on to an Activity; a later init with another suffix has no
                    // effect.
                    instance_ = new PrefStore(context.getApplicationContext(), suffix);
                }
            }
        }

        return instance_;
    }

    private SharedPreferences.Editor getEditor() {
        // One Editor is created on first write and reused by every put, remove and clear.
        if (editor_ == null) {
            synchronized (PrefStore.class) {
                editor_ = getPrefs().edit();
            }
        }

        return editor_;
    }

    private SharedPreferences getPrefs() {
        // The file name is the package name plus "." and the suffix, or ".default" without one,
        // e.g. suffix "ad" gives the package name followed by ".ad".
        String prefKey = context_.getPackageName();
        if ( prefs_ == null ) {
            synchronized ( PrefStore.class ) {
                if ( suffix_ != null) {
                    prefKey += "." + suffix_;
                } else {
                    prefKey += ".default";
                }
                prefs_ = context_.getSharedPreferences( prefKey, Context.MODE_PRIVATE );
            }
        }
        return prefs_;
    }

    public static PrefStore getInstance() {
        if (instance_ == null) {
            Log.e(TAG, "SharedPreference not initialized");
            return null;
        }

        return instance_;
    }

    public String getString2(String key) {
        // A missing key reads as "", so absent and empty values look the same.
        return getPrefs().getString(key, "");
    }

    public boolean putBoolean2(String key, boolean value) {
        // commit writes synchronously and returns whether the change reached storage.
        return getEditor().putBoolean(key, value).commit();
    }

    public boolean putString2(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    public boolean putLong2( String key, long value ) {
        return getEditor().putLong(key, value).commit();
    }

    public long getLong2(String key) {
        return getPrefs().getLong(key, 0);
    }

    public int getInt2( String key ) {
        return getPrefs().getInt(key, 0);
    }

    public boolean putInt2( String key, int value ) {
        return getEditor().putInt(key, value).commit();
    }

    public boolean contains2( String key ) {
        return getPrefs().contains( key );
    }

    public boolean remove2( String key ) {
        return getEditor().remove( key ).commit();
    }

    public boolean clearAll() {
        // Removes every key in this preferences file, not only the ones named by the constants
        // above.
        return getEditor().clear().commit();
    }

    public boolean getBoolean2(String key) {
        return getPrefs().getBoolean(key, false);
    }
}
