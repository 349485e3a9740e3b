/*
 * Stand-in for the connectivity service (the "connectivity" binder) in what the app asks of it:
 * the global HTTP proxy, none at start. Other calls answer like an absent service (null, 0, false).
 */
package standin;

import android.net.ProxyInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class Connectivity implements InvocationHandler {
    private ProxyInfo globalProxy;

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "setGlobalProxy":
                // Sets the proxy with no permission check, which the platform service performs.
                globalProxy = (ProxyInfo) args[0];
                return null;
            case "getGlobalProxy":
                return globalProxy;
            default:
                return Host.absent(method.getReturnType());
        }
    }
}
