/*
 * Builds a shareable poster screen from intent extras: a title, today's date and weekday, cleaned
 * paragraphs of text, a QR code and an optional picture, plus a horizontal row of share targets.
 * onCreate reads the extras and calls initShareView to fill the views and the share list. Once the
 * window gains focus and sizes are measured, onWindowFocusChanged sizes the poster to the screen
 * height and calls scaleCodeView, which scales the QR code and loads candidate pictures, showing
 * the first one that is wide enough. limitContentLines trims the text to whatever fits after each
 * of these layout changes. The field selectedFitPicUrl records whether a picture was chosen; while
 * it is empty, each focus gain repeats the sizing. Tapping a share item captures the poster view
 * as a bitmap and saves it or passes it to ShareHelper, and the screen closes when that succeeds.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ShareAdapter;
import com.ixvebex.app.bean.ShareBean;
import com.yanzhenjie.permission.AndPermission;

import app.device.DeviceUtils;
import com.yanzhenjie.permission.PermissionListener;
import app.location.ImageUtils;
import app.location.ShareHelper;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharePicActivity extends FccsBaseActivity implements ShareAdapter.ItemActionListener {

    /**
     * Share type codes: each ShareBean carries one, and onItemAction switches on it to pick the
     * save or share path.
     */
    public static final int SHARE_SAVE = 0;
    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_WECHAT_MOMENTS = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_QZONE = 4;
    public static final int SHARE_SINAWEIBO = 5;

    private String fitPicUrl;//贴合分享海报的图片
    /**
     * initShareView calls size() on this list with no null check, so the "content" extra must be
     * present.
     */
    private List<String> contentParagraphs;//分享的正文（每个段落为一个item）
    private List<String> picUrls;//分享贴合海报的图片的所有URL
    private String codeUrl;//二维码URL
    private String title;//标题
    /**
     * When non-empty, this code is loaded into mCodeV instead of codeUrl, and only the short share
     * list is offered.
     */
    private String wxQrCodeUrl;
    @BindView(R.id.share_pic_cancle)
    TextView mCancle;
    @BindView(R.id.share_pic_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.share_pic_content)
    TextView mContentV;
    @BindView(R.id.share_pic_fit_pic)
    ImageView mFitPic;
    @BindView(R.id.share_pic_title)
    TextView mTitleV;
    @BindView(R.id.share_pic_time)
    TextView mTimeV;
    @BindView(R.id.share_pic_code_pic)
    ImageView mCodeV;
    @BindView(R.id.share_pic_rela)
    LinearLayout mPicRela;
    @BindView(R.id.share_pic_bottom_img)
    RelativeLayout mBottomRela;
    @BindView(R.id.share_pic_top_img)
    RelativeLayout mTopRela;
    @BindView(R.id.share_pic_main)
    LinearLayout mMainLinear;

    /**
     * The order of each array is the left-to-right order of the items in the share row.
     */
    private int[] shareTypesSimple = new int[]{SHARE_SAVE, SHARE_WECHAT, SHARE_WECHAT_MOMENTS};
    private int[] shareTypesFull = new int[]{SHARE_SAVE, SHARE_WECHAT, SHARE_WECHAT_MOMENTS,
            SHARE_QQ, SHARE_QZONE, SHARE_SINAWEIBO};

    /**
     * Empty means no fitting picture has been chosen yet. The first qualifying Glide callback sets
     * it, scaleCodeView clears it, and onWindowFocusChanged only re-runs the sizing while it is
     * empty.
     */
    private volatile String selectedFitPicUrl;

    private void limitContentLines() {
        mContentV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContentV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = mContentV.getHeight();
                int scrollY = mContentV.getScrollY();
                //计算出 mContentV 能够显示的最大行数
                int lineEnd = mContentV.getLayout().getLineForVertical(scrollY + height);
                mContentV.setMaxLines(lineEnd);
            }
        });
    }

    /**
     * 按比例缩放二维码，并重新加载贴合图片
     */
    private void scaleCodeView(double scaleRateVal) {
        // Scales the 25 dp / 16 dp margins and the 59 dp square size by the factor from
        // onWindowFocusChanged.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCodeV.getLayoutParams();
        lp.leftMargin = (int) (DeviceUtils.dp2px(this, 25.0F) * scaleRateVal);
        lp.bottomMargin = (int) (DeviceUtils.dp2px(this, 16.0F) * scaleRateVal);
        lp.height = (int) (DeviceUtils.dp2px(this, 59.0F) * scaleRateVal);
        lp.width = (int) (DeviceUtils.dp2px(this, 59.0F) * scaleRateVal);
        mCodeV.setLayoutParams(lp);

        // Cleared so that the first qualifying picture loaded after this call wins, even if one
        // was picked earlier.
        selectedFitPicUrl = null;
        if (picUrls == null || picUrls.isEmpty()) {
            mFitPic.setVisibility(View.GONE);
            limitContentLines();
        } else {
            // The picture stays hidden until one qualifies, so the text is trimmed against the
            // full height meanwhile.
            mFitPic.setVisibility(View.GONE);
            limitContentLines();
            // Every URL is requested at once, so the order in which loads finish, not the list
            // order, decides which picture is shown.
            for (int i = 0; i < picUrls.size(); i++) {
                final String picUrl = picUrls.get(i);
                Glide.with(this)
                        .asBitmap().load(picUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //只取第一张宽度不小于350的图片
                                if (TextUtils.isEmpty(selectedFitPicUrl) && resource.getWidth() >= 350) {
                                    selectedFitPicUrl = picUrl;
                                    int viewW = mFitPic.getWidth();
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFitPic.getLayoutParams();
                                    // The view height follows the view width at this fixed ratio;
                                    // for example, width 700 gives height 410.
                                    int viewH = (int) (viewW * 0.5857142857142857);
                                    try {
                                        lp.height = viewH;
                                        mFitPic.setLayoutParams(lp);
                                        // Crops the top of the bitmap at the same ratio to its own
                                        // width. If the source is shorter than that, for example
                                        // 700×300 needing 410 rows, createBitmap throws and the
                                        // catch branch runs.
                                        viewH = (int) (resource.getWidth() * 0.5857142857142857);
                                        // 画布剪裁
                                        Bitmap bm = Bitmap.createBitmap(resource, 0, 0,
                                                resource.getWidth(), viewH);
                                        // 显示剪裁后的图片
                                        mFitPic.setImageBitmap(bm);
                                    } catch (Exception e) {
                                        // The fallback keeps the whole bitmap and sizes the view
                                        // by its aspect ratio: 700×300 shown in a 700 px view
                                        // gives height 300.
                                        viewH = (int) (1.0 * resource.getHeight() / resource.getWidth() * viewW);
                                        lp.height = viewH;
                                        mFitPic.setLayoutParams(lp);
                                        mFitPic.setImageBitmap(resource);
                                    }
                                    // The visible picture takes height from the text, so the line
                                    // limit is computed again on the next layout.
                                    limitContentLines();
                                    mFitPic.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadCleared( Drawable placeholder) {

                            }
                        });
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so every close path, including share callbacks, uses the
        // dialog-style transition.
        overridePendingTransition(R.anim.anim_dialog_in, R.anim.anim_dialog_out);
    }


    /**
     * Fills the date, title, text and QR code, then builds one ShareBean per share type. It must
     * run after ButterKnife.bind because it writes to the bound views.
     */
    protected void initShareView() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        String shareTime = format.format(date);
        shareTime += " " + DeviceUtils.getWeekdayName(date);
        mTimeV.setText(shareTime);
        mTitleV.setText(title);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contentParagraphs.size(); i++) {
            String content = contentParagraphs.get(i);
            if (!TextUtils.isEmpty(content)) {
                // Removes ideographic spaces, pairs of ASCII spaces and newlines; with three
                // spaces in a row, one remains. Empty or null paragraphs are skipped, and each
                // kept paragraph gets a seven-space indent and a blank line after it.
                String replace = content.replaceAll("\u3000", "").replaceAll("  ", "").replaceAll("\n", "");
                sb.append("       " + replace + "\n\n");
            }
        }
        mContentV.setText(sb.toString());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int[] shareTypes;
        List<ShareBean> shareBeans = new ArrayList<>();
        // The QR source, the bottom background and the share set are chosen together: a non-empty
        // wxQrCodeUrl selects the three-item set.
        if (!TextUtils.isEmpty(wxQrCodeUrl)) {
            //有小程序码时只提供保存和微信分享
            shareTypes = shareTypesSimple;
            mBottomRela.setBackgroundResource(R.drawable.share_pic_one_bottom);
            Glide.with(this).load(wxQrCodeUrl).into(mCodeV);
        } else {
            //使用普通二维码链接
            shareTypes = shareTypesFull;
            mBottomRela.setBackgroundResource(R.drawable.share_pic_two_bottom);
            Glide.with(this).load(codeUrl).into(mCodeV);
        }

        for (int i = 0; i < shareTypes.length; i++) {
            ShareBean shareBean = new ShareBean();
            switch (shareTypes[i]) {
                case SHARE_WECHAT:
                    shareBean.setShareType(SHARE_WECHAT);
                    shareBean.setShareTitle("微信好友");
                    shareBean.setShareIcon(R.drawable.ssdk_oks_classic_wechat);
                    break;
                case SHARE_WECHAT_MOMENTS:
                    shareBean.setShareType(SHARE_WECHAT_MOMENTS);
                    shareBean.setShareTitle("朋友圈");
                    shareBean.setShareIcon(R.drawable.ssdk_oks_classic_wechatmoments);
                    break;
                case SHARE_QQ:
                    shareBean.setShareType(SHARE_QQ);
                    shareBean.setShareTitle("QQ好友");
                    shareBean.setShareIcon(R.drawable.ssdk_oks_classic_qq);
                    break;
                case SHARE_QZONE:
                    shareBean.setShareType(SHARE_QZONE);
                    shareBean.setShareTitle("QQ空间");
                    shareBean.setShareIcon(R.drawable.ssdk_oks_classic_qzone);
                    break;
                case SHARE_SINAWEIBO:
                    shareBean.setShareType(SHARE_SINAWEIBO);
                    shareBean.setShareTitle("微博");
                    shareBean.setShareIcon(R.drawable.ssdk_oks_classic_sinaweibo);
                    break;
                case SHARE_SAVE:
                    shareBean.setShareType(SHARE_SAVE);
                    shareBean.setShareTitle("保存");
                    shareBean.setShareIcon(R.drawable.share_pic_save_local);
                    break;
            }
            shareBeans.add(shareBean);
        }
        // Each item gets an equal share of the screen width, so the whole row fits without
        // scrolling: 1080/3 = 360 px, or 1080/6 = 180 px. Both arrays are non-empty, so the
        // division is never by zero.
        ShareAdapter adapter = new ShareAdapter(this, shareBeans, screenW / shareBeans.size());
        adapter.setOnItemActionListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // All extras are read before initShareView, which depends on them.
        wxQrCodeUrl = intent.getStringExtra("wxQrCode");
        codeUrl = intent.getStringExtra("codeUrl");
        title = intent.getStringExtra("title");
        fitPicUrl = intent.getStringExtra("fitPic");
        contentParagraphs = intent.getStringArrayListExtra("content");
        picUrls = intent.getStringArrayListExtra("picList");
        initShareView();
    }

    @OnClick({R.id.share_pic_cancle})
    public void onViewClick() {
        finish();
    }

    @Override
    public void onItemAction(int type) {
        // Captured once before the switch, so every branch, including the asynchronous permission
        // callbacks, uses the same snapshot of the poster.
        final Bitmap bitmap = ImageUtils.captureView(mPicRela);
        switch (type) {
            // On a denied permission onFailed does nothing, so the screen stays open.
            case SHARE_SAVE:
                AndPermission.with(SharePicActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                ImageUtils.saveBitmapToGallery(SharePicActivity.this, bitmap, true);
                                finish();
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {

                            }
                        })
                        .start();
                break;
            // WeChat, Moments and Weibo take the bitmap itself, while QQ and Qzone take a path to
            // a saved file.
            case SHARE_WECHAT:
                ShareHelper.shareWechatImage(this, bitmap, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                break;
            case SHARE_WECHAT_MOMENTS:
                ShareHelper.shareWechatMomentsImage(this, bitmap, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                break;
            case SHARE_QQ:
                // The bitmap is saved with the flag false, and the returned path is handed to QQ;
                // this branch requests no permission first.
                String path = ImageUtils.saveBitmapToGallery(SharePicActivity.this, bitmap, false);
                ShareHelper.shareQqImage(this, path, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                break;
            case SHARE_QZONE:
                // Same as QQ, but the save and share run only after the storage permission is
                // granted.
                AndPermission.with(SharePicActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                String path = ImageUtils.saveBitmapToGallery(SharePicActivity.this, bitmap, false);
                                ShareHelper.shareQzoneImage(SharePicActivity.this, path, new ShareHelper.ShareCallback() {
                                    @Override
                                    public void onSuccess() {
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {

                            }
                        })
                        .start();
                break;
            case SHARE_SINAWEIBO:
                ShareHelper.shareWeiboImage(this, bitmap, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Runs after layout, when the recycler and cancel heights are known. It compares the screen
     * height against a 479 dp–529 dp poster band plus those two heights. The poster width follows
     * the available height at 264:469, horizontal margins center it, the top bar gets picW/5 and
     * the bottom bar picW*2/5, and scaleCodeView gets the scale factor.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && TextUtils.isEmpty(selectedFitPicUrl)) {
            int recyclerH = mRecyclerView.getHeight();
            int cancleH = mCancle.getHeight();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenH = metrics.heightPixels;
            int screenW = metrics.widthPixels;
            // Example at density 3 with a 1080×1800 screen, recycler 300 px and cancel 150 px: the
            // threshold is 1437+450 = 1887, so this branch runs. availableH = 1800−450−30 = 1320,
            // picW = 743, marginX = 168 and the scale is 1320/1407 ≈ 0.94.
            if (screenH < DeviceUtils.dp2px(SharePicActivity.this, 479.0F) + recyclerH + cancleH) {
                //屏幕高度不太够，进行缩放
                double availableH = screenH - recyclerH - cancleH - DeviceUtils.dp2px(SharePicActivity.this, 10.0F);
                int picW = (int) (availableH * (264.0 / 469.0));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPicRela.getLayoutParams();
                int marginX = (screenW - picW) / 2;
                lp.setMargins(marginX, DeviceUtils.dp2px(SharePicActivity.this, 5.0F), marginX, DeviceUtils.dp2px(SharePicActivity.this, 5.0F));
                mPicRela.setLayoutParams(lp);
                double scaleRateVal = availableH * 1.0 / DeviceUtils.dp2px(SharePicActivity.this, 469.0F);
                scaleCodeView(scaleRateVal);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mBottomRela.getLayoutParams();
                lp2.height = picW * 2 / 5;
                mBottomRela.setLayoutParams(lp2);

                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mTopRela.getLayoutParams();
                lp3.height = picW / 5;
                mTopRela.setLayoutParams(lp3);
            } else if (screenH > DeviceUtils.dp2px(SharePicActivity.this, 529.0F) + recyclerH + cancleH) {
                //屏幕高度太高了
                double availableH = screenH - recyclerH - cancleH - DeviceUtils.dp2px(SharePicActivity.this, 60.0F);
                int picW = (int) (availableH * (264.0 / 469.0));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPicRela.getLayoutParams();
                int marginX = (screenW - picW) / 2;
                lp.setMargins(marginX, DeviceUtils.dp2px(SharePicActivity.this, 30.0F), marginX, DeviceUtils.dp2px(SharePicActivity.this, 30.0F));
                mPicRela.setLayoutParams(lp);
                double scaleRateVal = availableH * 1.0 / DeviceUtils.dp2px(SharePicActivity.this, 469.0F);
                scaleCodeView(scaleRateVal);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mBottomRela.getLayoutParams();
                lp2.height = picW * 2 / 5;
                mBottomRela.setLayoutParams(lp2);

                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mTopRela.getLayoutParams();
                lp3.height = picW / 5;
                mTopRela.setLayoutParams(lp3);
            } else {
                // Within the band, the measured poster height is kept and only the horizontal
                // margins change. The QR scale is relative to a 264 dp width instead of a 469 dp
                // height.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPicRela.getLayoutParams();
                int picW = (int) (mPicRela.getHeight() * (264.0 / 469.0));
                int margin = (screenW - picW) / 2;
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
                mPicRela.setLayoutParams(lp);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mBottomRela.getLayoutParams();
                lp2.height = picW * 2 / 5;
                mBottomRela.setLayoutParams(lp2);

                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mTopRela.getLayoutParams();
                lp3.height = picW / 5;
                mTopRela.setLayoutParams(lp3);

                scaleCodeView(1.0 * picW / DeviceUtils.dp2px(SharePicActivity.this, 264.0F));
            }
        }
    }
}
