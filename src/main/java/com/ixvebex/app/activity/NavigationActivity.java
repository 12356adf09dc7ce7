/*
 * Main tab screen where a radio group picks one of four fragments; each is created once in
 * onCreate and reused. switchFragment swaps the chosen fragment into the container. On start it
 * shows the home tab and toasts any saved "addrStr" text. The back key never steps through the
 * tabs: the first press shows a hint, and a second press within two seconds closes the database
 * and ends the process.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.ixvebex.app.R;
import com.ixvebex.app.fragment.BaseFragment;
import com.ixvebex.app.fragment.DiscoveryFragment;
import com.ixvebex.app.fragment.IndexFragment;
import com.ixvebex.app.fragment.MyFragment;
import com.ixvebex.app.fragment.SettingFragment;
import com.ixvebex.app.util.DBUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;

public class NavigationActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Fragment currently in the container. It is null only before the first switch, so that switch
	 * adds without removing anything.
	 */
	private BaseFragment baseFragment;
	private FragmentManager fm;
	private SettingFragment settingFragment;
	private IndexFragment indexFragment;
	private MyFragment myFragment;
	private DiscoveryFragment discoveryFragment;

	private String AddrDetails = null;

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		RadioGroup rdogNavigate = ViewUtils.getView(R.id.rdog_navigate);
		rdogNavigate.setOnCheckedChangeListener(this);
		fm = getSupportFragmentManager();
		indexFragment = new IndexFragment();
		myFragment = new MyFragment();
		settingFragment = new SettingFragment();
		discoveryFragment = new DiscoveryFragment();
		// 进入到首页
		switchFragment(indexFragment, "index");
		AddrDetails = SharedPreferencesUtils.getString("addrStr");
		if (!StringUtils.isEmpty(AddrDetails)) {
			DialogUtils.showSynToast(AddrDetails);
		}
	}

	private void switchFragment(BaseFragment fragment, String tag) {
		FragmentTransaction ft = fm.beginTransaction();

		if (baseFragment != null) {
			// The previous fragment is removed rather than hidden, so its view is built again
			// whenever its tab is chosen again.
			ft.remove(baseFragment);
		}
		// 这里的tag是用来 进入这个fragment对象的时候 作为唯一标识，方便查找
		ft.add(R.id.rlay_container, fragment, tag);

		// Every switch is added to the back stack, but onBackPressed is overridden to call exit,
		// so back presses never pop these entries.
		ft.addToBackStack(null);

		ft.commit();
		// Updated right after commit so the next switch removes the fragment that was just added.
		baseFragment = fragment;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出界面时，fragment也需要消失 （不管是手机自带的还是屏幕上的按钮退出）
		indexFragment.onDestroy();
		myFragment.onDestroy();
		settingFragment.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		indexFragment.onStop();
		myFragment.onStop();
		settingFragment.onStop();
		discoveryFragment.onStop();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checked IDs other than these four are ignored.
		switch (checkedId) {
		case R.id.rdo_index:
			switchFragment(indexFragment, "index");
			break;
		case R.id.rdo_my:
			switchFragment(myFragment, "my");
			break;
		case R.id.rdo_discovery:
			switchFragment(discoveryFragment, "discovery");
			break;
		case R.id.rdo_setting:
			switchFragment(settingFragment, "setting");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		this.exit();
	}

	@Override
	public void exit() {
		// 判断当前时间- 上次点击 时间是否大于2000毫秒
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			DialogUtils.showSynToast(ResourceUtils
					.getString(R.string.double_back_exit));

			exitTime = System.currentTimeMillis();
		} else {
			DBUtils.closeDB();
			indexFragment.onStop();
			myFragment.onStop();
			settingFragment.onStop();
			discoveryFragment.onStop();
			finish();
			// After finish, System.exit(0) ends the whole process, not only this activity.
			System.exit(0);
		}
	}
}
