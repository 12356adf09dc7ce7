package com.ixvebex.app.activity.im;

import android.os.Bundle;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.helper.im.WxChattingHelper;

import app.device.ToolbarUtils;
import app.location.LoginGate;
import prefs.UserPrefs;
import util.ServiceLocator;

/**
 * 最近联系: the conversation list the detail screens' toolbar message button opens, the same list
 * as the messages tab's recent contacts. Nobody logged in (user id 0) gets the login screen
 * instead.
 */
public class ConversationListActivity extends FccsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user id of 0 means nobody is logged in.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        if (userId == 0) {
            new LoginGate(this).startLogin(null);
            // The screen finishes and returns before any layout is set, so the login screen stands
            // alone. After logging in, this screen has to be opened again.
            finish();
            return;
        }
        setContentView(R.layout.activity_conversation_list);
        ToolbarUtils.initToolbarWithTitle(this, "最近联系", R.drawable.ic_back);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flay_conversation_list, WxChattingHelper.getConversationFragment2(userId)).commit();
        }
    }
}
