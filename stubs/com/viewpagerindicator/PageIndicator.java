// Stands in for Android-ViewPagerIndicator's PageIndicator (com.viewpagerindicator.PageIndicator;
// only an apklib is served): an indicator that follows a ViewPager. The member its callers use.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
}
