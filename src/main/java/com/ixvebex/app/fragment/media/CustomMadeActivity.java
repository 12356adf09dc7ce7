/*
 * Lets the user keep up to three saved intentions, shown in a RecyclerView, and create new ones
 * through a dialog opened from one of five tab views. onCreate binds the views, then initViews
 * fills the adapter from an IntentionStore that the save and delete callbacks also use. A tab tap
 * highlights that tab, opens CustomMadeDialog for the three property types or CustomMadeTwoDialog
 * for "news" and "anli", and remembers the tab in selectedTab. The dialog reports back through
 * clickMadeSure, which rejects duplicates, saves, reloads the list, posts a "customMade" event on
 * the default EventBus and calls IntentionSync.uploadCustomMade. Deletions from the adapter arrive
 * in itemDelete, which posts the same event and calls the same upload.
 */
package com.ixvebex.app.fragment.media;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ToolbarUtils;
import app.location.IntentionSync;
import app.store.IntentionStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.db.Intention;
import com.ixvebex.app.fragment.media.adapter.CustomMadeAdapter;
import com.ixvebex.app.fragment.media.dialog.CustomMadeDialog;
import com.ixvebex.app.fragment.media.dialog.CustomMadeTwoDialog;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Acts as the save listener for the dialogs and as the delete listener for the adapter, so both
 * kinds of change pass through this activity's shared IntentionStore.
 */
public class CustomMadeActivity extends FccsBaseActivity implements CustomMadeDialog.MadeSureListener, CustomMadeAdapter.ItemDeleteListener{

    @BindView(R.id.custom_made_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.custom_made_buy_new)
    TextView mBuyNew;
    @BindView(R.id.custom_made_buy_second)
    TextView mBuySecond;
    @BindView(R.id.custom_made_rent)
    TextView mRent;
    @BindView(R.id.custom_made_watch_news)
    TextView mWatchNews;
    @BindView(R.id.custom_made_find_anli)
    TextView mFindAnli;
    @BindView(R.id.custom_made_progress)
    CircleProgressBar mProgressBar;

