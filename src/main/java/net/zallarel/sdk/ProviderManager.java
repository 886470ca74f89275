/*
 * Keeps the process-wide provider list and picks one provider per request. setupProviderInfo
 * replaces the list from a policy JSON of the shape makeupProviderInfo2JSON builds, and falls back
 * to the defaults when nothing is loaded. getProvider and updateProvider find entries by index,
 * and getBestProvider scores the eligible ones. All state is static and shared, only
 * setupProviderInfo is synchronized, and the getters return the list's own entries, so changing
 * those entries changes the list.
 */
package net.zallarel.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import net.zallarel.sdk.util.PrefStore;

class ProviderManager {
	public static final String TAG = ProviderManager.class.getSimpleName();
	
	public static final String SUCCESS_MAX_KEY = "success_max";
	public static final String FAIL_MAX_KEY = "fail_max";
	public static final String PROVIDER_LIST_KEY = "provider_list";

	

	/**
	 * setupProviderInfo overwrites these limits only with positive values, and getBestProvider
	 * uses failMax to cap fail counts.
	 */
	public static int successMax = 30;
	public static int failMax = 20;
	/**
	 * Holds ProviderEntry objects. It is null until initDefaultProviders or setupProviderInfo
	 * fills it, and readers catch the resulting exception.
	 */
	public static ArrayList providers = null;
	public static long lastUpdated = 0;
	public static boolean loaded = false;


	/**
	 * Copies type, price, success, fail, blocktime and extra, but not count, onto every listed
	 * entry whose index matches. Returns 1 even when nothing matched, and -1 when an exception
	 * occurs, such as a null list or argument.
	 */
	public static int updateProvider(ProviderEntry provider) {
		int rc = 1;
		
		try {
			for (int i = 0; i < providers.size(); i++) {
				if (provider.getIndex() == ((ProviderEntry)providers.get(i)).getIndex()) {
					((ProviderEntry)providers.get(i)).setType(provider.getType());
					((ProviderEntry)providers.get(i)).setPrice(provider.getPrice());
					((ProviderEntry)providers.get(i)).setSuccess(provider.getSuccess());
					((ProviderEntry)providers.get(i)).setFail(provider.getFail());
					((ProviderEntry)providers.get(i)).setBlocktime(provider.getBlocktime());
					((ProviderEntry)providers.get(i)).setExtra(provider.getExtra());
				}
			}
		}
		catch (Exception e) {
			rc = -1;
			System.out.println("Exception : setProvider()");
		}

		return rc;
	}
	
	/**
	 * Returns the listed entry itself when an index matches. Otherwise, or when the list is null,
	 * it returns a new default entry with index 0.
	 */
	public static ProviderEntry getProvider(int providerIndex) {
		ProviderEntry provider = new ProviderEntry();
		
		try {
			for (int i = 0; i < providers.size(); i++) {
				if (providerIndex == ((ProviderEntry)providers.get(i)).getIndex()) {
					return ((ProviderEntry)providers.get(i));
				}				
			}
		}
		catch (Exception e) {
			System.out.println("Exception : getProvider()");
		}
		
		
		return provider;
	}



	/**
	 * Resets the limits and replaces the list with four fixed entries. Prices for indexes 3 and 4
	 * differ from makeupProviderInfo2JSON.
	 */
	public static void initDefaultProviders() {
		successMax = 30;
		failMax = 20;
			
		providers = new ArrayList();
		
		ProviderEntry admob = new ProviderEntry();
		admob.setIndex(ProviderEntry.PROVIDER_1);
		admob.setType(1);
		admob.setPrice(45);			// default price is 45
		admob.setSuccess(1);
		admob.setFail(1);
		admob.setBlocktime(0);
		admob.setExtra("");
		providers.add(admob);
		
		ProviderEntry inmobi = new ProviderEntry();
		inmobi.setIndex(ProviderEntry.PROVIDER_2);
		inmobi.setType(2);
		inmobi.setPrice(20);		// default price is 20
		inmobi.setSuccess(1);
		inmobi.setFail(1);
		inmobi.setBlocktime(0);
		inmobi.setExtra("");		
		providers.add(inmobi);		
		
		ProviderEntry toast = new ProviderEntry();
		toast.setIndex(ProviderEntry.PROVIDER_3);
		toast.setType(2);
		toast.setPrice(10);			// default price is 10	
		
		toast.setSuccess(1);
		toast.setFail(1);
		toast.setBlocktime(0);
		toast.setExtra("");
		providers.add(toast);
		
		ProviderEntry adbrite = new ProviderEntry();
		adbrite.setIndex(ProviderEntry.PROVIDER_4);
		adbrite.setType(2);
		adbrite.setPrice(50);
		adbrite.setSuccess(1);
		adbrite.setFail(1);
		adbrite.setBlocktime(0);
		adbrite.setExtra("");
		providers.add(adbrite);
		
	}



