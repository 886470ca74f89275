package net.zallarel.sdk;

/**
 * Per-ad configuration: the package of the advertised app (the id of a store link), or null.
 */
public class AdConfig {

	private final String packageName;

	public AdConfig(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
