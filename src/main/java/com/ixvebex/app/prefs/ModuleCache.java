package com.ixvebex.app.prefs;

import util.ServiceLocator;

/**
 * The cached recommended forum modules.
 */
public class ModuleCache extends ServiceLocator {
}
