/*
 * Builds a BannerAdapter from a class name using reflection. The class is loaded by name and
 * checked with asSubclass, which throws ClassCastException for a non-BannerAdapter. It is then
 * created through its no-argument constructor, which is first made accessible so that non-public
 * constructors also work. Reflective failures propagate to the caller, and the static instantiate
 * delegates to the private instance.
 */
package net.zallarel.sdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory {
	
	private static ReflectiveFactory instance = new ReflectiveFactory();
	
	public static BannerAdapter instantiate(String className) 
			throws 
			ClassNotFoundException, 
			IllegalAccessException, 
			InstantiationException, 
			NoSuchMethodException, 
			InvocationTargetException {
		return instance.instantiateClass(className);
	}
	
	protected BannerAdapter instantiateClass(String className) 
			throws 
			ClassNotFoundException, 
			IllegalAccessException, 
			InstantiationException, 
			NoSuchMethodException, 
			InvocationTargetException {
		Class bannerClass = Class.forName(className);
		Class bannerAdapterClass = bannerClass.asSubclass(BannerAdapter.class);
		Constructor bannerConstructor = bannerAdapterClass.getDeclaredConstructor((Class[])null);
		bannerConstructor.setAccessible(true);
		BannerAdapter bannerAdapter = (BannerAdapter)bannerConstructor.newInstance((Object[])null);
		return bannerAdapter;
	}
}
