package com.cybevik.ads.common.util;

import java.lang.reflect.Method;

/**
 * Calls methods that the compile-time API level does not show.
 */
public class ReflectiveInvoker {

    /**
     * A call of a method without arguments, looked up by name on the target's class and its
     * superclasses, private ones included.
     */
    public static class MethodCall {
        private final Object target;
        private final String methodName;
        private Method method;

        public MethodCall(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
        }

        public MethodCall prepare() throws NoSuchMethodException {
            // Walks up from the runtime class so inherited methods are found; the most derived
            // declaration of the name wins.
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    method = type.getDeclaredMethod(methodName);
                    // Lets private and package-private methods be called as well.
                    method.setAccessible(true);
                    return this;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            // Reached only when no class in the chain declares a method of this name without
            // arguments.
            throw new NoSuchMethodException(methodName);
        }

        public Object invoke() throws Exception {
            // prepare must have succeeded first; until then method is null.
            return method.invoke(target);
        }
    }
}
