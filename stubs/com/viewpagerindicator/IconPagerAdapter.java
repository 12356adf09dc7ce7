// Stands in for Android-ViewPagerIndicator (com.viewpagerindicator.IconPagerAdapter; only an apklib
// is served): a pager adapter that also gives an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
