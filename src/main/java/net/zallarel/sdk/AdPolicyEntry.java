/*
 * Holds one ad policy record and converts it to and from JSON text with org.json. PolicyManager
 * parses the policy server's reply through fromJson and then reads each field through the getters,
 * which turn a null string field into "". The constructor starts the integer timing fields at
 * INVALID_VALUE. fromJson, however, fills them with optInt, which gives 0 for a missing or
 * non-numeric key, so callers treat both 0 and -1 as unset. Both converters catch their own
 * exceptions, print a fixed marker and return what they have built, or null.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

public class AdPolicyEntry {

    // Policy Version
    public static final String POLICY_VERSION = "5";

    /**
     * The value the tag field must hold. PolicyManager.applyPolicyEntry ignores any reply whose
     * tag differs, including a reply with no tag at all, because a missing tag reads back as "".
     */
    public static final String ENTRY_TYPE = "ad_policy_entry";

    public static final String KEY_TAG = "tag";
    public static final String KEY_DATE = "date";

    public static final String KEY_EXTRA = "extra";
    public static final String KEY_AD_URL = "ad_url";      // 광고 요청 URL
    public static final String KEY_AND_VER = "and_ver";    // 안드로이드 버전
    public static final String KEY_TOAST_ENABLED = "toast_enabled";    // 토스트 광고 제공 여부

    public static final String KEY_FG_PERIOD = "fg_period";        // 포그라운드 광고 요청 주기
    public static final String KEY_BG_PERIOD = "bg_period";        // 백그라운드 광고 요청 주기
    public static final String KEY_CLOSE_COOL_TIME = "close_cool_time";    // 광고 닫기 쿨 타임
    public static final String KEY_CLICK_COOL_TIME = "click_cool_time";    // 광고 클릭 쿨 타임
    public static final String KEY_TOUCH_COOL_TIME = "touch_cool_time";    // 광고 터치 쿨 타임
    public static final String KEY_REQ_COOL_TIME = "req_cool_time";        // 광고 요청 쿨 타임
    public static final String KEY_REFRESH_TIME = "refresh_time";          // 광고 새로고침 시간
    public static final String KEY_SHOW_TIME = "show_time";                // 광고 사라짐 시간

    public static final String KEY_BROWSER_LIST = "browser_list";
    public static final String KEY_EXTERNAL_IP = "external_ip";
    public static final String KEY_PROVIDER_INFO = "provider_info";
    public static final String KEY_BID_FLOOR = "bid_floor";

    /**
     * Marks a timing field as unset. PolicyManager replaces it with that field's default; for
     * example, fgPeriod -1 becomes 1000.
     */
    public static final int INVALID_VALUE = -1;    // 유효하지 않은 설정값

    public static final String TAG = AdPolicyEntry.class.getSimpleName();

    private String tag;
    private long date;

    /**
     * Holds JSON object text. toJson nests it as an object under KEY_EXTRA and leaves the key out
     * when the text is empty.
     */
    private String extra;
    private String adUrl;                                   // 광고 요청 URL
    private int andVer;                                     // 안드로이드 버전
    private int toastEnabled;                               // 토스트 광고 제공 여부
    private int fgPeriod;                                   // 포그라운드 광고 요청 주기
    private int bgPeriod;                                   // 백그라운드 광고 요청 주기
    private int closeCoolTime;                              // 광고 닫기 쿨 타임
    private int clickCoolTime;                              // 광고 클릭 쿨 타임
    private int touchCoolTime;                              // 광고 터치 쿨 타임
    private int reqCoolTime;                                // 광고 요청 쿨 타임
    private int refreshTime;                                // 광고 새로고침 시간
    private int showTime;                                   // 광고 사라짐 시간
    private String browserList;
    private String externalIp;
    /**
     * JSON object text that PolicyManager stores and hands unchanged to
     * ProviderManager.setupProviderInfo.
     */
    private String providerInfo;
    private String bidFloor;

    /**
     * Starts with tag set to ENTRY_TYPE, the default ad URL, andVer 8, toastEnabled 0, every
     * timing field at INVALID_VALUE and every other string empty. fromJson overwrites all of
     * these, including for keys that are absent from its input.
     */
    public AdPolicyEntry() {
        tag = ENTRY_TYPE;
        date = 0;
        extra = "";

        adUrl = "https://adn.adserver.example:13802/tofactory/ads";
        andVer = 8;
        toastEnabled = 0;
        fgPeriod = INVALID_VALUE;
        bgPeriod = INVALID_VALUE;
        closeCoolTime = INVALID_VALUE;
        clickCoolTime = INVALID_VALUE;
        touchCoolTime = INVALID_VALUE;
        reqCoolTime = INVALID_VALUE;
        refreshTime = INVALID_VALUE;
        showTime = INVALID_VALUE;
        browserList = "";
        externalIp = "";
        providerInfo = "";
        bidFloor = "";
    }

    /**
     * Returns null only when the entry is null; otherwise it writes one key per field in a fixed
     * order. provider_info and extra hold JSON text, so they are parsed and nested as objects and
     * left out when empty. If either text is not valid JSON, the exception is caught and the
     * object comes back holding every key written before that point.
     */
    public static JSONObject toJson(AdPolicyEntry adPolicyEntry) {
        JSONObject result = null;

        if (adPolicyEntry == null) {
            return result;
        }

        result = new JSONObject();

        try {

            result.put(KEY_TAG, adPolicyEntry.getTag());
            result.put(KEY_DATE, adPolicyEntry.getDate());
            result.put(KEY_AD_URL, adPolicyEntry.getAdUrl());
            result.put(KEY_AND_VER, adPolicyEntry.getAndVer());
            result.put(KEY_TOAST_ENABLED, adPolicyEntry.getToastEnabled());

            result.put(KEY_FG_PERIOD, adPolicyEntry.getFgPeriod());
            result.put(KEY_BG_PERIOD, adPolicyEntry.getBgPeriod());
            result.put(KEY_CLOSE_COOL_TIME, adPolicyEntry.getCloseCoolTime());
            result.put(KEY_CLICK_COOL_TIME, adPolicyEntry.getClickCoolTime());
            result.put(KEY_TOUCH_COOL_TIME, adPolicyEntry.getTouchCoolTime());
            result.put(KEY_REQ_COOL_TIME, adPolicyEntry.getReqCoolTime());
            result.put(KEY_REFRESH_TIME, adPolicyEntry.getRefreshTime());
            result.put(KEY_SHOW_TIME, adPolicyEntry.getShowTime());

            result.put(KEY_BROWSER_LIST, adPolicyEntry.getBrowserList());
            result.put(KEY_EXTERNAL_IP, adPolicyEntry.getExternalIp());
            result.put(KEY_BID_FLOOR, adPolicyEntry.getBidFloor());

            // Example: a providerInfo of {"a":1} is stored as a nested object, not as a string.
            // fromJson reads it back with optString, which returns the object's JSON text again.
            if (adPolicyEntry.getProviderInfo().length() > 0) {
                String providerInfo = adPolicyEntry.getProviderInfo();
                JSONObject jsonObjectProviderInfo = new JSONObject(providerInfo);
                result.put(KEY_PROVIDER_INFO, jsonObjectProviderInfo);
            }

            if (adPolicyEntry.getExtra().length() > 0) {
                String extra = adPolicyEntry.getExtra();
                JSONObject jsonObjectExtra = new JSONObject(extra);
                result.put(AdPolicyEntry.KEY_EXTRA, jsonObjectExtra);
            }

        } catch (Exception ex) {
            // Only a marker is printed; the caller still receives the partly filled object.
            System.out.println("converAdPolicyEntry2JSON()");
        }

        return result;
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object; otherwise every
     * field is set from its matching key. optString gives "" for a missing key, while optInt and
     * optLong give 0, so an absent timing key arrives as 0 rather than INVALID_VALUE.
     */
    public static AdPolicyEntry fromJson(String json) {
        AdPolicyEntry adPolicyEntry = null;

        if (json == null || json.equals("")) {
            return adPolicyEntry;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            String tag = jsonObject.optString(KEY_TAG);
            long date = jsonObject.optLong(KEY_DATE);
            String adUrl = jsonObject.optString(KEY_AD_URL);
            int andVer = jsonObject.optInt(KEY_AND_VER);
            int toastEnabled = jsonObject.optInt(KEY_TOAST_ENABLED);
            int fgPeriod = jsonObject.optInt(KEY_FG_PERIOD);
            int bgPeriod = jsonObject.optInt(KEY_BG_PERIOD);
            int closeCoolTime = jsonObject.optInt(KEY_CLOSE_COOL_TIME);
            int clickCoolTime = jsonObject.optInt(KEY_CLICK_COOL_TIME);
            int touchCoolTime = jsonObject.optInt(KEY_TOUCH_COOL_TIME);
            int reqCoolTime = jsonObject.optInt(KEY_REQ_COOL_TIME);
            int refreshTime = jsonObject.optInt(KEY_REFRESH_TIME);
            int showTime = jsonObject.optInt(KEY_SHOW_TIME);
            String browserList = jsonObject.optString(KEY_BROWSER_LIST);
            String externalIp = jsonObject.optString(KEY_EXTERNAL_IP);
            // A nested provider_info object comes back as its JSON text, which is the string form
            // setProviderInfo expects.
            String providerInfo = jsonObject.optString(KEY_PROVIDER_INFO);
            String bidFloor = jsonObject.optString(KEY_BID_FLOOR);

            String extra = jsonObject.optString(KEY_EXTRA);

            // The entry is created only after every key has been read, so a failure in the
            // JSONObject constructor above leaves adPolicyEntry null.
            adPolicyEntry = new AdPolicyEntry();

            adPolicyEntry.setTag(tag);
            adPolicyEntry.setDate(date);
            adPolicyEntry.setAdUrl(adUrl);
            adPolicyEntry.setAndVer(andVer);
            adPolicyEntry.setToastEnabled(toastEnabled);
            adPolicyEntry.setFgPeriod(fgPeriod);
            adPolicyEntry.setBgPeriod(bgPeriod);
            adPolicyEntry.setCloseCoolTime(closeCoolTime);
            adPolicyEntry.setClickCoolTime(clickCoolTime);
            adPolicyEntry.setTouchCoolTime(touchCoolTime);
            adPolicyEntry.setReqCoolTime(reqCoolTime);
            adPolicyEntry.setRefreshTime(refreshTime);
            adPolicyEntry.setShowTime(showTime);
            adPolicyEntry.setBrowserList(browserList);
            adPolicyEntry.setExternalIp(externalIp);
            adPolicyEntry.setProviderInfo(providerInfo);
            adPolicyEntry.setBidFloor(bidFloor);
            adPolicyEntry.setExtra(extra);

        } catch (Exception ex) {
            // On failure the method returns null, so callers check the result before using it.
            System.out.println("converJSON2AdPolicyEntry()");
        }

        return adPolicyEntry;
    }

    public String getTag() {
        // This getter and the other String getters return "" for null, which lets toJson call
        // length() on them without a null check.
        return tag == null ? "" : tag;
    }

    public void setAndVer(int andVer) {
        this.andVer = andVer;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getDate() {
        return date;
    }

    public void setToastEnabled(int toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setFgPeriod(int fgPeriod) {
        this.fgPeriod = fgPeriod;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        return adUrl == null ? "" : adUrl;
    }

    public void setBgPeriod(int bgPeriod) {
        this.bgPeriod = bgPeriod;
    }

    public void setBrowserList(String browserList) {
        this.browserList = browserList;
    }

    /**
     * Defaults to 8; PolicyManager raises any value below 8, including 0 and -1, to 8.
     */
    public int getAndVer() {
        return andVer;
    }

    public void setCloseCoolTime(int closeCoolTime) {
        this.closeCoolTime = closeCoolTime;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    /**
     * 0 means off. PolicyManager maps both 0 and INVALID_VALUE to 0 and keeps every other value as
     * given.
     */
    public int getToastEnabled() {
        return toastEnabled;
    }

    public void setProviderInfo(String providerInfo) {
        this.providerInfo = providerInfo;
    }

    public void setClickCoolTime(int clickCoolTime) {
        this.clickCoolTime = clickCoolTime;
    }

    public int getFgPeriod() {
        return fgPeriod;
    }

    public void setBidFloor(String bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setTouchCoolTime(int touchCoolTime) {
        this.touchCoolTime = touchCoolTime;
    }

    public int getBgPeriod() {
        return bgPeriod;
    }

    public void setReqCoolTime(int reqCoolTime) {
        this.reqCoolTime = reqCoolTime;
    }

    public int getCloseCoolTime() {
        return closeCoolTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getClickCoolTime() {
        return clickCoolTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getTouchCoolTime() {
        return touchCoolTime;
    }

    public int getReqCoolTime() {
        return reqCoolTime;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getBrowserList() {
        return browserList == null ? "" : browserList;
    }

    public String getExternalIp() {
        return externalIp == null ? "" : externalIp;
    }

    public String getProviderInfo() {
        return providerInfo == null ? "" : providerInfo;
    }

    public String getBidFloor() {
        return bidFloor == null ? "" : bidFloor;
    }
}
