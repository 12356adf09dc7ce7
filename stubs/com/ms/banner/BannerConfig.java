// Stands in for ms Banner (com.ms.banner.BannerConfig, not served): the indicator styles.
package com.ms.banner;

public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
}
