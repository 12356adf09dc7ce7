/*
 * Customises the IM conversation list through the SDK's IMConversationListUI hooks. Pinned
 * conversations get a white background and the list uses the app's layout background colour.
 * Conversation search is turned off. The SDK title bar is hidden and replaced by the app's own
 * title view, whose back button finishes the hosting activity.
 */
package com.ixvebex.app.helper.im;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.ixvebex.app.R;

/**
 * 对聊天界面进行自定义
 */

public class FccsConversationListUI extends IMConversationListUI {

    /**
     * The Pointcut is passed straight to the SDK base class; this class keeps no state of its own.
     */
    public FccsConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getCustomTopConversationColor() {
        //设置置顶会话的背景色
        return "#FFFFFF";//白色
    }

    @Override
    public int getCustomBackgroundResId() {
        //设置会话页面的背景资源id
        return R.color.layout_background;
    }

    @Override
    public boolean enableSearchConversations(final Fragment fragment) {
        //设置是否启用搜索会话功能
        return false;
    }

    @Override
    public boolean needHideTitleView(final Fragment fragment) {
        //是否隐藏标题栏
        return true;
    }

    /**
     * Inflating against a new RelativeLayout with attach set to false resolves the root's layout
     * parameters without adding it anywhere. The cast requires view_title_im to have a
     * RelativeLayout root.
     */
    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
        //获取自定义标题栏，返回的view将展示在会话列表标题栏
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.view_title_im, new RelativeLayout(context), false);
        ImageView imgBack = (ImageView) root.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole hosting activity, not just the fragment, so the back button
                // leaves the screen holding the list.
                fragment.getActivity().finish();
            }
        });
        return root;
    }

}
