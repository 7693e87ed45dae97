/*
 * Builds a proxy for any interface whose every call is only logged by method name and returns
 * null.
 */
package de.galvovio.core.util.tracking.dummyTracking;

import de.galvovio.core.util.L;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DummyTracker {

    public static <T> T instance (Class<T> iface) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                new DummyTrackingMapInvocationHelper());
    }

    private static class DummyTrackingMapInvocationHelper implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            L.track("TRACKING EVENT: " + method.getName());
            // Null suits the void methods of TrackingMap; a method returning a primitive would
            // throw on unboxing.
            return null;
        }

    }
}
