package app.reflect;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    /**
     * Creates a dynamic proxy for handling method invocation.
     *
     * @param interfaceClass the interface to proxy
     * @param handler the invocation handler
     * @param <T> the interface type
     * @return a proxied instance or null if the handler is null
     */
    @Nullable
    public static <T> T createProxy(@NonNull Class<T> interfaceClass, @Nullable InvocationHandler handler) {
        // A null handler yields null instead of a proxy, so callers must check the result.
        if (handler == null) {
            return null;
        }
        // Uses this class's loader, not the interface's. Proxy.newProxyInstance throws
        // IllegalArgumentException if interfaceClass is not visible from it or is not an
        // interface.
        return interfaceClass.cast(
                Proxy.newProxyInstance(
                        ProxyUtils.class.getClassLoader(),
                        new Class[]{interfaceClass},
                        handler
                )
        );
    }

    /**
     * Checks if a feature is enabled or exists in dev builds.
     *
     * @param features the set of feature identifiers
     * @param feature the feature to check
     * @return true if feature is present or available in dev build
     */
    public static boolean containsOrDevVariant(Collection<String> features, String feature) {
        // An exact match always counts. The ":dev" form counts only on userdebug or eng builds,
        // e.g. "scan:dev" enables "scan" there but not on user builds.
        return features.contains(feature) || (isDebugBuild() && features.contains(feature + ":dev"));
    }

    /**
     * Resolves and returns a reflective {@link Method} for a given {@link Method}
     * using the provided {@link ClassLoader}.
     *
     * @param method      the original method
     * @param classLoader the class loader to use
     * @return the resolved method
     * @throws ClassNotFoundException if the declaring class cannot be found
     * @throws NoSuchMethodException  if the method does not exist
     */
    public static Method resolveMethod(Method method, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // Loads and initialises the declaring class by name through the given loader. Parameter
        // types still come from the original method, so they must be the same Class objects in
        // both loaders.
        Class<?> hostClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        // getDeclaredMethod finds only methods declared on that exact class, not inherited ones.
        return hostClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
    }

    /**
     * Wraps a target object into a delegating invocation handler for proxy usage.
     *
     * @param target the object to wrap
     * @return an invocation handler, or null if target is null
     */
    @Nullable
    public static InvocationHandler wrapHandler(@Nullable Object target) {
        return target == null ? null : new DelegatingHandler(target);
    }

    /**
     * Determines if the current build is a development build.
     *
     * @return true if the build is a "userdebug" or "eng" variant
     */
    public static boolean isDebugBuild() {
        String buildType = Build.TYPE;
        return "userdebug".equals(buildType) || "eng".equals(buildType);
    }

    /**
     * Handler that delegates method calls from proxy to the wrapped target object.
     */
    public static class DelegatingHandler implements InvocationHandler {
        public final Object target;

        public DelegatingHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Resolves against the target's own loader. For an interface method, invoking the
            // resolved Method on the target dispatches to the target's implementation.
            ClassLoader loader = target.getClass().getClassLoader();
            try {
                Method delegateMethod = resolveMethod(method, loader);
                return delegateMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception so callers see it unwrapped, as if they had
                // called the target directly.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup or access failures, rather than errors raised by the target, surface as
                // unchecked exceptions.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}
