package com.ixvebex.app.activity.im;

import android.os.Bundle;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.fragment.MessageFragment;

/**
 * The messages the detail screens' toolbar message button opens: the messages tab of the main
 * screen (headlines and recent contacts, with its login check) on a screen of its own.
 */
public class ConversationListActivity extends FccsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flay_conversation_list, new MessageFragment()).commit();
        }
    }
}
