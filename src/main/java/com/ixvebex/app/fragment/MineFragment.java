package com.ixvebex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.BrowseDAnliActivity;
import com.ixvebex.app.activity.BrowseDCompanyActivity;
import com.ixvebex.app.activity.BrowseDMaterialActivity;
import com.ixvebex.app.activity.BrowseDShopActivity;
import com.ixvebex.app.activity.BrowsedNewHouseActivity;
import com.ixvebex.app.activity.BrowsedNewsActivity;
import com.ixvebex.app.activity.BrowsedRentActivity;
import com.ixvebex.app.activity.BrowsedSecondActivity;
import com.ixvebex.app.activity.CollectDAnliActivity;
import com.ixvebex.app.activity.CollectDCompanyActivity;
import com.ixvebex.app.activity.CollectDMaterialActivity;
import com.ixvebex.app.activity.CollectDShopActivity;
import com.ixvebex.app.activity.CollectNewActivity;
import com.ixvebex.app.activity.CollectNewsActivity;
import com.ixvebex.app.activity.CollectRentActivity;
import com.ixvebex.app.activity.CollectSecondActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.activity.MyForumActivity;
import com.ixvebex.app.activity.MyHouseActivity;
import com.ixvebex.app.activity.MyInfoActivity;
import com.ixvebex.app.activity.SettingActivity;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.fragment.media.CustomMadeActivity;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.image.ImageLoader;

import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;

/**
 * The "Me" tab: the signed-in user's header (or a login entry) and the entries to the personal
 * screens. Entries other than settings ask for a login first.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every id here must exist in fragment_mine, or findViewById returns null and setting the
     * listener throws. Each id also needs a case in onClick, or a tap on it does nothing.
     */
    private static final int[] ENTRIES = {R.id.txt_mine_house, R.id.txt_mine_forum, R.id.txt_mine_intention,
            R.id.txt_mine_collect_new, R.id.txt_mine_collect_second, R.id.txt_mine_collect_rent, R.id.txt_mine_collect_news,
            R.id.txt_mine_collect_dcompany, R.id.txt_mine_collect_danli, R.id.txt_mine_collect_dmaterial, R.id.txt_mine_collect_dshop,
            R.id.txt_mine_browse_new, R.id.txt_mine_browse_second, R.id.txt_mine_browse_rent, R.id.txt_mine_browse_news,
            R.id.txt_mine_browse_dcompany, R.id.txt_mine_browse_danli, R.id.txt_mine_browse_dmaterial, R.id.txt_mine_browse_dshop,
            R.id.txt_mine_setting};

    private View rootView;
    private ImageView headImage;
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initLayoutViews();
        return rootView;
    }

    @Override
    protected void initLayoutViews() {
        headImage = (ImageView) rootView.findViewById(R.id.iv_mine_head);
        nameText = (TextView) rootView.findViewById(R.id.txt_mine_name);
        rootView.findViewById(R.id.llay_mine_user).setOnClickListener(this);
        for (int id : ENTRIES) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is shown and hidden, not recreated: a login or profile edit made meanwhile shows here.
        if (!hidden) {
            showUser();
        }
    }

    private boolean isLoggedIn() {
        // A stored user_id of 0 is taken as signed out.
        return ServiceLocator.get(UserPrefs.class).getInt(getActivity(), "user_id") != 0;
    }

    private void showUser() {
        // Guards calls that arrive before onCreateView has built the views.
        if (rootView == null) return;
        if (!isLoggedIn()) {
            headImage.setImageResource(R.drawable.ic_broker);
            nameText.setText("登录/注册");
            return;
        }
        ServiceLocator userPrefs = ServiceLocator.get(UserPrefs.class);
        // If this yields null, the name falls back to the stored mobile and the head to the
        // default image.
        User user = JsonUtils.fromJson(userPrefs.getString(getActivity(), "user_info"), User.class);
        String name = null;
        if (user != null) {
            // Name order: alias, then user name, then the stored mobile number if both are empty.
            name = TextUtils.isEmpty(user.getAlias()) ? user.getUserName() : user.getAlias();
        }
        nameText.setText(TextUtils.isEmpty(name) ? userPrefs.getString(getActivity(), "mobile") : name);
        // The separately stored head URL wins over the one inside user_info.
        String headUrl = userPrefs.getString(getActivity(), "user_head");
        if (TextUtils.isEmpty(headUrl) && user != null) headUrl = user.getHeadImg();
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.with(getActivity()).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).load(getActivity(), headUrl, headImage);
        } else {
            headImage.setImageResource(R.drawable.ic_broker);
        }
    }

    @Override
    public void onClick(View v) {
        // target is always assigned before use, because any other id returns early.
        Class<?> target;
        switch (v.getId()) {
            case R.id.llay_mine_user:
                target = MyInfoActivity.class;
                break;
            case R.id.txt_mine_house:
                target = MyHouseActivity.class;
                break;
            case R.id.txt_mine_forum:
                target = MyForumActivity.class;
                break;
            case R.id.txt_mine_intention:
                target = CustomMadeActivity.class;
                break;
            case R.id.txt_mine_collect_new:
                target = CollectNewActivity.class;
                break;
            case R.id.txt_mine_collect_second:
                target = CollectSecondActivity.class;
                break;
            case R.id.txt_mine_collect_rent:
                target = CollectRentActivity.class;
                break;
            case R.id.txt_mine_collect_news:
                target = CollectNewsActivity.class;
                break;
            case R.id.txt_mine_collect_dcompany:
                target = CollectDCompanyActivity.class;
                break;
            case R.id.txt_mine_collect_danli:
                target = CollectDAnliActivity.class;
                break;
            case R.id.txt_mine_collect_dmaterial:
                target = CollectDMaterialActivity.class;
                break;
            case R.id.txt_mine_collect_dshop:
                target = CollectDShopActivity.class;
                break;
            case R.id.txt_mine_browse_new:
                target = BrowsedNewHouseActivity.class;
                break;
            case R.id.txt_mine_browse_second:
                target = BrowsedSecondActivity.class;
                break;
            case R.id.txt_mine_browse_rent:
                target = BrowsedRentActivity.class;
                break;
            case R.id.txt_mine_browse_news:
                target = BrowsedNewsActivity.class;
                break;
            case R.id.txt_mine_browse_dcompany:
                target = BrowseDCompanyActivity.class;
                break;
            case R.id.txt_mine_browse_danli:
                target = BrowseDAnliActivity.class;
                break;
            case R.id.txt_mine_browse_dmaterial:
                target = BrowseDMaterialActivity.class;
                break;
            case R.id.txt_mine_browse_dshop:
                target = BrowseDShopActivity.class;
                break;
            case R.id.txt_mine_setting:
                target = SettingActivity.class;
                break;
            default:
                return;
        }
        // When signed out, every entry but settings, the user header included, opens the login
        // screen instead.
        if (target != SettingActivity.class && !isLoggedIn()) {
            target = LoginMobileActivity.class;
        }
        startActivity(new Intent(getActivity(), target));
    }
}