    /**
     * Holds the last tapped tab so its highlight can be reset on the next tap or after a save; it
     * stays null until the first tap gets past the three-item limit.
     */
    private TextView selectedTab;
    private CustomMadeAdapter customMadeAdapter;
    /**
     * Created in initViews and used by clickMadeSure and itemDelete; itemDelete checks it for null
     * before use.
     */
    private IntentionStore intentionRepository;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_made);
        // Binding must come after setContentView so the ids resolve, and before initViews, which
        // uses mRecyclerView.
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * The dialog reads the type from its arguments bundle under the key "type", and this activity
     * is registered as its callback so a confirm reaches clickMadeSure.
     */
    private void showMadeDialog(String type) {
        CustomMadeDialog customMadeDialog = new CustomMadeDialog();

        Bundle args = new Bundle();
        args.putString("type", type);
        customMadeDialog.setArguments(args);

        customMadeDialog.setCallback(this);
        customMadeDialog.show(getSupportFragmentManager(), "customMadeDialog");
    }

    /**
     * This is the same pattern as showMadeDialog but uses the second dialog class, which the
     * "news" and "anli" tabs open with a literal type string.
     */
    private void showMadeTwoDialog(String type) {
        CustomMadeTwoDialog customMadeTwoDialog = new CustomMadeTwoDialog();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        customMadeTwoDialog.setArguments(bundle);

        customMadeTwoDialog.setSureListener(this);
        customMadeTwoDialog.show(getSupportFragmentManager(), "customMadeTwoDialog");
    }

    /**
     * The adapter gets this activity as its delete listener before any data is set, and the list
     * is then filled once from every stored intention.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "定制我的意向", R.drawable.ic_back);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customMadeAdapter = new CustomMadeAdapter(this);
        customMadeAdapter.setItemDeleteListener(this);
        mRecyclerView.setAdapter(customMadeAdapter);

        intentionRepository = new IntentionStore(this);
        List<Intention> intentions = intentionRepository.loadAll();
        customMadeAdapter.setIntentions(intentions);
    }

    @Override
    public boolean clickMadeSure(String type, String desc, String selectJson) {
        if (type != null) {
            // The progress bar is shown before the duplicate check. The duplicate branch hides it
            // again, and the save branch passes it to the upload call.
            mProgressBar.setVisibility(View.VISIBLE);
            Intention intention = new Intention();
            intention.setIntentType(type);
            intention.setIntentDesc(desc);
            intention.setSelectJson(selectJson);
            // an identical intention is rejected so the user picks other conditions
            if (!intentionRepository.exists(intention)) {
                long id = intentionRepository.saveIntention(intention);

                // saveIntention returns an id. Only a positive id triggers the list reload, the
                // event and the upload; for 0 or below the method still returns true.
                if (id > 0) {
                    customMadeAdapter.setIntentions(intentionRepository.loadAll());
                    // This posts a plain String event, so subscribers that match the String type
                    // and the text "customMade" get it.
                    EventBus.getDefault().post("customMade");
                    IntentionSync.uploadCustomMade(CustomMadeActivity.this, mProgressBar);
                }
                // After a save only the tab's background is reset; its text colour stays as
                // onClickView set it.
                if (selectedTab != null) {
                    selectedTab.setBackgroundResource(R.drawable.custom_item_grey_bg);
                }
                return true;
            } else {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(this, "你已定制该条件意向，请重新选择意向条件", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    @Override
    public void itemDelete(Intention intention) {
        if (intentionRepository != null) {
            intentionRepository.delete(intention);
            IntentionSync.uploadCustomMade(CustomMadeActivity.this, null);
            EventBus.getDefault().post("customMade");
        }
    }

    @OnClick({R.id.custom_made_buy_new, R.id.custom_made_buy_second, R.id.custom_made_rent, R.id.custom_made_watch_news, R.id.custom_made_find_anli})
    public void onClickView(View view) {
        // This limit counts the adapter's rows, not the store. With three rows, a tap shows the
        // toast and returns before any highlight changes or any dialog opens, so selectedTab keeps
        // its old value.
        if (customMadeAdapter.getItemCount() >= 3) {
            Toast.makeText(this, "已经有三个定制内容，请删除其中一个再进行设置", Toast.LENGTH_SHORT).show();
            return;
        }

        // This clears the previous tab's highlight, background and text colour, before the new one
        // is drawn, so at most one tab looks selected.
        if (selectedTab != null) {
            selectedTab.setBackgroundResource(R.drawable.custom_item_grey_bg);
            selectedTab.setTextColor(ContextCompat.getColor(this, R.color.text_color_gray2));
        }

        // The first three cases open CustomMadeDialog with its type constants, while "news" and
        // "anli" open CustomMadeTwoDialog with literal strings.
        switch (view.getId()) {
            case R.id.custom_made_buy_new:
                mBuyNew.setBackgroundResource(R.drawable.custom_item_red_bg);
                mBuyNew.setTextColor(ContextCompat.getColor(this, R.color.green_500));
                showMadeDialog(CustomMadeDialog.TYPE_NEW);

                break;
            case R.id.custom_made_buy_second:
                mBuySecond.setBackgroundResource(R.drawable.custom_item_red_bg);
                mBuySecond.setTextColor(ContextCompat.getColor(this, R.color.green_500));
                showMadeDialog(CustomMadeDialog.TYPE_SECOND);
                break;
            case R.id.custom_made_rent:
                mRent.setBackgroundResource(R.drawable.custom_item_red_bg);
                mRent.setTextColor(ContextCompat.getColor(this, R.color.green_500));
                showMadeDialog(CustomMadeDialog.TYPE_RENT);
                break;
            case R.id.custom_made_watch_news:
                mWatchNews.setBackgroundResource(R.drawable.custom_item_red_bg);
                mWatchNews.setTextColor(ContextCompat.getColor(this, R.color.green_500));
                showMadeTwoDialog("news");
                break;
            case R.id.custom_made_find_anli:
                mFindAnli.setBackgroundResource(R.drawable.custom_item_red_bg);
                mFindAnli.setTextColor(ContextCompat.getColor(this, R.color.green_500));
                showMadeTwoDialog("anli");
                break;
        }

        // The cast holds because every id in the @OnClick list is bound to a TextView field.
        selectedTab = (TextView) view;
    }
}
