/*
 * Hosts two tabs, second-hand and rental listings, each backed by its own fragment inside a single
 * container. onCreate builds the fragment list, reusing any fragment the fragment manager restored
 * under its class-name tag. initTabs then binds the tab titles and shows the first fragment.
 * Selecting a tab hides every visible fragment and adds or shows the chosen one, so fragments stay
 * alive across switches instead of being replaced.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvebex.app.R;
import com.flyco.tablayout.CommonTabLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.ixvebex.app.fragment.published.RentPublishedFragment;
import com.ixvebex.app.fragment.published.SecondPublishedFragment;

import java.util.ArrayList;

public class MyHouseActivity extends FccsBaseActivity {

    private ArrayList<Fragment> fragments;

    private ArrayList<CustomTabEntity> tabItems;

    private String[] tabTitles;

    /**
     * Hides all visible fragments in the same transaction as the show, then adds the target under
     * its class name, which is the tag onCreate looks up, or shows it if it is already added.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                transaction.hide(fragments.get(i));
            }
        }

        if (!fragment.isAdded()) {
            transaction.add(R.id.llay_fragments, fragment, fragment.getClass().getName()).commit();
        } else {
            transaction.show(fragment).commit();
        }
    }

    protected void initTabs() {
        ToolbarUtils.initToolbarWithTitle(this,"我的房源", R.drawable.ic_back);

        CommonTabLayout tabLayout = (CommonTabLayout) findViewById(R.id.tlay_my_house);

        // Titles match fragments by index, so tab 0 shows fragments.get(0); tabTitles and
        // fragments must keep the same order and length.
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new TabItem(tabTitles[i]));
        }

        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(fragments.get(position));
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The first fragment is also switched to directly, so the container has content when the
        // screen opens.
        tabLayout.setCurrentTab(0);
        switchFragment(fragments.get(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);

        fragments = new ArrayList<>();
        tabItems = new ArrayList<>();

        // Reuse fragments restored by the fragment manager so no duplicate copies are added.
        Fragment second = getSupportFragmentManager().findFragmentByTag(SecondPublishedFragment.class.getName());
        Fragment rent = getSupportFragmentManager().findFragmentByTag(RentPublishedFragment.class.getName());
        fragments.add(second != null ? second : new SecondPublishedFragment());
        fragments.add(rent != null ? rent : new RentPublishedFragment());

        tabTitles = new String[]{"二手房", "租房"};

        initTabs();
    }

    /**
     * Text-only tab entry; both icon getters return 0, so the tabs display titles alone.
     */
    private class TabItem implements CustomTabEntity {

        public String title;

        private TabItem(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
