/*
 * Fetches the ad policy from the policy server, clamps each value into its allowed range and
 * publishes it to the static fields of AdSettings and AdConfig, while storing the clamped values
 * in PrefStore. requestPolicyIfDue uses the stored request time to decide whether a fetch is due
 * and, if so, starts a PolicyRequestTask thread that calls requestPolicy. requestPolicy downloads
 * the JSON and hands it to applyPolicyEntry. readPolicy2 applies the same clamping rules to values
 * already in PrefStore, so settings can be restored without a network call. A failure while
 * applying falls back to resetDefaults, which rewrites only AdSettings.
 */
package net.zallarel.sdk;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import net.zallarel.sdk.core.AdConfig;
import net.zallarel.sdk.core.AdSettings;
import net.zallarel.sdk.core.BrowserListLoader;
import net.zallarel.sdk.request.HttpClientFactory;
import net.zallarel.sdk.util.PrefStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 광고 정책을 서버에 요청하고 응답 처리를 담당하는 객체
 */
public class PolicyManager {

    public static final String LOG_TAG = PolicyManager.class.getSimpleName();

    // 광고 정책 초기값 설정
    public static void resetDefaults() {
        // These values match the fallbacks used when a stored or received value is 0 or
        // INVALID_VALUE, except clickCoolTime 30000 and refreshTime 25000, which match only the
        // INVALID_VALUE case. AdConfig.adUrl and PrefStore are left unchanged.
        AdSettings.andVer = 8;
        AdSettings.toastEnabled = 0;
        AdSettings.fgPeriod = 1000;
        AdSettings.bgPeriod = 5000;
        // The elapsed counters are zeroed only here; the other methods in this class do not touch
        // them.
        AdSettings.fgElapsedTime = 0;
        AdSettings.bgElapsedTime = 0;
        AdSettings.closeCoolTime = 1200000;
        AdSettings.clickCoolTime = 30000;
        AdSettings.touchCoolTime = 5000;
        AdSettings.reqCoolTime = 7000;
        AdSettings.refreshTime = 25000;
        AdSettings.showTime = 0;
    }

    /**
     * 서버에 광고 정책을 요청해야 되는지 여부를 판정하고 비동기로 요청
     */
    public static void requestPolicyIfDue() {

        // 0 stands for never requested, which forces a request on the first run.
        long requestedTime = 0;

        if (PrefStore.getInstance().contains2(PrefStore.KEY_POLICY_REQUESTED_TIME)) {
            requestedTime = PrefStore.getInstance().getLong2(PrefStore.KEY_POLICY_REQUESTED_TIME);
        }

        // 지난 정책 요청 시간으로부터 경과한 시간
        long intervalTime = System.currentTimeMillis() - requestedTime;

        // 광고 정책을 처음 요청하거나 업데이트해야 될 시기가 되었다면...
        if ((requestedTime == 0) || (intervalTime > AdSettings.policyRequestInterval)) {
            // The time is stored before the thread starts, so later calls within the interval do
            // nothing, even while the fetch is still running or if it fails. Example: with
            // requestedTime 10000 and a current time of 70000, the interval is 60000, and a
            // request starts only if that exceeds AdSettings.policyRequestInterval.
            PrefStore.getInstance().putLong2(PrefStore.KEY_POLICY_REQUESTED_TIME, System.currentTimeMillis());
            // The fetch runs off the caller's thread; PolicyRequestTask only forwards to
            // requestPolicy.
            new Thread(new PolicyRequestTask()).start();
        }
    }

