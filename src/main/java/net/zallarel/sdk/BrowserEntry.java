/*
 * Holds a state code plus package, class, process and activity name strings, and converts them to
 * and from org.json form. toJson and toJsonArray write the state and the four names under the KEY_
 * constants, and fromJson and listFromJson read the same keys back. A list written by toJsonArray
 * and passed as a string to listFromJson therefore gives entries with the same values. Null input
 * gives null from the writers and from fromJson, but an empty list from listFromJson.
 */
package net.zallarel.sdk;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowserEntry {
	public static final String BROWSER_ENTRY_KEY = "ad_browser_entry";
	
	public static final String TAG = BrowserEntry.class.getSimpleName();
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	
	/**
	 * New entries start idle, and fromJson also gives STATE_IDLE when the state key is absent,
	 * because optInt falls back to 0.
	 */
	private int state = STATE_IDLE;
	private int flags;
	private String packageName;
	private String className;
	private String processName;
	private String activityName;
	
	public final static String KEY_STATE = "state";
	public final static String KEY_PACKAGE = "package";
	public final static String KEY_CLASS = "class";
	public final static String KEY_PROCESS = "process";
	public final static String KEY_ACTIVITY = "activity";
	
	/**
	 * Names start as empty strings, so a fresh entry's getters and JSON output hold "" rather than
	 * null.
	 */
	public BrowserEntry() {
		super();
		packageName = "";
		className = "";
		processName = "";
		activityName = "";
		flags = 0;
	}
	
	/**
	 * Returns null, not an empty array, for a null or empty list. Each element is cast to
	 * BrowserEntry. If a cast or put throws, a message is printed and the array filled up to that
	 * element is returned.
	 */
	public static JSONArray toJsonArray(ArrayList list) {
		JSONArray ja = null;

		if ((list == null) || (list.size() < 1)) {
			return null;
		}

		try {
			ja = new JSONArray();
			Iterator it = list.iterator();
			BrowserEntry entry;
			JSONObject jo;

			while (it.hasNext()) {
				entry = (BrowserEntry) it.next();

				jo = new JSONObject();
				jo.put(KEY_STATE, entry.getState());
				jo.put(KEY_PACKAGE, entry.getPackageName());
				jo.put(KEY_CLASS, entry.getClassName());
				jo.put(KEY_PROCESS, entry.getProcessName());
				jo.put(KEY_ACTIVITY, entry.getActivityName());
				ja.put(jo);
			}
		} catch (Exception e) {
			System.out.println("convertAlBrowserEntry2JSON()");
		}
		return ja;
	}

	public static JSONObject toJson(BrowserEntry entry) {
		JSONObject jo = null;
		if (entry == null) {
			return null;
		}

		try {
			jo = new JSONObject();
			jo.put(KEY_STATE, entry.getState());
			jo.put(KEY_PACKAGE, entry.getPackageName());
			jo.put(KEY_CLASS, entry.getClassName());
			jo.put(KEY_PROCESS, entry.getProcessName());
			jo.put(KEY_ACTIVITY, entry.getActivityName());
		} catch (Exception e) {
			System.out.println("converBrowserEntry2JSON()");
		}
		return jo;
	}

	/**
	 * Missing keys fall back to 0 and "" through optInt and optString. Text that is not a JSON
	 * object makes the JSONObject constructor throw, so null is returned.
	 */
	public static BrowserEntry fromJson(String json) {
		BrowserEntry entry = null;

		if ((json == null) || json.equals("")) {
			return null;
		}

		try {
			JSONObject jo = new JSONObject(json);
			int state = jo.optInt(KEY_STATE);
			String packageName = jo.optString(KEY_PACKAGE);
			String className = jo.optString(KEY_CLASS);
			String processName = jo.optString(KEY_PROCESS);
			String activityName = jo.optString(KEY_ACTIVITY);
			entry = new BrowserEntry();
			entry.setState(state);
			entry.setPackageName(packageName);
			entry.setClassName(className);
			entry.setProcessName(processName);
			entry.setActivityName(activityName);
		} catch (Exception e) {
			System.out.println("converJSON2BrowserEntry()");
		}

		return entry;
	}

	/**
	 * Each array element is turned back into a string and parsed by fromJson, and null results are
	 * skipped. If the text is not an array or an element is not an object, the entries collected
	 * so far are returned.
	 */
	public static ArrayList listFromJson(String json) {
		ArrayList list = new ArrayList();

		if ((json == null) || json.equals("")) {
			return list;
		}

		try {
			JSONArray ja = new JSONArray(json);

			for (int i = 0; i < ja.length(); i++) {
				BrowserEntry entry = BrowserEntry.fromJson(ja.getJSONObject(i).toString());
				if (entry != null) {
					list.add(entry);
				}
			}
		} catch (Exception e) {
			System.out.println("convertJSON2AlBrowserEntry()");
		}
		return list;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * The name getters turn a null passed to a setter into "", so toJson never writes a JSON null
	 * for a name.
	 */
	public String getPackageName() {
		return (packageName == null) ? "" : packageName;
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getClassName() {
		return (className == null) ? "" : className;
	}
	
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	public String getProcessName() {
		return (processName == null) ? "" : processName;
	}
	
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
	public String getActivityName() {
		return (activityName == null) ? "" : activityName;
	}
	
	public int getFlags() {
		return flags;
	}
}
