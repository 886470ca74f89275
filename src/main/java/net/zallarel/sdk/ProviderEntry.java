/*
 * Holds one ad provider's settings and running counts: index, type, price, success and fail
 * counts, a count, a block time and an extra string. toJson and fromJson convert to and from a
 * flat JSON object keyed by the KEY_ constants, which ProviderManager also uses when it builds and
 * reads its provider list. The getters smooth out bad stored values, and the String setters parse
 * through StringUtils.
 */
package net.zallarel.sdk;

import org.json.JSONObject;

import net.zallarel.sdk.util.StringUtils;

public class ProviderEntry {
	public static final String TAG = ProviderEntry.class.getSimpleName();
	
	public static final int PROVIDER_1 = 1;
	public static final int PROVIDER_2 = 2;
	public static final int PROVIDER_3 = 3;
	public static final int PROVIDER_4	= 4;

	public static final int MAX_PROVIDER_INDEX = 9;
	public static final int MAX_WEIGHT = 100;


	public static final String KEY_INDEX = "index";
	public static final String KEY_TYPE = "type";
	public static final String KEY_PRICE = "price";
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_FAIL = "fail";
	public static final String KEY_COUNT = "count";
	public static final String KEY_BLOCKTIME = "blocktime";
	public static final String KEY_EXTRA = "extra";
	
	private int index;
	private int type;
	private int price;
	private long success;
	private long fail;
	private int count;
	private long blocktime;
	private String extra;

	/**
	 * Returns null for a null entry. A put failure is only printed, so the object may hold just
	 * the keys written before it.
	 */
	public static JSONObject toJson(ProviderEntry provider) {
		if (provider == null) {
			return null;
		}
		
		JSONObject j = new JSONObject();
		
		try {
			j.put(KEY_INDEX, provider.getIndex());
			j.put(KEY_TYPE, provider.getType());
			j.put(KEY_PRICE, provider.getPrice());
			j.put(KEY_SUCCESS, provider.getSuccess());
			j.put(KEY_FAIL, provider.getFail());
			j.put(KEY_COUNT, provider.getCount());
			j.put(KEY_BLOCKTIME, provider.getBlocktime());
			j.put(KEY_EXTRA, provider.getExtra());
		}
		catch (Exception e) {
			System.out.println("converProviderEntry2JSON()");
		}
		
		return j;	
	}
	
	/**
	 * Null or empty input returns null, and so does malformed JSON, because the entry is created
	 * only after parsing succeeds. Absent keys read as 0, and extra as empty text, so an object
	 * without success or fail yields counts of 0 instead of the constructor's 1.
	 */
	public static ProviderEntry fromJson(String j) {
		if (j == null || j.equals("")) {
			return null;
		}
		
		ProviderEntry provider = null;
		
		try {
			JSONObject o = new JSONObject(j);
	
			int index = o.optInt(KEY_INDEX);
			int type = o.optInt(KEY_TYPE);
			int price = o.optInt(KEY_PRICE);
			long success = o.optLong(KEY_SUCCESS);
			long fail = o.optLong(KEY_FAIL);
			int count = o.optInt(KEY_COUNT);
			long blocktime = o.optLong(KEY_BLOCKTIME);
			String extra = o.optString(KEY_EXTRA);
	
			provider = new ProviderEntry();
			provider.setIndex(index);
			provider.setType(type);
			provider.setPrice(price);
			provider.setSuccess(success);
			provider.setFail(fail);
			provider.setCount(count);
			provider.setBlocktime(blocktime);
			provider.setExtra(extra);
		}
		catch (Exception e) {
			System.out.println("converJSON2ProviderEntry()");
		}
		
		
		return provider;
	}
	
	
	/**
	 * Success and fail start at 1, keeping the ratio in getBestProvider defined.
	 */
	public ProviderEntry() {
		this.index = 0;
		this.type = 0;
		this.price = 0;
		this.success = 1;
		this.fail = 1;
		this.count = 0;
		this.blocktime = 0;
		this.extra = "";
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setSuccess(long success) {
		this.success = success;
	}
	
	public void setIndex(String index) {
		this.index = StringUtils.parseInt(index);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setFail(long fail) {
		this.fail = fail;
	}
	
	public void setType(String type) {
		this.type = StringUtils.parseInt(type);
	}

	public int getPrice() {
		return this.price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setBlocktime(long blocktime) {
		this.blocktime = blocktime;
	}
	
	public void setPrice(String price) {
		this.price = StringUtils.parseInt(price);
	}

	/**
	 * A negative stored count reads as 1, and zero is returned unchanged. Example: a stored -3
	 * reads as 1, so getBestProvider scores it like a fresh entry.
	 */
	public long getSuccess() {
		if (this.success < 0) {
			return 1;
		}
		return this.success;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setSuccess(String success) {
		this.success = StringUtils.parseLong(success);
	}

	/**
	 * Same clamp as getSuccess: a negative fail count reads as 1.
	 */
	public long getFail() {
		if (this.fail < 0) {
			return 1;
		}
		return this.fail;
	}
	
	public void setFail(String fail) {
		this.fail = StringUtils.parseLong(fail);
	}

	public int getCount() {
		return this.count;
	}
	
	public void setCount(String count) {
		this.count = StringUtils.parseInt(count);
	}

	public long getBlocktime() {
		return this.blocktime;
	}
	
	public void setBlocktime(String blocktime) {
		this.blocktime = StringUtils.parseLong(blocktime);
	}

	/**
	 * Null reads as empty text, so toJson and ProviderManager.updateProvider never pass on a null
	 * extra.
	 */
	public String getExtra() {
		if (this.extra == null) {
			return "";
		}
		else {
			return this.extra;
		}
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
