/*
 * Holds per-network ad settings and converts them to and from a two-level JSON object. The inmobi
 * object carries id, type, adsize, url and activate, and the admixer object carries legacy. Both
 * converters catch their own exceptions, print a marker and return null or what they have built.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

public class AdPolicyExtra {

    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ADSIZE = "adsize";
    public static final String KEY_URL = "url";
    public static final String KEY_ACTIVATE = "activate";

    public static final String KEY_LEGACY = "legacy";

    public static final String TYPE_WEB = "web";
    public static final String PLATFORM_ANDROID = "android";

    public static final String STATE_ON = "on";
    public static final String STATE_OFF = "off";

    public static final String NETWORK_INMOBI = "inmobi";
    public static final String NETWORK_ADMIXER = "admixer";

    /**
     * Used only as the constructor's activate value. fromJson always replaces it, with "" when the
     * inmobi object or its activate key is missing.
     */
    public static final String DEFAULT_ON = "on";
    public static final String DEFAULT_OFF = "off";

    public static final String TAG = AdPolicyExtra.class.getSimpleName();

    private String id;
    private String type;
    private String adSize;
    private String url;
    private String activate;

    private String legacy;

    public AdPolicyExtra() {
        id = "";
        type = "";
        adSize = "";
        url = "";
        activate = DEFAULT_ON;

        legacy = "";
    }

    /**
     * Returns null for null input; otherwise it always writes both network objects, even when
     * every field is empty. This means a round trip through fromJson gives back the same strings.
     */
    public static JSONObject toJson(AdPolicyExtra policyExtra) {
        JSONObject result = null;

        if (policyExtra == null) {
            return result;
        }

        result = new JSONObject();

        try {

            JSONObject json = null;

            // inmobi
            json = new JSONObject();
            json.put(KEY_ID, policyExtra.getId());
            json.put(KEY_TYPE, policyExtra.getType());
            json.put(KEY_ADSIZE, policyExtra.getAdSize());
            json.put(KEY_URL, policyExtra.getUrl());
            json.put(KEY_ACTIVATE, policyExtra.getActivate());
            result.put(NETWORK_INMOBI, json);

            // admixer
            json = new JSONObject();
            json.put(KEY_LEGACY, policyExtra.getLegacy());
            result.put(NETWORK_ADMIXER, json);

        } catch (Exception ex) {
            System.out.println("converAdPolicyExtra2JSON()");
        }

        return result;
    }

    public static AdPolicyExtra fromJson(String json) {
        AdPolicyExtra policyExtra = null;

        if (json == null || json.equals("")) {
            return policyExtra;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            String id = "";
            String type = "";
            String adSize = "";
            String url = "";
            String activate = "";

            String legacy = "";

            // optString turns the nested object into its JSON text, which is then parsed again. A
            // missing network key gives "", so the fields keep their "" starting values.
            String jsonInmobi = jsonObject.optString(NETWORK_INMOBI);

            // If the value is present but is not JSON object text, for example a plain number, the
            // JSONObject constructor throws and the method returns null.
            if (jsonInmobi != null && jsonInmobi.length() > 0) {
                JSONObject jsonObjectInmobi = new JSONObject(jsonInmobi);

                id = jsonObjectInmobi.optString(KEY_ID);
                type = jsonObjectInmobi.optString(KEY_TYPE);
                adSize = jsonObjectInmobi.optString(KEY_ADSIZE);
                url = jsonObjectInmobi.optString(KEY_URL);
                activate = jsonObjectInmobi.optString(KEY_ACTIVATE);
            }

            String jsonAdmixer = jsonObject.optString(NETWORK_ADMIXER);

            if (jsonAdmixer != null && jsonAdmixer.length() > 0) {
                // Reuses jsonObject, since the outer object is not needed once both network values
                // have been read.
                jsonObject = new JSONObject(jsonAdmixer);

                legacy = jsonObject.optString(KEY_LEGACY);
            }

            // Example: {"admixer":{"legacy":"x"}} yields legacy "x" and empty id, type, adSize,
            // url and activate, so activate ends up "" here, not DEFAULT_ON.
            policyExtra = new AdPolicyExtra();

            policyExtra.setId(id);
            policyExtra.setType(type);
            policyExtra.setAdSize(adSize);
            policyExtra.setUrl(url);
            policyExtra.setActivate(activate);
            policyExtra.setLegacy(legacy);
        } catch (Exception ex) {
            System.out.println("converJSON2AdPolicyExtra()");
        }

        return policyExtra;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdSize() {
        return adSize == null ? "" : adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivate() {
        return activate == null ? "" : activate;
    }

    public void setActivate(String activate) {
        this.activate = activate;
    }

    public String getLegacy() {
        return legacy == null ? "" : legacy;
    }

    public void setLegacy(String legacy) {
        this.legacy = legacy;
    }
}
