package com.ixvebex.app.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all configuration is inherited from AppGlideModule.
 */
public class MyAppGlideModule extends AppGlideModule {
}
