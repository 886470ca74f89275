/*
 * Holds a versioned record with an rkey and a date, and converts it to and from a flat JSON object
 * under the keys v, rkey and date. Both converters catch their own exceptions, print a marker and
 * return what they have built, or null.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

public class AdRecordEntry {

    public static final String ENTRY_TYPE = "ad_record_entry";

    public static final String KEY_VERSION = "v";
    public static final String KEY_RKEY = "rkey";
    public static final String KEY_DATE = "date";

    /**
     * The constructor sets version to 0, not to this value, and fromJson also yields 0 when the v
     * key is missing.
     */
    public static final int CURRENT_VERSION = 3;

    public static final String TAG = AdRecordEntry.class.getSimpleName();

    private int version;
    private String rkey;
    private long date;

    public AdRecordEntry() {
        version = 0;
        rkey = "";
        date = 0;
    }

    /**
     * Returns null only for a null entry; otherwise it writes all three keys.
     */
    public static JSONObject toJson(AdRecordEntry recordEntry) {
        JSONObject result = null;

        if (recordEntry == null) {
            return result;
        }

        result = new JSONObject();

        try {
            result.put(KEY_VERSION, recordEntry.getVersion());
            result.put(KEY_RKEY, recordEntry.getRkey());
            result.put(KEY_DATE, recordEntry.getDate());
        } catch (Exception ex) {
            System.out.println("converAdRecordEntry2JSON()");
        }

        return result;
    }

    /**
     * Returns null for null, empty or unparsable input. Missing keys give version 0, rkey "" and
     * date 0 through optInt, optString and optLong.
     */
    public static AdRecordEntry fromJson(String json) {
        AdRecordEntry recordEntry = null;

        if (json == null || json.equals("")) {
            return recordEntry;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            int version = jsonObject.optInt(KEY_VERSION);
            String rkey = jsonObject.optString(KEY_RKEY);
            long date = jsonObject.optLong(KEY_DATE);

            recordEntry = new AdRecordEntry();

            recordEntry.setVersion(version);
            recordEntry.setRkey(rkey);
            recordEntry.setDate(date);
        } catch (Exception ex) {
            System.out.println("converJSON2AdRecordEntry()");
        }

        return recordEntry;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public String getRkey() {
        return rkey == null ? "" : rkey;
    }

    public long getDate() {
        return date;
    }
}
