/*
 * Three display modes; ToastConfig holds the current one, starting at NORMAL.
 */
package net.zallarel.sdk.core;

public enum DisplayMode {
	NORMAL,
	TRUNCATED,
	DISABLED
}
