/*
 * Holds one ad response and converts it to and from a flat JSON object. toJson reads through
 * getters that turn null strings into "", and fromJson builds a new instance from optString and
 * optInt values. Only tag, result, msg, adm, click, type, ptype, w and h go through JSON. data,
 * price and currency have getters and setters but are never written or read here, even though
 * DATA_KEY, PRICE_KEY and CUR_KEY exist.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

import net.zallarel.sdk.util.StringUtils;

public class AdResponseEntry
{
	public static final String ENTRY_NAME = "ad_resp_entry";
	
	/**
	 * result starts at 0, equal to RESULT_SUCCESS, and fromJson's optInt also gives 0 when
	 * "result" is missing, so a response without a result key comes back equal to RESULT_SUCCESS.
	 */
	public final static int RESULT_SUCCESS =  0;
	public final static int RESULT_ERROR =  1;
	
	public final static String TAG_KEY = "tag";
	public final static String RESULT_KEY = "result";
	public final static String MSG_KEY = "msg";
	public final static String DATA_KEY = "data";
	public final static String ADM_KEY = "adm";
	public final static String CLICK_KEY = "click";
	public final static String TYPE_KEY = "type";
	public final static String PTYPE_KEY = "ptype";
	public final static String PRICE_KEY = "price";
	public final static String CUR_KEY = "cur";
	public final static String WIDTH_KEY = "w";
	public final static String HEIGHT_KEY = "h";

	public final static String TAG = AdResponseEntry.class.getSimpleName();
	
	private String tag = "tag";
	private int result = 0;
	private String msg = "";
	private String data = "";
	private String adm = "";
	private String click = "";
	private int type = 0;
	private int ptype = 0;
	private String currency = "";
	private String price = "";
	private int width = 0;
	private int height = 0;
	
	/**
	 * Returns null for null input; otherwise the object holds nine keys, each taken from a getter,
	 * so a null adm becomes "adm":"". If a put throws, the exception is caught and printed, and
	 * the partly filled object is returned.
	 */
	public static JSONObject toJson(AdResponseEntry respEntry) {
		JSONObject jsonObj = null;
		if (respEntry == null) {
			return jsonObj;
		}
		
		jsonObj = new JSONObject();
		try {
			jsonObj.put(AdResponseEntry.TAG_KEY, respEntry.getTag());
			jsonObj.put(AdResponseEntry.RESULT_KEY, respEntry.getResult());
			jsonObj.put(AdResponseEntry.MSG_KEY, respEntry.getMsg());
			jsonObj.put(AdResponseEntry.ADM_KEY, respEntry.getAdm());
			jsonObj.put(AdResponseEntry.CLICK_KEY, respEntry.getClick());
			jsonObj.put(AdResponseEntry.TYPE_KEY, respEntry.getType());
			jsonObj.put(AdResponseEntry.PTYPE_KEY, respEntry.getPtype());
			jsonObj.put(AdResponseEntry.WIDTH_KEY, respEntry.getWidth());
			jsonObj.put(AdResponseEntry.HEIGHT_KEY, respEntry.getHeight());
		} catch (Exception e) {
			System.out.println("converAdRespEntry2JSON()");
		}
		return jsonObj;
	}
	
	/**
	 * Returns null for null or empty text and for text the JSONObject constructor rejects, because
	 * respEntry is assigned only after every value is read; missing keys become "" or 0. Setting
	 * click before adm has no effect on the result, since each setter writes only its own field.
	 */
	public static AdResponseEntry fromJson(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			return null;
		}
		
		AdResponseEntry respEntry = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String tag = jsonObj.optString(AdResponseEntry.TAG_KEY);
			int result = jsonObj.optInt(AdResponseEntry.RESULT_KEY);
			String msg = jsonObj.optString(AdResponseEntry.MSG_KEY);
			String adm = jsonObj.optString(AdResponseEntry.ADM_KEY);
			String click = jsonObj.optString(AdResponseEntry.CLICK_KEY);
			int type = jsonObj.optInt(AdResponseEntry.TYPE_KEY);
			int ptype = jsonObj.optInt(AdResponseEntry.PTYPE_KEY);
			int width = jsonObj.optInt(AdResponseEntry.WIDTH_KEY);
			int height = jsonObj.optInt(AdResponseEntry.HEIGHT_KEY);
			
			respEntry = new AdResponseEntry();
			respEntry.setTag(tag);
			respEntry.setResult(result);
			respEntry.setMsg(msg);
			respEntry.setClick(click);
			respEntry.setAdm(adm);
			respEntry.setType(type);
			respEntry.setPtype(ptype);
			respEntry.setWidth(width);
			respEntry.setHeight(height);
		} catch (Exception e) {
			System.out.println("converJSON2AdRespEntry()");
		}
		
		return respEntry;
	}
	
	/**
	 * Strings follow one rule throughout: setters store null as given, and getters return "" in
	 * its place.
	 */
	public String getTag() {
		return tag == null ? "" : tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setResult(int result) {
		this.result = result;
	}	
	public int getResult() {
		return this.result;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return this.msg == null ? "" : this.msg;
	}
	public void setPtype(int value) {
		this.ptype = value;
	}	
	public void setData(String data) {
		this.data = data;
	}
	public String getData() {
		return this.data == null ? "" : this.data;
	}
	public void setWidth(int width) {
		this.width = width;
	}	
	public void setAdm(String adm) {
		this.adm = adm;
	}
	public String getAdm() {
		return this.adm == null ? "" : this.adm;
	}
	public void setHeight(int height) {
		this.height = height;
	}	
	public void setClick(String click) {
		this.click = click;
	}
	public String getClick() {
		return this.click == null ? "" : this.click;
	}
	/**
	 * This overload converts through StringUtils.parseInt, as the other String overloads of
	 * numeric setters do; fromJson calls the int overloads.
	 */
	public void setType(String type) {
		this.type = StringUtils.parseInt(type);
	}
	public int getType() {
		return type;
	}
	public void setPtype(String ptype) {
		this.ptype = StringUtils.parseInt(ptype);
	}
	public int getPtype() {
		return ptype;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getCurrency() {
		return this.currency == null ? "" : this.currency;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return this.price == null ? "" : this.price;
	}
	public void setWidth(String width) {
		this.width = StringUtils.parseInt(width);
	}
	public int getWidth() {
		return this.width;
	}
	public void setHeight(String height) {
		this.height = StringUtils.parseInt(height);
	}
	public int getHeight() {
		return this.height;
	}	
}
