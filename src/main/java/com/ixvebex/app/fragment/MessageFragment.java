package com.ixvebex.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.fragment.message.FccsTopFragment;
import com.ixvebex.app.helper.im.WxChattingHelper;
import prefs.UserPrefs;
import com.ixvebex.app.utils.ActivityTabUtils;
import util.ServiceLocator;
import com.ixvebex.library.base.BaseFragment;
import app.device.ToolbarUtils;
import broadcast.BroadcastHelper;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {

    private View rootView;
    private SegmentTabLayout stlMessage;
    private FccsTopFragment fccsTopFragment;
    private String[] titles = {"安居头条", "最近联系"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means no view is made and the tab setup is skipped.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_message, container, false);

        ActivityTabUtils.init(getActivity());
        // The tab state is refreshed here and again each time this fragment is shown, in
        // onHiddenChanged.
        ActivityTabUtils.refresh(getActivity());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayoutViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ActivityTabUtils.refresh(getActivity());
        }
    }

    @Override
    protected void initLayoutViews() {
        ToolbarUtils.initToolbarWithNavigation((AppCompatActivity) getActivity(), R.id.tl_message, "", 0);

        View view = ToolbarUtils.setTitleView((AppCompatActivity) getActivity(), R.layout.view_title_message);
        stlMessage = (SegmentTabLayout) view.findViewById(R.id.stlay_message);
        stlMessage.setTabData(titles);
        stlMessage.setCurrentTab(0);
        stlMessage.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    replace(fccsTopFragment);
                } else {
                    // A user id of 0 means nobody is logged in. The login screen opens and the
                    // selector goes back to tab 0, so the tab bar never shows a chat view that was
                    // never attached.
                    int userId = ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id");
                    if (userId == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginMobileActivity.class);
                        getActivity().startActivity(intent);
                        stlMessage.setCurrentTab(0);
                    } else {
                        Fragment tempFragment = WxChattingHelper.getConversationFragment2(userId);
                        replace(tempFragment);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        fccsTopFragment = new FccsTopFragment();
        // The headlines tab is attached at the start to match setCurrentTab(0) above.
        replace(fccsTopFragment);
    }

    private void replace(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.llay_fragments, fragment).commit();
    }

    /**
     * Shows the unread count on the chat tab, index 1, or hides it when the count is 0 or missing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unread = intent.getIntExtra("unread", 0);

            if (unread > 0) {
                stlMessage.showMsg(1, unread);
            } else {
                stlMessage.hideMsg(1);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // One receiver handles both actions. It is registered in onStart and removed in onStop, so
        // the badge updates only while the fragment is started.
        BroadcastHelper.register(receiver,  getContext(), "msg_unread");
        BroadcastHelper.register(receiver,  getContext(), "msg_unread_background");
    }

    @Override
    public void onStop() {
        super.onStop();
        BroadcastHelper.unregister(receiver, getContext());
    }
}
