package net.zallarel.sdk.util;

import java.lang.reflect.Method;

public class MethodLookup {

    /**
     * Finds a declared method of any visibility, searching from the class up through its
     * superclasses.
     */
    public static Method getMethod(Class targetClass, String methodName, Class[] paramTypes)
            throws NoSuchMethodException {
        // Walks only the superclass chain, never interfaces, and returns the first match, so a
        // subclass declaration shadows one of the same signature higher up.
        for (Class c = targetClass; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                // Try the superclass.
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
