package com.ixvebex.app.prefs;

import util.ServiceLocator;

/**
 * Cached search conditions and model lists, as JSON.
 */
public class CacheConfig extends ServiceLocator {
}
