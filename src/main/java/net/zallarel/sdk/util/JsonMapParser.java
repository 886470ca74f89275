package net.zallarel.sdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapParser {

    /**
     * Maps each key of a JSON object to its value as a string. Text that is not a JSON object
     * throws.
     */
    public static Map parse(String json) throws JSONException {
        Map map = new HashMap();
        JSONObject jsonObject = new JSONObject(json);
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
}
