package net.zallarel.sdk.request;

import android.net.http.AndroidHttpClient;

import net.zallarel.sdk.core.SdkInfo;

public class HttpClientFactory {

    /**
     * A new client for each request; the caller closes it.
     */
    public static AndroidHttpClient create() {
        return AndroidHttpClient.newInstance("ZallaRel-SDK/" + SdkInfo.version);
    }
}
