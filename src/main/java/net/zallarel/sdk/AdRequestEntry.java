/*
 * Holds the fields of one ad request and converts them to and from a flat JSON object whose keys
 * are the *_KEY constants. toJson reads each value through the getters, which turn null strings
 * into "". fromJson fills a new instance through the int-typed setters from optString and optInt,
 * so a missing key becomes "" or 0. Only the 21 keyed fields go through JSON: adFlag, adSource and
 * extraInfo are never written and keep their defaults after fromJson. The String overloads of the
 * numeric setters pass text through StringUtils.parseInt for callers that hold numbers as strings.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

import net.zallarel.sdk.util.StringUtils;

public class AdRequestEntry
{
	public static final String ENTRY_NAME = "ad_req_entry";
	
	public static final String APP_ID = "YOUR_APP_ID";
	/**
	 * The class constant VERSION is 2, while each instance's version field starts at 0 until
	 * setVersion runs, and toJson writes the instance field, not this constant.
	 */
	public static final int VERSION = 2;

	/**
	 * Both toJson and fromJson use these keys, so changing one string changes the written key and
	 * the expected key together, and JSON produced with the old key no longer reads back into that
	 * field.
	 */
	public final static String TAG_KEY = "tag";
	public final static String VERSION_KEY = "v";
	public final static String ID_KEY = "id";
	public final static String ADKEY_KEY = "adkey";
	public final static String SSP_ID_KEY = "sspid";
	public final static String AD_SIZE_KEY = "adsize";
	public final static String PRIORITY_KEY = "priority";
	public final static String FAIL_KEY = "fail";
	public final static String PTYPE_KEY = "ptype";
	public final static String WIDTH_KEY = "w";
	public final static String HEIGHT_KEY = "h";
	public final static String MTYPE_KEY = "mtype";
	public final static String MID_KEY = "mid";
	public final static String MNAME_KEY = "mname";
	public final static String UDID_KEY = "udid";
	public final static String UA_KEY = "ua";
	public final static String OS_KEY = "os";
	public final static String IP_KEY = "ip";
	public final static String LOCALE_KEY = "locale";
	public final static String LANG_KEY = "lang";
	public final static String MODEL_KEY = "model";
	
	/**
	 * Resolves to "AdRequestEntry" through getSimpleName when the class loads.
	 */
	public final static String TAG = AdRequestEntry.class.getSimpleName();
	
	/**
	 * Defaults: tag starts as "tag", other strings start empty and numbers at 0, so a fresh entry
	 * serializes without any null value.
	 */
	private String tag = "tag";
	private int version = 0;
	private String id = "";
	private String adKey = "";
	private String sspId = "";
	private String adSize = "";
	private String priority = "";
	private int fail = 0;
	private int ptype = 0;
	private int adFlag = 0;
	private int width = 0;
	private int height = 0;
	private int mediaType = 0;
	private String mid = "";
	private String mname = "";
	private String adSource = "";
	private String udid = "";
	private String ua = "";
	private String os = "";
	private String ip = "";
	private String locale = "";
	private String lang = "";
	private String model = "";
	private String extraInfo = "";
	
	/**
	 * Returns null for a null entry. Each value comes from a getter, so an entry with width 320
	 * and a null ua gives "w":320 and "ua":"". If a put throws, the exception is caught and
	 * printed, and the object is returned holding only the keys put before the failure.
	 */
	public static JSONObject toJson(AdRequestEntry reqEntry) {
		JSONObject jsonObj = null;
		if (reqEntry == null) {
			return jsonObj;
		}
		
		jsonObj = new JSONObject();
		try {
			jsonObj.put(AdRequestEntry.TAG_KEY, reqEntry.getTag());
			jsonObj.put(AdRequestEntry.VERSION_KEY, reqEntry.getVersion());
			jsonObj.put(AdRequestEntry.ID_KEY, reqEntry.getId());
			jsonObj.put(AdRequestEntry.ADKEY_KEY, reqEntry.getAdKey());
			jsonObj.put(AdRequestEntry.SSP_ID_KEY, reqEntry.getSspId());
			jsonObj.put(AdRequestEntry.AD_SIZE_KEY, reqEntry.getAdSize());
			jsonObj.put(AdRequestEntry.PRIORITY_KEY, reqEntry.getPriority());
			jsonObj.put(AdRequestEntry.FAIL_KEY, reqEntry.getFail());
			jsonObj.put(AdRequestEntry.PTYPE_KEY, reqEntry.getPtype());
			jsonObj.put(AdRequestEntry.WIDTH_KEY, reqEntry.getWidth());
			jsonObj.put(AdRequestEntry.HEIGHT_KEY, reqEntry.getHeight());
			jsonObj.put(AdRequestEntry.MTYPE_KEY, reqEntry.getMediaType());
			jsonObj.put(AdRequestEntry.MID_KEY, reqEntry.getMid());
			jsonObj.put(AdRequestEntry.MNAME_KEY, reqEntry.getMname());
			jsonObj.put(AdRequestEntry.UDID_KEY, reqEntry.getUdid());
			jsonObj.put(AdRequestEntry.UA_KEY, reqEntry.getUa());
			jsonObj.put(AdRequestEntry.OS_KEY, reqEntry.getOs());
			jsonObj.put(AdRequestEntry.IP_KEY, reqEntry.getIp());
			jsonObj.put(AdRequestEntry.LOCALE_KEY, reqEntry.getLocale());
			jsonObj.put(AdRequestEntry.LANG_KEY, reqEntry.getLang());
			jsonObj.put(AdRequestEntry.MODEL_KEY, reqEntry.getModel());
		} catch (Exception e) {
			System.out.println("converAdReqEntry2JSON()");
		}
		return jsonObj;
	}
	
	/**
	 * Returns null for null or "" input, and also for any text the JSONObject constructor rejects,
	 * because reqEntry is assigned only after every value has been read. optString gives "" and
	 * optInt gives 0 for a missing key. optInt also reads a numeric string such as "320" as 320,
	 * and gives 0 for a value like "abc".
	 */
	public static AdRequestEntry fromJson(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			return null;
		}
		
		AdRequestEntry reqEntry = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String tag = jsonObj.optString(AdRequestEntry.TAG_KEY);
			int ver = jsonObj.optInt(AdRequestEntry.VERSION_KEY);
			String id = jsonObj.optString(AdRequestEntry.ID_KEY);
			String adKey = jsonObj.optString(AdRequestEntry.ADKEY_KEY);
			String sspId = jsonObj.optString(AdRequestEntry.SSP_ID_KEY);
			String adSize = jsonObj.optString(AdRequestEntry.AD_SIZE_KEY);
			String priority = jsonObj.optString(AdRequestEntry.PRIORITY_KEY);
			int fail = jsonObj.optInt(AdRequestEntry.FAIL_KEY);
			int ptype = jsonObj.optInt(AdRequestEntry.PTYPE_KEY);
			int width = jsonObj.optInt(AdRequestEntry.WIDTH_KEY);
			int height = jsonObj.optInt(AdRequestEntry.HEIGHT_KEY);
			int mediaType = jsonObj.optInt(AdRequestEntry.MTYPE_KEY);
			String mid = jsonObj.optString(AdRequestEntry.MID_KEY);
			String mname = jsonObj.optString(AdRequestEntry.MNAME_KEY);
			String udid = jsonObj.optString(AdRequestEntry.UDID_KEY);
			String ua = jsonObj.optString(AdRequestEntry.UA_KEY);
			String os = jsonObj.optString(AdRequestEntry.OS_KEY);
			String ip = jsonObj.optString(AdRequestEntry.IP_KEY);
			String locale = jsonObj.optString(AdRequestEntry.LOCALE_KEY);
			String lang = jsonObj.optString(AdRequestEntry.LANG_KEY);
			String model = jsonObj.optString(AdRequestEntry.MODEL_KEY);
			
			reqEntry = new AdRequestEntry();
			reqEntry.setTag(tag);
			reqEntry.setVersion(ver);
			reqEntry.setId(id);
			reqEntry.setAdKey(adKey);
			reqEntry.setSspId(sspId);
			reqEntry.setAdSize(adSize);
			reqEntry.setPriority(priority);
			reqEntry.setFail(fail);
			reqEntry.setPtype(ptype);
			reqEntry.setWidth(width);
			reqEntry.setHeight(height);
			reqEntry.setMediaType(mediaType);
			reqEntry.setMid(mid);
			reqEntry.setMname(mname);
			reqEntry.setUdid(udid);
			reqEntry.setUa(ua);
			reqEntry.setOs(os);
			reqEntry.setIp(ip);
			reqEntry.setLocale(locale);
			reqEntry.setLang(lang);
			reqEntry.setModel(model);
		} catch (Exception e) {
			System.out.println("converJSON2AdReqEntry()");
		}
		
		return reqEntry;
	}
	
	/**
	 * Every String getter here maps a stored null to "", so neither callers nor toJson see null,
	 * while the setters store null as given.
	 */
	public String getTag() {
		return tag == null ? "" : tag;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getVersion() {
		return this.version;
	}
	public void setFail(int fail) {
		this.fail = fail;
	}
	/**
	 * The String overloads of setVersion, setFail, setPtype, setAdFlag, setWidth, setHeight and
	 * setMediaType all convert through StringUtils.parseInt. fromJson instead uses the int
	 * overloads with values already converted by optInt.
	 */
	public void setVersion(String appVersion) {
		this.version = StringUtils.parseInt(appVersion);
	}
	public String getId() {
		return id == null ? "" : id;
	}
	public void setPtype(int ptype) {
		this.ptype = ptype;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAdKey() {
		return adKey == null ? "" : adKey;
	}
	public void setAdFlag(int adFlag) {
		this.adFlag = adFlag;
	}
	public void setAdKey(String adKey) {
		this.adKey = adKey;
	}
	public String getSspId() {
		return sspId == null ? "" : sspId;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setSspId(String sspId) {
		this.sspId = sspId;
	}
	public String getAdSize() {
		return adSize == null ? "" : adSize;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setAdSize(String adSize) {
		this.adSize = adSize;
	}
	public String getPriority() {
		return priority == null ? "" : priority;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public int getFail() {
		return fail;
	}
	public void setFail(String numOfFail) {
		this.fail = StringUtils.parseInt(numOfFail);
	}
	public int getPtype() {
		return ptype;
	}
	public void setPtype(String ptype) {
		this.ptype = StringUtils.parseInt(ptype);
	}
	public int getAdFlag() {
		return adFlag;
	}
	public void setAdFlag(String adFlag) {
		this.adFlag = StringUtils.parseInt(adFlag);
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = StringUtils.parseInt(width);
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = StringUtils.parseInt(height);
	}
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = StringUtils.parseInt(mediaType);
	}
	public String getMid() {
		return mid == null ? "" : mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMname() {
		return mname == null ? "" : mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public String getAdSource() {
		return adSource == null ? "" : adSource;
	}
	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}
	public String getUdid() {
		return udid == null ? "" : udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getUa() {
		return ua == null ? "" : ua;
	}
	public void setUa(String ua) {
		this.ua = ua;
	}
	public String getOs() {
		return os == null ? "" : os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getIp() {
		return ip == null ? "" : ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getLocale() {
		return locale == null ? "" : locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getLang() {
		return lang == null ? "" : lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getModel() {
		return model == null ? "" : model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getExtraInfo() {
		return extraInfo == null ? "" : extraInfo;
	}	
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
