// Stands in for uyumao's com.uyumao.nns.Nns (native method-hook library, not served). Hooking needs
// its Android native code, which cannot run here, so no hook is installed: c returns null.
package com.uyumao.nns;

import java.lang.reflect.Method;

public class Nns {

    public static Object c(Method method, HookCallback callback) {
        return null;
    }
}
