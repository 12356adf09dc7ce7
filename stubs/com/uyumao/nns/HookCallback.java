// Stands in for uyumao's com.uyumao.nns.HookCallback (method-hook library, not served): the callback
// of a method hook.
package com.uyumao.nns;

public abstract class HookCallback {
}
