package com.ixvebex.app.activity;

import android.os.Bundle;

import com.ixvebex.app.R;

import agreement.FloorModelListFragment;
import app.device.ToolbarUtils;

/**
 * 户型列表 of one new-house project. Extras: "issueId" the project, "title" its name.
 */
public class FloorModelListActivity extends FccsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_model_list);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        // Without extras the project id is 0 and the title null.
        int issueId = extras == null ? 0 : extras.getInt("issueId");
        ToolbarUtils.initToolbarWithTitle(this, title, R.drawable.ic_back);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // All rooms in one list; the fragment loads once it is both shown and laid out.
            FloorModelListFragment fragment = FloorModelListFragment.newInstance(null, issueId, true);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.flay_floor_models, fragment).commit();
        }
    }
}