    /**
     * 현재 preference 에 저장된 광고 정책을 읽어들임
     */
    public static void readPolicy2() {

        // Each value starts at its default and is replaced only when PrefStore holds its key. The
        // keys match the AdPolicyEntry KEY_ strings that applyPolicyEntry writes.
        try {
            String adUrl = "https://adn.adserver.example:13802/tofactory/ads";
            int andVer = 8;
            int toastEnabled = 0;
            int fgPeriod = 1000;
            int bgPeriod = 5000;

            int closeCoolTime = 1200000;
            int clickCoolTime = 30000;
            int touchCoolTime = 5000;
            int reqCoolTime = 7000;
            int refreshTime = 25000;
            int showTime = 0;

            // This text is passed to BrowserListLoader.load when no browser list has been stored
            // yet.
            String browserList = "init_browser_list";
            String externalIp = "";
            String providerInfo = "";
            String bidFloorInfo = "";
            String extra = "";

            if (PrefStore.getInstance().contains2("ad_url")) {
                adUrl = PrefStore.getInstance().getString2("ad_url");
            }

            if (PrefStore.getInstance().contains2("and_ver")) {
                andVer = PrefStore.getInstance().getInt2("and_ver");
            }

            if (PrefStore.getInstance().contains2("toast_enabled")) {
                toastEnabled = PrefStore.getInstance().getInt2("toast_enabled");
            }

            if (PrefStore.getInstance().contains2("fg_period")) {
                fgPeriod = PrefStore.getInstance().getInt2("fg_period");
            }

            if (PrefStore.getInstance().contains2("bg_period")) {
                bgPeriod = PrefStore.getInstance().getInt2("bg_period");
            }

            if (PrefStore.getInstance().contains2("close_cool_time")) {
                closeCoolTime = PrefStore.getInstance().getInt2("close_cool_time");
            }

            if (PrefStore.getInstance().contains2("click_cool_time")) {
                clickCoolTime = PrefStore.getInstance().getInt2("click_cool_time");
            }

            if (PrefStore.getInstance().contains2("touch_cool_time")) {
                touchCoolTime = PrefStore.getInstance().getInt2("touch_cool_time");
            }

            if (PrefStore.getInstance().contains2("req_cool_time")) {
                reqCoolTime = PrefStore.getInstance().getInt2("req_cool_time");
            }

            if (PrefStore.getInstance().contains2("refresh_time")) {
                refreshTime = PrefStore.getInstance().getInt2("refresh_time");
            }

            if (PrefStore.getInstance().contains2("show_time")) {
                showTime = PrefStore.getInstance().getInt2("show_time");
            }

            if (PrefStore.getInstance().contains2("browser_list")) {
                browserList = PrefStore.getInstance().getString2("browser_list");
            }

            if (PrefStore.getInstance().contains2("external_ip")) {
                externalIp = PrefStore.getInstance().getString2("external_ip");
            }

            if (PrefStore.getInstance().contains2("provider_info")) {
                providerInfo = PrefStore.getInstance().getString2("provider_info");
            }

            if (PrefStore.getInstance().contains2("bid_floor")) {
                bidFloorInfo = PrefStore.getInstance().getString2("bid_floor");
            }

            if (PrefStore.getInstance().contains2("extra")) {
                extra = PrefStore.getInstance().getString2("extra");
            }

            // From here the clamping repeats applyPolicyEntry rule for rule. Values written by
            // applyPolicyEntry were already clamped, so applying the rules again leaves them
            // unchanged.
            if (adUrl == null || adUrl.length() < 1) {
                adUrl = "https://adn.adserver.example:13802/tofactory/ads";
            }
            AdConfig.adUrl = adUrl;

            // Example: a stored 5 becomes 8, and 0 or -1 also become 8.
            if (andVer == 0) {
                andVer = 8;
            } else if (andVer == AdPolicyEntry.INVALID_VALUE) {
                andVer = 8;
            } else if (andVer < 8) {
                andVer = 8;
            }
            AdSettings.andVer = andVer;

            if (toastEnabled == 0) {
                toastEnabled = 0;
            } else if (toastEnabled == AdPolicyEntry.INVALID_VALUE) {
                toastEnabled = 0;
            }
            AdSettings.toastEnabled = toastEnabled;

            if (fgPeriod == 0) {
                fgPeriod = 1000;
            } else if (fgPeriod == AdPolicyEntry.INVALID_VALUE) {
                fgPeriod = 1000;
            } else if (fgPeriod < 500) {
                fgPeriod = 500;
            } else if (fgPeriod > 5000) {
                fgPeriod = 5000;
            }
            AdSettings.fgPeriod = fgPeriod;

            if (bgPeriod == 0) {
                bgPeriod = 5000;
            } else if (bgPeriod == AdPolicyEntry.INVALID_VALUE) {
                bgPeriod = 5000;
            } else if (bgPeriod < 1000) {
                bgPeriod = 1000;
            } else if (bgPeriod > 30000) {
                bgPeriod = 30000;
            }
            AdSettings.bgPeriod = bgPeriod;

            if (closeCoolTime == 0) {
                closeCoolTime = 1200000;
            } else if (closeCoolTime == AdPolicyEntry.INVALID_VALUE) {
                closeCoolTime = 1200000;
            } else if (closeCoolTime < 60000) {
                closeCoolTime = 60000;
            }
            AdSettings.closeCoolTime = closeCoolTime;

            // Unlike the touch and request cool times, a click cool time of 0 is kept as 0. A
            // value of -1 becomes 30000, and any other value below 10000 becomes 10000.
            if (clickCoolTime == 0) {
                clickCoolTime = 0;
            } else if (clickCoolTime == AdPolicyEntry.INVALID_VALUE) {
                clickCoolTime = 30000;
            } else if (clickCoolTime < 10000) {
                clickCoolTime = 10000;
            }
            AdSettings.clickCoolTime = clickCoolTime;

            if (touchCoolTime == 0) {
                touchCoolTime = 5000;
            } else if (touchCoolTime == AdPolicyEntry.INVALID_VALUE) {
                touchCoolTime = 5000;
            } else if (touchCoolTime < 3000) {
                touchCoolTime = 3000;
            }
            AdSettings.touchCoolTime = touchCoolTime;

            if (reqCoolTime == 0) {
                reqCoolTime = 7000;
            } else if (reqCoolTime == AdPolicyEntry.INVALID_VALUE) {
                reqCoolTime = 7000;
            } else if (reqCoolTime < 1000) {
                reqCoolTime = 1000;
            }
            AdSettings.reqCoolTime = reqCoolTime;

            // A refreshTime of 0 is kept, -1 becomes 25000, and any other value below 10000
            // becomes 10000; for example, 4000 becomes 10000.
            if (refreshTime == 0) {
                refreshTime = 0;
            } else if (refreshTime == AdPolicyEntry.INVALID_VALUE) {
                refreshTime = 25000;
            } else if (refreshTime < 10000) {
                refreshTime = 10000;
            }
            AdSettings.refreshTime = refreshTime;

            // A showTime of 0 or -1 stays 0, and any other value below 20000 becomes 20000; there
            // is no upper bound.
            if (showTime == 0) {
                showTime = 0;
            } else if (showTime == AdPolicyEntry.INVALID_VALUE) {
                showTime = 0;
            } else if (showTime < 20000) {
                showTime = 20000;
            }
            AdSettings.showTime = showTime;

            // The browser list text goes to BrowserListLoader and the provider text goes to
            // ProviderManager exactly as stored.
            BrowserListLoader.load(browserList);

            ProviderManager.setupProviderInfo(providerInfo);

        } catch (Exception ex) {
            // resetDefaults restores AdSettings only, so AdConfig.adUrl keeps whatever was
            // assigned before the failure.
            resetDefaults();
            Log.d(LOG_TAG, "readPolicy()");
        }
    }