	/**
	 * Reads success_max, fail_max and provider_list, a JSON array of ProviderEntry objects. If
	 * parsing fails partway, the entries read before the failure are still applied. The list is
	 * replaced only when at least one entry survives.
	 */
	public synchronized static void setupProviderInfo(String policyJson) {
		ArrayList tempProviders = null;
		int tempSuccessMax = 0;
		int tempFailMax = 0;
				
		// Null, empty or malformed JSON keeps the current state, unless nothing has been loaded yet.
		if (policyJson != null && policyJson.length() >= 1) {
			tempProviders = new ArrayList();
	
			
			try {
				JSONObject j = new JSONObject(policyJson);
				
				tempSuccessMax = j.optInt(SUCCESS_MAX_KEY);
				tempFailMax = j.optInt(FAIL_MAX_KEY);
				String providerList = j.optString(PROVIDER_LIST_KEY);
	
				JSONArray jArr = new JSONArray(providerList);
				
				for (int i = 0; i < jArr.length(); i++) {
					ProviderEntry provider = ProviderEntry.fromJson(jArr.getJSONObject(i).toString());
					if (provider != null) {							
						// provider 3 is only used while the ad policy extra is present and not switched off
						if(provider.getIndex() == ProviderEntry.PROVIDER_3) {
							String extra= PrefStore.getInstance().getString2("extra");
							if (extra != null && extra.length() >= 1) {
								AdPolicyExtra policyExtra = AdPolicyExtra.fromJson(extra);
								if(policyExtra == null || policyExtra.getActivate().equals(AdPolicyExtra.STATE_OFF)) 
									continue;
							}
							else
								continue;								
						}
						tempProviders.add(provider);
					}
				}
			}
			catch (Exception e) {
				System.out.println("setupProviderInfo()");
			}
	
			
			try {
				if (tempSuccessMax > 0) {
					successMax = tempSuccessMax;
				}
				
				if(tempFailMax > 0) {
					failMax = tempFailMax;
				}
				
								
				if (tempProviders != null && tempProviders.size() >= 1) {
					// Success and fail counts carry over from current entries with the same index,
					// so a policy refresh keeps the gathered statistics while the other fields
					// come from the policy. Example: current provider 2 with success 8 and fail 3
					// keeps 8 and 3 even if the policy sends 1 and 1.
					if (providers != null) {
						for (int i = 0; i < providers.size(); i++) {
							for (int j = 0; j < tempProviders.size(); j++) {
								if (((ProviderEntry)providers.get(i)).getIndex() == ((ProviderEntry)tempProviders.get(j)).getIndex()) {
									((ProviderEntry)tempProviders.get(j)).setSuccess(((ProviderEntry)providers.get(i)).getSuccess());
									((ProviderEntry)tempProviders.get(j)).setFail(((ProviderEntry)providers.get(i)).getFail());
								}	
							}
						}
					}
	
					// Entries missing from the new policy, including a filtered-out provider 3,
					// are dropped at this point.
					providers = new ArrayList();
					providers.addAll(tempProviders);
				}
			}
			catch ( Exception e) {	
				System.out.println("setupProviderInfo()");
			}
		}
		
		// Also reached after a null or empty policy, so the first call leaves a non-null list.
		if (providers == null) {
			initDefaultProviders();
		}
		
		
		
	}

