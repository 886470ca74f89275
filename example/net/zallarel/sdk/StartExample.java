package net.zallarel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.toastplugin.ToastManager;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import net.zallarel.sdk.core.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServerStub;

/**
 * The host's part, run by name (README): a plain Activity stands for the game's and starts the SDK
 * as Unity does, against the stand-in server, for about a minute of the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		String policy = System.getenv().getOrDefault("POLICY_JSON", "stubs/policy.json");
		String ad = System.getenv().getOrDefault("AD_JSON", "stubs/ad.json");
		AdServerStub server = new AdServerStub(Paths.get(policy), Paths.get(ad));
		Set<AdWebView> finished = new HashSet<AdWebView>();

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ToastManager.getInstance().StartZallaRel(game);
		Thread.sleep(500);

		for (int second = 1; second <= 60; second++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

			// Robolectric does not launch the activities the SDK starts; Android would.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				System.out.println(second + " s: started " + started);
				Robolectric.buildActivity(RequestActivity.class, started).setup();
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
			}

			// Robolectric's web view loads nothing, so it is told that its page finished.
			AdWebView webView = AdRequestManager.adView == null ? null : loadingWebView(AdRequestManager.adView);
			if (webView != null && finished.add(webView)) {
				System.out.println(second + " s: markup loaded: " + new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT), "UTF-8"));
				shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
				System.out.println(second + " s: view tree shown:");
				print(AdRequestManager.adView, "  ");
			}
		}

		System.out.println("Policy in force: toastEnabled=" + AdSettings.toastEnabled + " andVer=" + AdSettings.andVer
				+ " fgPeriod=" + AdSettings.fgPeriod + " bgPeriod=" + AdSettings.bgPeriod
				+ " closeCoolTime=" + AdSettings.closeCoolTime + " clickCoolTime=" + AdSettings.clickCoolTime
				+ " touchCoolTime=" + AdSettings.touchCoolTime + " reqCoolTime=" + AdSettings.reqCoolTime
				+ " refreshTime=" + AdSettings.refreshTime + " showTime=" + AdSettings.showTime
				+ " adUrl=" + net.zallarel.sdk.core.AdConfig.adUrl);
		System.out.println("Requests the stand-in got: " + server.requests.size());
		server.stop();
	}

	/** The web view that the container's banner adapter is loading. */
	private static AdWebView loadingWebView(AdContainer container) throws Exception {
		Object banner = field(container, "banner");
		Object adapter = banner == null ? null : field(banner, "customEvent");
		return adapter == null ? null : (AdWebView) field(adapter, "webView");
	}

	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getTag() != null ? " tag=" + view.getTag() : "")
				+ " " + view.getLayoutParams().width + "x" + view.getLayoutParams().height);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
