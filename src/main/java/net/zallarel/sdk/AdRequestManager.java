package net.zallarel.sdk;

import android.content.Context;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import net.zallarel.sdk.core.AdError;
import net.zallarel.sdk.core.ToastLog;
import net.zallarel.sdk.request.HttpClientFactory;
import net.zallarel.sdk.util.PrefStore;

/**
 * Requests ads for one AdContainer from the ad server and hands the answer to it.
 */
public class AdRequestManager {

	/** The ad that is up, or null. */
	public static AdContainer adView;

	private final AdContainer container;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdConfig configuration;
	private ProviderEntry provider;

	AdRequestManager(AdContainer container) {
		this.container = container;
	}

	/**
	 * The configuration of the last ad, or null before the first.
	 */
	public AdConfig getConfiguration() {
		return configuration;
	}

	ProviderEntry getProvider() {
		return provider;
	}

	/**
	 * Sends the request off the main thread and answers the container on it.
	 */
	void requestAd() {
		provider = ProviderManager.getBestProvider(0);
		final AdRequestEntry entry = buildRequest(container.getContext(), provider);
		new Thread(new Runnable() {
			public void run() {
				final AdResponseEntry response = send(entry);
				handler.post(new Runnable() {
					public void run() {
						onResponse(response);
					}
				});
			}
		}).start();
	}

	private static AdRequestEntry buildRequest(Context context, ProviderEntry provider) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AdRequestEntry entry = new AdRequestEntry();
		entry.setTag(AdRequestEntry.ENTRY_NAME);
		entry.setVersion(AdRequestEntry.VERSION);
		entry.setAdKey(PrefStore.getInstance().getString2(PrefStore.KEY_AD_KEY));
		entry.setPriority(PrefStore.getInstance().getString2(PrefStore.KEY_AD_PRIORITY));
		entry.setPtype(provider.getIndex());
		entry.setWidth(dm.widthPixels);
		entry.setHeight(dm.heightPixels);
		entry.setUdid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		entry.setUa(WebSettings.getDefaultUserAgent(context));
		entry.setOs("Android " + Build.VERSION.RELEASE);
		entry.setIp(PrefStore.getInstance().getString2("external_ip"));
		entry.setLocale(Locale.getDefault().toString());
		entry.setLang(Locale.getDefault().getLanguage());
		entry.setModel(Build.MODEL);
		return entry;
	}

	/**
	 * POSTs the entry as JSON to the policy's ad URL. Null when there is no answer.
	 */
	private static AdResponseEntry send(AdRequestEntry entry) {
		AndroidHttpClient client = null;
		try {
			client = HttpClientFactory.create();
			HttpPost post = new HttpPost(net.zallarel.sdk.core.AdConfig.adUrl);
			post.setEntity(new StringEntity(AdRequestEntry.toJson(entry).toString(), ContentType.APPLICATION_JSON));
			HttpResponse response = client.execute(post);
			HttpEntity body = response.getEntity();
			return body == null ? null : AdResponseEntry.fromJson(EntityUtils.toString(body, "UTF-8"));
		} catch (Exception e) {
			ToastLog.warn("Ad request failed", e);
			return null;
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	private void onResponse(AdResponseEntry response) {
		if (response == null || response.getResult() == AdResponseEntry.RESULT_ERROR
				|| response.getAdm().length() < 1) {
			container.notifyAdFailed(AdError.NO_FILL);
			return;
		}

		try {
			configuration = new AdConfig(Uri.parse(response.getClick()).getQueryParameter("id"));
		} catch (Exception e) {
			configuration = new AdConfig(null);
		}

		JSONObject params = new JSONObject();
		try {
			params.put("Html-Response-Body", response.getAdm());
			params.put("Clickthrough-Url", response.getClick());
			params.put("Ad-Width", String.valueOf(response.getWidth()));
			params.put("Ad-Height", String.valueOf(response.getHeight()));
		} catch (Exception e) {
			ToastLog.warn("Ad parameters", e);
		}
		container.loadAd(AdViewResolver.resolveViewClass("html", null), params.toString());
	}
}