    /**
     * 서버로부터 광고 정책을 요청하고 그 응답을 파싱하여 해당 정책을 적용
     */
    static synchronized void requestPolicy() {
        // The method is synchronized on the class, so fetches started by overlapping
        // PolicyRequestTask threads run one after another.
        String adKey = PrefStore.getInstance().getString2(PrefStore.KEY_AD_KEY);
        String adPriority = PrefStore.getInstance().getString2(PrefStore.KEY_AD_PRIORITY);

        if (adPriority == null || adPriority.length() < 1) {
            adPriority = "0";
        }

        StringBuilder builder = new StringBuilder();
        // Example: with an empty stored priority and adKey k, the URL ends in
        // ?v=5&priority=0&adkey=k. The key is appended exactly as stored.
        builder.append("https://policy.adserver.example:13802/topolicy/policy?v=").append(AdPolicyEntry.POLICY_VERSION)
                .append("&priority=").append(adPriority)
                .append("&adkey=").append(adKey);

        HttpGet httpGet = new HttpGet(builder.toString());

        AndroidHttpClient androidHttpClient = null;

        try {
            androidHttpClient = HttpClientFactory.create();

            HttpResponse httpClientResponse = androidHttpClient.execute(httpGet);

            HttpEntity entity = httpClientResponse.getEntity();

            // A response with no entity leaves json empty, and applyPolicyEntry then changes
            // nothing.
            String json = "";

            if (entity != null) {
                json = EntityUtils.toString(entity, "UTF-8");
            }

            // The body is applied whatever the HTTP status; only a body whose tag equals
            // ENTRY_TYPE has any effect.
            applyPolicyEntry(json);
        } catch (Exception e) {
            // 오류가 발생한 경우에는 기본 설정값 또는 기존값을 신뢰한다.
            Log.e(LOG_TAG, "requestPolicy() : failed requst-policy");
        } finally {
            // The client is closed whether or not execute succeeds. It is null only if
            // HttpClientFactory.create threw.
            if (androidHttpClient != null) {
                androidHttpClient.close();
            }
        }
    }

