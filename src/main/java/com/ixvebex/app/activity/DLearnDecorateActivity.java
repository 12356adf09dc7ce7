/*
 * Shows decoration lessons in three sections (before, during and after), each with a coloured
 * title and a grid of modules. If JSON is cached under "d_learn", onCreate renders it at once and
 * refreshes the cache from the network without re-rendering; otherwise it waits for the network
 * reply and renders that. Each successful reply overwrites the cache, so new content shows on the
 * next launch when a cached copy was used.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.learn.Decorate;
import com.ixvebex.app.bean.decorate.learn.Step;
import com.ixvebex.app.widget.CompoundIconDrawable;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import com.ixvebex.app.adapter.decorate.StepModuleAdapter;
import app.condition.ViewVisibility;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;

import config.SiteConfig;
import com.ixvebex.app.prefs.CacheConfig;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;


import app.dialog2.DialogManager;

/**
 * 学装修
 */
public class DLearnDecorateActivity extends FccsBaseActivity {

    private RelativeLayout waitLayout;
    private LinearLayout preLayout;
    private LinearLayout ingLayout;
    private LinearLayout endLayout;
    private TextView preTitle;
    private TextView ingTitle;
    private TextView endTitle;
    private ScrollGridView preGrid;
    private ScrollGridView ingGrid;
    private ScrollGridView endGrid;
    /**
     * Set from the cache or from the first network reply; showSteps reads it and needs it
     * non-null.
     */
    private Decorate decorate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_learn_decorate);
        initViews();
        String json = ServiceLocator.get(CacheConfig.class).getString(this, "d_learn");
        // With a cached copy the screen is filled at once and the spinner hidden; the request then
        // only refreshes the cache, so the shown content stays unchanged this time.
        if (!TextUtils.isEmpty(json)) {
            decorate = JsonUtils.fromJson(json, Decorate.class);
            showSteps();
            ViewVisibility.hide(waitLayout);
            loadDecorate(false);
        } else {
            loadDecorate(true);
        }
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "学装修", R.drawable.ic_back);
        waitLayout = ViewVisibility.findWaitLayout(this);
        preLayout = (LinearLayout) findViewById(R.id.llay_pre);
        ingLayout = (LinearLayout) findViewById(R.id.llay_ing);
        endLayout = (LinearLayout) findViewById(R.id.llay_end);
        preTitle = (TextView) findViewById(R.id.txt_pre);
        ingTitle = (TextView) findViewById(R.id.txt_ing);
        endTitle = (TextView) findViewById(R.id.txt_end);
        preGrid = (ScrollGridView) findViewById(R.id.gv_pre);
        ingGrid = (ScrollGridView) findViewById(R.id.gv_ing);
        endGrid = (ScrollGridView) findViewById(R.id.gv_end);
    }

    /**
     * showFirst is true only when nothing was rendered from cache; then the reply also becomes the
     * shown data.
     */
    private void loadDecorate(final boolean showFirst) {
        ServiceLocator site = ServiceLocator.get(SiteConfig.class);
        RequestBuilder params = RequestBuilder.create().url("fcV5/home/decorationClass.do")
                .param("site", site.getString(this, "site"));
        NetClient.request(params, new ResponseCallback<Decorate>(this) {
            @Override
            public void onSuccess(Context context, Decorate data) {
                ViewVisibility.hide(waitLayout);
                // The cache is written whether or not the reply is shown, so the next launch
                // starts from this data.
                String json = JsonUtils.toJson(data);
                ServiceLocator.get(CacheConfig.class).putString(context, "d_learn", json);
                if (showFirst) {
                    decorate = data;
                    showSteps();
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                ViewVisibility.hide(waitLayout);
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Each of the three steps is handled the same way: a null step hides its section, any other
     * step shows it with title and grid.
     */
    private void showSteps() {
        Step preStep = decorate.getDecorationBefor();
        Step ingStep = decorate.getDecorationIng();
        Step endStep = decorate.getDecorationLast();
        if (preStep == null) {
            preLayout.setVisibility(View.GONE);
        } else {
            preLayout.setVisibility(View.VISIBLE);
            preTitle.setCompoundDrawables(new CompoundIconDrawable(this), null, null, null);
            // Title text is name, hyphen, step; for a name "ab" and step "xyz" it is "ab-xyz".
            SpannableString builder = new SpannableString(preStep.getName() + "-" + preStep.getStep());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.green_500));
            // The span starts one past the name to skip the hyphen: in "ab-xyz" it runs from 3 to
            // 6, colouring only "xyz".
            builder.setSpan(colorSpan, preStep.getName().length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            preTitle.setText(builder);
            preGrid.setAdapter(new StepModuleAdapter(this, preStep.getList()));
        }
        if (ingStep == null) {
            ingLayout.setVisibility(View.GONE);
        } else {
            ingLayout.setVisibility(View.VISIBLE);
            ingTitle.setCompoundDrawables(new CompoundIconDrawable(this), null, null, null);
            SpannableString builder = new SpannableString(ingStep.getName() + "-" + ingStep.getStep());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.green_500));
            builder.setSpan(colorSpan, ingStep.getName().length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ingTitle.setText(builder);
            ingGrid.setAdapter(new StepModuleAdapter(this, ingStep.getList()));
        }
        if (endStep == null) {
            endLayout.setVisibility(View.GONE);
        } else {
            endLayout.setVisibility(View.VISIBLE);
            endTitle.setCompoundDrawables(new CompoundIconDrawable(this), null, null, null);
            SpannableString builder = new SpannableString(endStep.getName() + "-" + endStep.getStep());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor2(this, R.color.green_500));
            builder.setSpan(colorSpan, endStep.getName().length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTitle.setText(builder);
            endGrid.setAdapter(new StepModuleAdapter(this, endStep.getList()));
        }
    }
}
