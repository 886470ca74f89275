package net.zallarel.sdk.core;

/**
 * Why an ad could not be shown. CustomEventBanner hands it on to its AdContainer.
 */
public enum AdError {
	NO_FILL,
	NETWORK_TIMEOUT,
	ADAPTER_NOT_FOUND,
	UNSPECIFIED
}
