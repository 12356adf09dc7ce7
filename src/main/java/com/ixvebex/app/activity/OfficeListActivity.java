/*
 * Shows office listings under three switchable tabs for new, second-hand and rental offices, each
 * backed by its own fragment. onCreate reads the requested tab from the extras and checks the
 * matching radio. The switch group listener then shows that tab's fragment, creating it on first
 * use. Fragments are tagged by class name when added, which lets initViews find them again after
 * recreation. The search menu item opens a tab-specific search screen, and its result keyword is
 * stored per tab and passed to that tab's fragment.
 */
package com.ixvebex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.search.SearchOfficeFloorActivity;
import com.ixvebex.app.activity.search.SearchOfficeRentActivity;
import com.ixvebex.app.activity.search.SearchOfficeSecondActivity;
import com.ixvebex.app.bean.sensors.EmptyBean;
import com.ixvebex.app.widget.SwitchGroup;
import com.ixvebex.library.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.SensorsTracker;

import app.rent.office.OfficeFloorListFragment;
import app.rent.office.OfficeRentListFragment;
import app.rent.office.OfficeSecondListFragment;

import log.AppLogger;

import app.device.ToolbarUtils;

public class OfficeListActivity extends FccsBaseActivity {
	/**
	 * Values for the "officeType" extra; each selects the tab to check on start.
	 */
	public static String RENT_OFFICE = "rent_office";
	public static String SECOND_OFFICE = "second_office";
	public static String NEW_OFFICE = "new_office";
	private RadioButton newRadio;
	private RadioButton secondRadio;
	private RadioButton rentRadio;
	private OfficeFloorListFragment newFragment;
	private OfficeSecondListFragment secondFragment;
	private OfficeRentListFragment rentFragment;
	private Bundle arguments;
	/**
	 * Defaults to NEW_OFFICE when no extras are present or the extra is absent.
	 */
	private String officeType;
	/**
	 * Last search keyword per tab, sent back to that tab's search screen on the next search.
	 */
	private String newKeyword;
	private String secondKeyword;
	private String rentKeyword;