    /**
     * 서버에서 수신한 광고 정책을 현재 시스템에 적용
     */
    private static void applyPolicyEntry(String policyEntry) {
        // Null or empty text is ignored, leaving every setting as it was.
        if (policyEntry != null && !policyEntry.equals("")) {
            try {
                // fromJson returns null for text that is not a JSON object. The getTag call then
                // throws, and the catch below resets AdSettings to defaults.
                AdPolicyEntry adPolicyEntry = AdPolicyEntry.fromJson(policyEntry);

                String tag = adPolicyEntry.getTag();

                // Any JSON object whose tag is not ENTRY_TYPE, including one with no tag, is
                // ignored as a whole.
                if (tag != null && tag.equals(AdPolicyEntry.ENTRY_TYPE)) {
                    String adUrl = adPolicyEntry.getAdUrl();
                    int andVer = adPolicyEntry.getAndVer();
                    int toastEnabled = adPolicyEntry.getToastEnabled();
                    int fgPeriod = adPolicyEntry.getFgPeriod();
                    int bgPeriod = adPolicyEntry.getBgPeriod();

                    int closeCoolTime = adPolicyEntry.getCloseCoolTime();
                    int clickCoolTime = adPolicyEntry.getClickCoolTime();
                    int touchCoolTime = adPolicyEntry.getTouchCoolTime();
                    int reqCoolTime = adPolicyEntry.getReqCoolTime();
                    int refreshTime = adPolicyEntry.getRefreshTime();
                    int showTime = adPolicyEntry.getShowTime();

                    String browserList = adPolicyEntry.getBrowserList();
                    String externalIp = adPolicyEntry.getExternalIp();
                    String providerInfo = adPolicyEntry.getProviderInfo();
                    String bidFloorInfo = adPolicyEntry.getBidFloor();
                    String extra = adPolicyEntry.getExtra();

                    // Each value is clamped and published to AdSettings or AdConfig first; the
                    // same clamped values are then stored in PrefStore for readPolicy2.
                    if (adUrl == null || adUrl.length() < 1) {
                        adUrl = "https://adn.adserver.example:13802/tofactory/ads";
                    }
                    AdConfig.adUrl = adUrl;

                    // 안드로이드 버전, 8 미만은 8로 맞춘다
                    if (andVer == 0) {
                        andVer = 8;
                    } else if (andVer == AdPolicyEntry.INVALID_VALUE) {
                        andVer = 8;
                    } else if (andVer < 8) {
                        andVer = 8;
                    }
                    AdSettings.andVer = andVer;

                    // 토스트 광고 제공 여부
                    if (toastEnabled == 0) {
                        toastEnabled = 0;
                    } else if (toastEnabled == AdPolicyEntry.INVALID_VALUE) {
                        toastEnabled = 0;
                    }
                    AdSettings.toastEnabled = toastEnabled;

                    // 광고 요청 주기, 단위는 millisecond이며 1000이면 1 second
                    // 디폴트 값 = 1초, 최소 0.5초, 최대 5초
                    if (fgPeriod == 0) {
                        fgPeriod = 1000;
                    } else if (fgPeriod == AdPolicyEntry.INVALID_VALUE) {
                        fgPeriod = 1000;
                    } else if (fgPeriod < 500) {
                        fgPeriod = 500;
                    } else if (fgPeriod > 5000) {
                        fgPeriod = 5000;
                    }
                    // Example: fgPeriod 300 becomes 500, 8000 becomes 5000, and 0 or -1 become
                    // 1000.
                    AdSettings.fgPeriod = fgPeriod;

                    // 디폴트 값 = 5초, 최소 1초, 최대 30초
                    if (bgPeriod == 0) {
                        bgPeriod = 5000;
                    } else if (bgPeriod == AdPolicyEntry.INVALID_VALUE) {
                        bgPeriod = 5000;
                    } else if (bgPeriod < 1000) {
                        bgPeriod = 1000;
                    } else if (bgPeriod > 30000) {
                        bgPeriod = 30000;
                    }
                    AdSettings.bgPeriod = bgPeriod;

                    // 광고 차단 쿨타임, 광고를 닫으면 이 시간 후에 다시 보여준다. 20분이 기본값
                    if (closeCoolTime == 0) {
                        closeCoolTime = 1200000;
                    } else if (closeCoolTime == AdPolicyEntry.INVALID_VALUE) {
                        closeCoolTime = 1200000;
                    } else if (closeCoolTime < 60000) {
                        closeCoolTime = 60000;
                    }
                    // There is no upper bound here: 30000 becomes 60000, while 3600000 is kept.
                    AdSettings.closeCoolTime = closeCoolTime;

                    // 광고 클릭 쿨타임, 광고 클릭 후 2번 중복 클릭을 막아준다. 30초가 기본값
                    if (clickCoolTime == 0) {
                        clickCoolTime = 0;
                    } else if (clickCoolTime == AdPolicyEntry.INVALID_VALUE) {
                        clickCoolTime = 30000;
                    } else if (clickCoolTime < 10000) {
                        clickCoolTime = 10000;
                    }
                    AdSettings.clickCoolTime = clickCoolTime;

                    // 광고 차단 쿨타임, 광고를 터치하면 이 시간 후에 다시 터치할 수 있다. 5초가 기본값
                    if (touchCoolTime == 0) {
                        touchCoolTime = 5000;
                    } else if (touchCoolTime == AdPolicyEntry.INVALID_VALUE) {
                        touchCoolTime = 5000;
                    } else if (touchCoolTime < 3000) {
                        touchCoolTime = 3000;
                    }
                    AdSettings.touchCoolTime = touchCoolTime;

                    // 광고 차단 쿨타임, 광고를 요청하면 이 시간 후에 다시 요청할 수 있다. 7초가 기본값
                    if (reqCoolTime == 0) {
                        reqCoolTime = 7000;
                    } else if (reqCoolTime == AdPolicyEntry.INVALID_VALUE) {
                        reqCoolTime = 7000;
                    } else if (reqCoolTime < 1000) {
                        reqCoolTime = 1000;
                    }
                    AdSettings.reqCoolTime = reqCoolTime;

                    // 광고 자동 새로 고침 시간, 광고 표시 후 이 시간 후에 새로고침한다. 25초가 기본값
                    if (refreshTime == 0) {
                        refreshTime = 0;
                    } else if (refreshTime == AdPolicyEntry.INVALID_VALUE) {
                        refreshTime = 25000;
                    } else if (refreshTime < 10000) {
                        refreshTime = 10000;
                    }
                    AdSettings.refreshTime = refreshTime;

                    // 광고 자등 사라짐 시간, 광고 표시 후 이 시간 후에 가려진다. 0초가 기본값
                    if (showTime == 0) {
                        showTime = 0;
                    } else if (showTime == AdPolicyEntry.INVALID_VALUE) {
                        showTime = 0;
                    } else if (showTime < 20000) {
                        showTime = 20000;
                    }
                    AdSettings.showTime = showTime;

                    // If this load throws, nothing below is stored, and the catch replaces the
                    // AdSettings values just set with the defaults.
                    BrowserListLoader.load(browserList);

                    // These literal keys are the ones readPolicy2 looks up, so renaming one here
                    // needs the same change there.
                    PrefStore.getInstance().putString2("ad_url", adUrl);
                    PrefStore.getInstance().putInt2("and_ver", andVer);
                    PrefStore.getInstance().putInt2("toast_enabled", toastEnabled);
                    PrefStore.getInstance().putInt2("fg_period", fgPeriod);
                    PrefStore.getInstance().putInt2("bg_period", bgPeriod);
                    PrefStore.getInstance().putInt2("close_cool_time", closeCoolTime);
                    PrefStore.getInstance().putInt2("click_cool_time", clickCoolTime);
                    PrefStore.getInstance().putInt2("touch_cool_time", touchCoolTime);
                    PrefStore.getInstance().putInt2("req_cool_time", reqCoolTime);
                    PrefStore.getInstance().putInt2("refresh_time", refreshTime);
                    PrefStore.getInstance().putInt2("show_time", showTime);
                    PrefStore.getInstance().putString2("browser_list", browserList);
                    // External IP, bid floor and extra are stored only; none of them is published
                    // to AdSettings.
                    PrefStore.getInstance().putString2("external_ip", externalIp);
                    PrefStore.getInstance().putString2("provider_info", providerInfo);
                    PrefStore.getInstance().putString2("bid_floor", bidFloorInfo);
                    PrefStore.getInstance().putString2("extra", extra);

                    // Provider setup runs after the writes, so if it throws, the new values remain
                    // in PrefStore while the catch resets AdSettings.
                    ProviderManager.setupProviderInfo(providerInfo);
                }
            } catch (Exception ex) {
                // Only AdSettings is reset; AdConfig.adUrl and any PrefStore writes already made
                // remain.
                resetDefaults();
                Log.d(LOG_TAG, "makeupBrowserList()");
            }
        }
    }
}