	/**
	 * Builds the built-in policy JSON in the form setupProviderInfo reads: limits of 30 and 20 and
	 * four providers with ProviderEntry.toJson's keys. The prices here are 45, 20, 25 and 45. It
	 * returns empty text only if building the object fails.
	 */
	public static String makeupProviderInfo2JSON() {

		ArrayList tempProviders = new ArrayList();
		
		ProviderEntry admob = new ProviderEntry();
		admob.setIndex(ProviderEntry.PROVIDER_1);
		admob.setType(1);
		admob.setPrice(45);			// default price is 45.
		admob.setSuccess(1);
		admob.setFail(1);
		admob.setBlocktime(0);
		admob.setExtra("");
		tempProviders.add(admob);
		
		ProviderEntry inmobi = new ProviderEntry();
		inmobi.setIndex(ProviderEntry.PROVIDER_2);
		inmobi.setType(2);
		inmobi.setPrice(20);		// default price is 20.
		inmobi.setSuccess(1);
		inmobi.setFail(1);
		inmobi.setBlocktime(0);
		inmobi.setExtra("");
		tempProviders.add(inmobi);
		
		ProviderEntry toast = new ProviderEntry();
		toast.setIndex(ProviderEntry.PROVIDER_3);
		toast.setType(2);
		toast.setPrice(25);			// default price is 25
		toast.setSuccess(1);
		toast.setFail(1);
		toast.setBlocktime(0);
		toast.setExtra("");
		tempProviders.add(toast);
		
		ProviderEntry adbrite = new ProviderEntry();
		adbrite.setIndex(ProviderEntry.PROVIDER_4);
		adbrite.setType(2);
		adbrite.setPrice(45);
		adbrite.setSuccess(1);
		adbrite.setFail(1);
		adbrite.setBlocktime(0);
		adbrite.setExtra("");
		tempProviders.add(adbrite);
		
		JSONArray jArr = new JSONArray();
		try {
			
			for (int i = 0; i < tempProviders.size(); i++) {
				JSONObject j = new JSONObject();
				j.put(ProviderEntry.KEY_INDEX, ((ProviderEntry)tempProviders.get(i)).getIndex());
				j.put(ProviderEntry.KEY_TYPE, ((ProviderEntry)tempProviders.get(i)).getType());
				j.put(ProviderEntry.KEY_PRICE, ((ProviderEntry)tempProviders.get(i)).getPrice());
				j.put(ProviderEntry.KEY_SUCCESS, ((ProviderEntry)tempProviders.get(i)).getSuccess());
				j.put(ProviderEntry.KEY_FAIL, ((ProviderEntry)tempProviders.get(i)).getFail());
				j.put(ProviderEntry.KEY_COUNT, ((ProviderEntry)tempProviders.get(i)).getCount());
				j.put(ProviderEntry.KEY_BLOCKTIME, ((ProviderEntry)tempProviders.get(i)).getBlocktime());
				j.put(ProviderEntry.KEY_EXTRA, ((ProviderEntry)tempProviders.get(i)).getExtra());
				jArr.put(j);
			}
		}
		catch (Exception e) {
			System.out.println("Exception : makeupProviderInfo2JSON()");
		}
		
		JSONObject j = new JSONObject();
		try {
			j.put(SUCCESS_MAX_KEY, 30);
			j.put(FAIL_MAX_KEY, 20);
			j.put(PROVIDER_LIST_KEY, jArr);
			
			if (j != null) {
				return j.toString();
			}
		}
		catch (Exception e) {
			System.out.println("Exception : makeupProviderInfo2JSON()");
		}
		
		
		return "";
	}
	
	
	/**
	 * Scores each eligible entry as 300 * success / (fail + 3 * success), times its price (at
	 * least 1), times a random factor in [0, 1), and returns the highest. A prevType of 0 or less,
	 * or 4 or more, makes every entry eligible; otherwise only entries of that type compete.
	 * Example: success 1 and fail 1 give 75, and with price 45 and random 0.5 the score is 1687.5.
	 */
	public static ProviderEntry getBestProvider(int prevType) {
		double best = 0.0;
		double ratio = 0.0;
		double random = 0.0;
		
		ProviderEntry winner = new ProviderEntry();
		
		try {
			
			// The first entry is the fallback even when its type differs from prevType, and it is
			// returned when no eligible score rises above 0. A null or empty list leaves the
			// default entry created above.
			winner = ((ProviderEntry)providers.get(0));
			
			for (int i = 0; i < providers.size(); i++) {
				ProviderEntry candidate = (ProviderEntry)providers.get(i);
				
				if (prevType <= 0 || prevType >= 4 || prevType == candidate.getType()) {
					random = Math.random();
	
					// The ratio approaches 100 as fail shrinks relative to success, and equal
					// counts give 75.
					ratio = 300.0 * ((double)candidate.getSuccess() / (candidate.getFail() + candidate.getSuccess() * 3));
											
					// && binds before ||, so fail drops by one either for a weak entry (ratio
					// under 5 with fail at least 2) or for one over failMax, which raises its
					// later scores. Example: success 1 and fail 60 give about 4.76, so fail
					// becomes 59. This changes the shared entry, but the score below still uses
					// the ratio computed before the change.
					if (ratio < 5.0 && candidate.getFail() >= 2 || candidate.getFail() > failMax) {
						candidate.setFail(candidate.getFail() - 1);
					}
					
					int price = candidate.getPrice();
					if (price < 1) {
						price = 1;
					}
					
					ratio = ratio * price * random;
					
					if (ratio > best) {
						winner = candidate;
						best = ratio;
					}
				}
			}
		}
		catch (Exception e) {
			System.out.println("Exception : getBestProvider()");
		}
		
		
		return winner;
	}
	
}