	protected void initViews() {
		ToolbarUtils.initToolbarWithNavigation(
			OfficeListActivity.this, R.id.tl_house_list, "", R.drawable.ic_back);
		SwitchGroup switchGroup = (SwitchGroup) findViewById(R.id.sg_switch);
		newRadio = (RadioButton) findViewById(R.id.rb_switch_1);
		secondRadio = (RadioButton) findViewById(R.id.rb_switch_2);
		rentRadio = (RadioButton) findViewById(R.id.rb_switch_3);
		newRadio.setText("新盘");
		secondRadio.setText("二手");
		rentRadio.setText("出租");
		// Restored instances are reused. Otherwise created up front, unlike the other two, which
		// are created on first selection.
		newFragment = (OfficeFloorListFragment) getSupportFragmentManager()
			.findFragmentByTag(OfficeFloorListFragment.class.getName());
		if (newFragment == null) {
			newFragment = new OfficeFloorListFragment();
		}
		// The lookup tags match the class-name tags used in switchContent, so restored fragments
		// are found here.
		secondFragment = (OfficeSecondListFragment) getSupportFragmentManager()
			.findFragmentByTag(OfficeSecondListFragment.class.getName());
		rentFragment = (OfficeRentListFragment) getSupportFragmentManager()
			.findFragmentByTag(OfficeRentListFragment.class.getName());
		switchGroup.setOnCheckedChangeListener(new SwitchGroup.SwitchCheckedListener() {
			@Override
			public void onCheckedChanged(SwitchGroup group, int checkedId) {
				// The bundle is only used when a second-hand or rental fragment is created for the
				// first time.
				Bundle bundle = new Bundle();
				if (checkedId == newRadio.getId()) {
					if (newFragment == null) {
						newFragment = new OfficeFloorListFragment();
					}
					switchContent(newFragment);
				} else {
					if (checkedId == secondRadio.getId()) {
						if (secondFragment == null) {
							secondFragment = new OfficeSecondListFragment();
							// Each created fragment gets housesort 3; a price range is copied only
							// when the activity was opened for this tab. E.g. officeType
							// SECOND_OFFICE with price_low 100 passes 100 to the second-hand
							// fragment but not to the rental one.
							bundle.putInt("housesort", 3);
							if (arguments != null) {
								if (SECOND_OFFICE.equals(officeType)) {
									bundle.putInt("price_low", arguments.getInt("price_low", 0));
									bundle.putInt("price_high",
										arguments.getInt("price_high", 0));
								}
							}
							secondFragment.setArguments(bundle);
						}
						switchContent(secondFragment);
					} else {
						if (checkedId == rentRadio.getId()) {
							if (rentFragment == null) {
								rentFragment = new OfficeRentListFragment();
								bundle.putInt("housesort", 3);
								if (arguments != null) {
									if (RENT_OFFICE.equals(officeType)) {
										bundle.putInt("price_low",
											arguments.getInt("price_low", 0));
										bundle.putInt("price_high",
											arguments.getInt("price_high", 0));
									}
								}
								rentFragment.setArguments(bundle);
							}
							switchContent(rentFragment);
						}
					}
				}
			}
		});

		// The start tab is chosen by checking its radio rather than by showing a fragment
		// directly; if officeType matches none of the three, no radio is checked.
		if (NEW_OFFICE.equals(officeType)) {
			newRadio.setChecked(true);
		} else {
			if (SECOND_OFFICE.equals(officeType)) {
				secondRadio.setChecked(true);
			} else {
				if (RENT_OFFICE.equals(officeType)) {
					rentRadio.setChecked(true);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 104 is the request code used for the search screen in onOptionsItemSelected.
		if (requestCode == 104 && resultCode == RESULT_OK) {
			if (data != null) {
				String keyword = data.getStringExtra("keyword");
				if (newRadio.isChecked()) {
					newKeyword = keyword;
					newFragment.setKeyword(keyword);
				} else {
					if (secondRadio.isChecked()) {
						secondKeyword = keyword;
						secondFragment.setKeyword(keyword);
					} else {
						if (rentRadio.isChecked()) {
							rentKeyword = keyword;
							rentFragment.setKeyWord(keyword);
						} else {
							AppLogger.error("err");
						}
					}
				}
			} else {
				// A result without data clears the checked tab's keyword to an empty string.
				if (newRadio.isChecked()) {
					newKeyword = "";
					newFragment.setKeyword("");
				} else {
					if (secondRadio.isChecked()) {
						secondKeyword = "";
						secondFragment.setKeyword("");
					} else {
						if (rentRadio.isChecked()) {
							rentKeyword = "";
							rentFragment.setKeyWord("");
						} else {
							AppLogger.error("err");
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shops_list);
		arguments = getIntent().getExtras();
		officeType = NEW_OFFICE;
		if (arguments != null) {
			officeType = arguments.getString("officeType", officeType);
		}
		initViews();
	}

	@Override
	@SensorsDataInstrumented
	public boolean onOptionsItemSelected(MenuItem item) {

		// The search screen is chosen by the checked tab and gets that tab's stored keyword.
		if (item.getItemId() == R.id.action_search) {
			SensorsTracker.track2(new EmptyBean(), "searchClick");
			Intent intent = new Intent();
			if (newRadio.isChecked()) {
				intent.setClass(this, SearchOfficeFloorActivity.class);
				intent.putExtra("keyword", newKeyword);
			} else {
				if (secondRadio.isChecked()) {
					intent.setClass(this, SearchOfficeSecondActivity.class);
					intent.putExtra("keyword", secondKeyword);
				} else {
					if (rentRadio.isChecked()) {
						intent.setClass(this, SearchOfficeRentActivity.class);
						intent.putExtra("keyword", rentKeyword);
					}
				}
			}

			startActivityForResult(intent, 104);
		}
		// The superclass handling and menu tracking run for every item, not just search.
		boolean result = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return result;
	}

	/**
	 * Hides whichever tab fragments are added and visible, then adds or shows the target in the
	 * same transaction, so only the target stays visible.
	 */
	public void switchContent(BaseFragment targetFragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (newFragment != null && newFragment.isAdded() && !newFragment.isHidden()) {
			transaction.hide(newFragment);
		}
		if (secondFragment != null && secondFragment.isAdded() && !secondFragment.isHidden()) {
			transaction.hide(secondFragment);
		}
		if (rentFragment != null && rentFragment.isAdded() && !rentFragment.isHidden()) {
			transaction.hide(rentFragment);
		}
		// Added with its class name as tag so initViews can recover it after recreation.
		if (!targetFragment.isAdded()) {
			transaction.add(R.id.llay_fragments, targetFragment,
				targetFragment.getClass().getName());
			transaction.commit();
		} else {
			transaction.show(targetFragment);
			transaction.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_open_new, menu);
		return true;
	}
}
