package com.ixvebex.app.utils;

import glide.BaseGlideModule;

/**
 * Empty subclass; all configuration is inherited from BaseGlideModule.
 */
public class MyAppGlideModule extends BaseGlideModule {
}
