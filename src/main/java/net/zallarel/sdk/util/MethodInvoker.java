package net.zallarel.sdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Invoke the specified method by reflection. The class uses a builder-style syntax.
 */
public class MethodInvoker {

	// Parameters
	private final Object target;
	private final String methodName;

	private boolean staticCall;
	private boolean accessible;

	private List paramTypes;
	private List args;

	public MethodInvoker(final Object target, final String methodName) {
		this.target = target;
		this.methodName = methodName;
		this.paramTypes = new ArrayList();
		this.args = new ArrayList();

		// A null target leaves the class unset, so a static call on a null target needs
		// useStaticClass().
		this.targetClass = target != null ? target.getClass() : null;
	}

	private Class targetClass;

	/**
	 * Indicates that the method should be made accessible before it is invoked.
	 * 
	 * @return This invoker, for chaining.
	 */
	public MethodInvoker makeAccessible() {
		accessible = true;
		return this;
	}

	/**
	 * Indicates that we have a static class method.
	 * 
	 * @param targetClass
	 *            - the class we are using.
	 * @return This invoker, for chaining.
	 */
	public MethodInvoker useStaticClass(final Class targetClass) {
		// Static calls pass null as the receiver in invoke(), so the constructor's target is then
		// ignored.
		staticCall = true;
		this.targetClass = targetClass;
		return this;
	}

	/**
	 * Adds a new known parameter.
	 * 
	 * @param paramType
	 *            - type of the parameter.
	 * @param arg
	 *            - the argument that will be supplied to the method.
	 * @return This invoker, for chaining.
	 */
	public MethodInvoker addParam(final Class paramType, final Object arg) {
		// Types and arguments are appended together so index i of each list stays paired. Lookup
		// uses the types and invoke uses the arguments, in the same order.
		paramTypes.add(paramType);
		args.add(arg);
		return this;
	}

	/**
	 * Invoke the specified method using the arguments supplied to this class.
	 * 
	 * @return The return value.
	 * @throws IllegalAccessException
	 *             A field or method was inaccessible.
	 * @throws NoSuchMethodException
	 *             Unable to find a method matching the arguments.
	 * @throws InvocationTargetException
	 *             The invoked method threw an exception.
	 */
	public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// With no params this is an empty array, which selects a no-argument method.
		Class[] paramArray = new Class[paramTypes.size()];

		// Perform the method lookup
		paramArray = (Class[]) paramTypes.toArray(paramArray);
		final Method method = MethodLookup.getMethod(targetClass, methodName, paramArray);

		if (accessible) {
			// Must be set on this Method before invoke() is called.
			method.setAccessible(true);
		}

		// Perform invocation
		final Object[] argsArray = args.toArray();

		if (staticCall) {
			return method.invoke(null, argsArray);
		} else {
			return method.invoke(target, argsArray);
		}
	}
}
