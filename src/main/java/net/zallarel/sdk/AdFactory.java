/*
 * Static entry point that builds a CustomEventBanner through an overridable instance method, so
 * replacing the protected instance changes what create returns.
 */
package net.zallarel.sdk;

public class AdFactory {
	
	protected static AdFactory instance = new AdFactory();
	
	public static CustomEventBanner create(AdContainer delegate, String className, String label) {
		return instance.createAd(delegate, className, label);
	}
	
	protected CustomEventBanner createAd(AdContainer delegate, String className, String label) {
		return new CustomEventBanner(delegate, className, label);
	}
}
