/*
 * Lists the sales advisers for one new-house floor, taken from the serialized "floorDetail" extra,
 * and lets the user start a chat with one of them. onCreate reads the extra, the issue id and the
 * stored site before initViews, because the title, the adapter list and the chat click all use
 * those fields.
 */
package com.ixvebex.app.activity;

import app.adapter.BrokerRecyclerAdapter;
import config.SiteConfig;
import app.chat.ChatHelper;
import app.device.ToolbarUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.newhouse.FloorDetail;

import java.util.List;

import util.ServiceLocator;

public class FloorAdvisersActivity extends FccsBaseActivity {
    private RecyclerView advisersRecy;
    private FloorDetail floorDetail;
    private String floor;
    private List<Adviser> advisers;
    private String site;
    private int issueId;

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, floor + "置业顾问", R.drawable.ic_back);
        advisersRecy = (RecyclerView) findViewById(R.id.advisers_recy);
        advisersRecy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the adviser list straight from the floor detail.
        BrokerRecyclerAdapter brokerRecyclerAdapter = new BrokerRecyclerAdapter(advisers, this);
        brokerRecyclerAdapter.setOnAdviserClickListener(new BrokerRecyclerAdapter.OnAdviserClickListener() {
            @Override
            public void onChatClick(Adviser adviser) {
                StatService.onEvent(FloorAdvisersActivity.this, "A2", "新房：在线咨询");
                ChatHelper.sendHouseMessage(FloorAdvisersActivity.this, adviser.getAdviserId(),
                        9, "" + issueId, 3, site, floorDetail, adviser);
            }
        });
        advisersRecy.setAdapter(brokerRecyclerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisers);
        Intent intent = getIntent();
        floorDetail = (FloorDetail) intent.getSerializableExtra("floorDetail");
        // Defaults to 0 when the extra is absent.
        issueId = intent.getIntExtra("issueId", 0);
        floor = this.floorDetail.getFloor();
        advisers = floorDetail.getAdviserList();
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        initViews();
    }
}
