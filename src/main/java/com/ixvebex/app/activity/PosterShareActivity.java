/*
 * Fills the poster layout from the PosterBean extra and lays three action tiles under it. A tap on
 * a tile captures the poster layout as a bitmap and either saves it to the gallery or hands it to
 * ShareHelper for WeChat. A missing extra closes the screen before any view is filled. Saving and
 * a successful share both close the screen. A save that must wait for the storage permission keeps
 * its bitmap in pendingSave until onRequestPermissionsResult.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ShareAdapter;
import com.ixvebex.app.bean.PosterBean;
import com.ixvebex.app.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

import app.location.ImageUtils;
import app.location.ShareHelper;

/**
 * 海报分享: a poster of a new-house project (the "posterBean" extra: name, picture, price, opening
 * date, area, address, phone and its code picture posterUrl), saved or sent to WeChat as an image.
 */
public class PosterShareActivity extends FccsBaseActivity implements ShareAdapter.ItemActionListener {

    /**
     * Each tile is given one of these share types; ShareAdapter passes it back to onItemAction,
     * whose switch matches these values.
     */
    public static final int SHARE_SAVE = 0;
    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_WECHAT_MOMENTS = 2;

    /**
     * The layout captured as the shared image, so the image holds exactly what this layout shows.
     */
    @BindView(R.id.poster_share_pic)
    LinearLayout mPosterPic;
    @BindView(R.id.poster_share_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.poster_share_cancle)
    TextView mCancle;
    @BindView(R.id.poster_share_logo_floor)
    TextView mLogoFloor;
    @BindView(R.id.poster_share_floor_img)
    ImageView mFloorImg;
    @BindView(R.id.poster_share_floor_info_linear)
    LinearLayout mFloorInfo;
    @BindView(R.id.poster_share_floor)
    TextView mFloor;
    @BindView(R.id.poster_share_price)
    TextView mPrice;
    @BindView(R.id.poster_share_open_label)
    TextView mOpenLabel;
    @BindView(R.id.poster_share_open_time)
    TextView mOpen;
    @BindView(R.id.poster_share_area_label)
    TextView mAreaLabel;
    @BindView(R.id.poster_share_area)
    TextView mArea;
    @BindView(R.id.poster_share_address_label)
    TextView mAddressLabel;
    @BindView(R.id.poster_share_address)
    TextView mAddress;
    @BindView(R.id.poster_share_code_rela)
    RelativeLayout mCodeRela;
    @BindView(R.id.poster_share_code)
    ImageView mCodeV;
    @BindView(R.id.poster_share_code_desc)
    TextView mCodeDesc;
    @BindView(R.id.poster_share_phone)
    TextView mPhoneV;

    /**
     * Matches the permission answer in onRequestPermissionsResult to the save request.
     */
    private static final int REQUEST_SAVE = 1;

    private PosterBean posterBean;
    /**
     * The bitmap captured at the tap, held only while the permission dialog is open and cleared on
     * any permission answer.
     */
    private Bitmap pendingSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_share);
        ButterKnife.bind(this);
        posterBean = (PosterBean) getIntent().getSerializableExtra("posterBean");
        // Without the extra there is nothing to show; the return stops before initPosterView,
        // which would use the null bean.
        if (posterBean == null) {
            finish();
            return;
        }
        initPosterView();
        initShareView();
    }

    private void initPosterView() {
        // The same getFloor text fills both the logo line and the info line.
        mLogoFloor.setText(posterBean.getFloor());
        mFloor.setText(posterBean.getFloor());
        mPrice.setText(posterBean.getPrice());
        mOpen.setText(posterBean.getOpenQuotationDate());
        mAddress.setText(posterBean.getAddress());
        // Area and phone rows show only when the project has them.
        showRow(mAreaLabel, mArea, posterBean.getHouseArea());
        // Unlike showRow, only the phone view is hidden here, since it has no separate label.
        if (TextUtils.isEmpty(posterBean.getPhone())) {
            mPhoneV.setVisibility(View.GONE);
        } else {
            mPhoneV.setText(posterBean.getPhone());
        }
        // Without a floor image the ImageView keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(posterBean.getFloorImg())) {
            Glide.with(this).load(posterBean.getFloorImg()).into(mFloorImg);
        }
        // The posterUrl picture goes into the code view without an empty check.
        Glide.with(this).load(posterBean.getPosterUrl()).into(mCodeV);
    }

    /**
     * With null or empty text both the label and the value are hidden; otherwise only the value is
     * set, and the label keeps its text from the layout.
     */
    private void showRow(TextView label, TextView value, String text) {
        if (TextUtils.isEmpty(text)) {
            label.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        } else {
            value.setText(text);
        }
    }

    private void initShareView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(shareBean(SHARE_SAVE, "保存", R.drawable.share_pic_save_local));
        shareBeans.add(shareBean(SHARE_WECHAT, "微信好友", R.drawable.ssdk_oks_classic_wechat));
        shareBeans.add(shareBean(SHARE_WECHAT_MOMENTS, "朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
        // Each tile gets an equal share of the screen width: 1080 px / 3 tiles gives 360 px each,
        // so adding a tile narrows all of them.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        ShareAdapter adapter = new ShareAdapter(this, shareBeans, screenW / shareBeans.size());
        adapter.setOnItemActionListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private ShareBean shareBean(int type, String title, int icon) {
        ShareBean shareBean = new ShareBean();
        shareBean.setShareType(type);
        shareBean.setShareTitle(title);
        shareBean.setShareIcon(icon);
        return shareBean;
    }

    /**
     * The screen closes right after the save call, whatever the save itself does.
     */
    private void savePoster(Bitmap bitmap) {
        ImageUtils.saveBitmapToGallery(this, bitmap, true);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE as the first
        // permission requested; the READ result is ignored. On a denial the bitmap is simply
        // dropped and the screen stays open.
        if (requestCode == REQUEST_SAVE && pendingSave != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePoster(pendingSave);
        }
        // Cleared on every answer, so a denied request does not keep the bitmap around.
        pendingSave = null;
    }

    @OnClick({R.id.poster_share_cancle})
    public void clickFinish() {
        // The cancel text closes the screen without sharing.
        finish();
    }

    @Override
    public void onItemAction(int type) {
        // The poster is sent as it is shown.
        final Bitmap bitmap = ImageUtils.captureView(mPosterPic);
        // Overrides only onSuccess, so only a successful share closes the screen; otherwise the
        // screen stays open for another try.
        ShareHelper.ShareCallback done = new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                finish();
            }
        };
        switch (type) {
            case SHARE_SAVE:
                // Saving needs storage permission; without it the system asks first and the poster
                // is saved once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // From Android Q on the image is saved without asking; below Q the write
                    // permission must already be granted.
                    savePoster(bitmap);
                } else {
                    // Kept until onRequestPermissionsResult decides whether to save it.
                    pendingSave = bitmap;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SAVE);
                }
                break;
            case SHARE_WECHAT:
                ShareHelper.shareWechatImage(this, bitmap, done);
                break;
            case SHARE_WECHAT_MOMENTS:
                ShareHelper.shareWechatMomentsImage(this, bitmap, done);
                break;
            // An unknown type does nothing, and the captured bitmap is discarded.
            default:
                break;
        }
    }
}
