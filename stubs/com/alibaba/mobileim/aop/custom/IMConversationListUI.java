// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the base of conversation list UI customisations, with the SDK's defaults.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    protected final Pointcut pointcut;

    public IMConversationListUI(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public String getCustomTopConversationColor() {
        return null;
    }

    public int getCustomBackgroundResId() {
        return 0;
    }

    public boolean enableSearchConversations(Fragment fragment) {
        return true;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}
