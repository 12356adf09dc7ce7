/*
 * Collects a review of a property or house model (comment text, optional per-category scores, up
 * to six photos and an anonymity flag) and posts it to the server. onCreate reads the intent
 * extras and the site "deploy" configuration into score lists. initViews then wires the photo
 * grid, anonymity switch and score list, whose callbacks fill photoPaths, anonymousFlag and
 * selectedScores. Chosen photos are compressed with Luban and uploaded one at a time, and each
 * returned server filename is put at the front of photoPaths. Submit runs submitComment, then
 * sendComment; on success saveCommentRecord sends an analytics event and the activity finishes.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.appraise.ImageUploadAdapter;
import app.appraise.ScoreSubmitAdapter;
import app.device.ToolbarUtils;
import app.image.GlideImageLoader;
import app.listener.OnEditListener;
import app.location.SensorsTracker;
import app.location.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.appraise.Score;
import com.ixvebex.app.bean.appraise.ScoreSubmit;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.sensors.ContentCommentBean;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.edit.MaterialEditText;
import com.kyleduo.switchbutton.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.yanzhenjie.permission.PermissionListener;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;
import com.ixvebex.library.net.UiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import listener.ConfirmListener;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;


import app.dialog2.DialogManager;

public class AppraiseSubmitActivity extends FccsBaseActivity {
    private RelativeLayout permissionTipLayout;
    private TextView permissionTipTitle;
    private TextView permissionTipContent;
    private MaterialEditText editComment;
    /**
     * Extras of the launching intent, read for type, issueId, houseModelId, floor, isShop,
     * isOffice and isShopOffice.
     */
    private Bundle arguments;
    /**
     * Set by the anonymity switch: 1 when checked, 0 otherwise; sent as the "anonymous" request
     * parameter.
     */
    private int anonymousFlag;

    /**
     * The isShopOffice extra. A value of 0 lets the type choose between house and model scores,
     * and any other value selects businessScores; it is also sent with the comment.
     */
    private int shopOfficeMode;
    /**
     * Only scores the user has set to a nonzero value, maintained by onScoreSubmit. The list is
     * serialized to JSON for the "score" parameter and summed in saveCommentRecord.
     */
    private List<ScoreSubmit> selectedScores;
    /**
     * The three score category lists come from the deploy configuration; initViews hands exactly
     * one of them to the score adapter.
     */
    private List<Score> houseScores;
    private List<Score> businessScores;
    private List<Score> modelScores;
    private ImageUploadAdapter photoAdapter;
    /**
     * Uploaded photo filenames, newest first, always ending with an empty-string placeholder that
     * the grid shows as the add button, so the real photo count is size() - 1.
     */
    private List<String> photoPaths;
    /**
     * Limit on real photos; counting the placeholder, photoPaths may reach maxPhotoCount + 1
     * entries.
     */
    private int maxPhotoCount = 6;

    /**
     * TextUtils.isEmpty only tests for null or zero length, so text made of spaces still goes on
     * to sendComment.
     */
    private void submitComment() {
        if (TextUtils.isEmpty(editComment.getText().toString())) {
            DialogManager.getInstance().showToast(AppraiseSubmitActivity.this, "请输入评论");
        } else {
            sendComment(editComment.getText().toString());
        }
    }

    /**
     * Type 2 marks a property (shop, office or building, checked in that order) and type 3 a house
     * model; any other type leaves the item fields unset.
     */
    private void saveCommentRecord(String content) {
        ContentCommentBean bean = new ContentCommentBean();
        int type = arguments.getInt("type");
        boolean isShop = arguments.getBoolean("isShop", false);
        boolean isOffice = arguments.getBoolean("isOffice", false);
        switch (type) {
            case 2:
                if (isShop) {
                    bean.setItem_type("商铺");
                } else if (isOffice) {
                    bean.setItem_type("写字楼");
                } else {
                    bean.setItem_type("楼盘");
                }
                bean.setProperty_id(String.valueOf(arguments.getInt("issueId")));
                bean.setProperty_name(arguments.getString("floor"));
                break;
            case 3:
                bean.setItem_type("户型");
                bean.setHouse_id(String.valueOf(arguments.getInt("houseModelId")));
                bean.setHouse_name(arguments.getString("floor"));
                break;
        }

        // Each score is multiplied by 10 and truncated, e.g. 4.5 gives 45 and 3.75 gives 37. The
        // score name picks the field; a name not listed only adds to the total.
        int totalScore = 0;
        for (int i = 0; i < selectedScores.size(); i++) {
            ScoreSubmit scoreSubmit = selectedScores.get(i);
            int itemScore = (int)(scoreSubmit.getScore() * 10.0);
            totalScore += itemScore;
            switch (scoreSubmit.getScoreName()) {
                case "户型":
                    bean.setComment_apartmentscore(itemScore);
                    break;
                case "周边":
                    bean.setComment_peripheryscore(itemScore);
                    break;
                case "环境":
                    bean.setComment_environmentalscore(itemScore);
                    break;
                case "开发商":
                    bean.setComment_developerscore(itemScore);
                    break;
                case "配套":
                    bean.setComment_matchingscore(itemScore);
                    break;
                case "位置":
                    bean.setComment_positionscore(itemScore);
                    break;
                case "物业":
                    bean.setComment_propertyscore(itemScore);
                    break;
                case "价格":
                    bean.setComment_pricescore(itemScore);
                    break;
                case "质量":
                    bean.setComment_qualityscore(itemScore);
                    break;
            }
        }
        // Integer average: with 45 and 37 the total 82 divided by 2 gives 41. An empty list gives
        // 0 rather than dividing by zero.
        bean.setComment_averagescore(selectedScores.isEmpty() ? 0 : totalScore / selectedScores.size());
        bean.setComment_content(content);
        SensorsTracker.track2(bean, "contentComment");
    }

    private void sendComment(final String content) {
        // The cached user JSON supplies the username; when it yields null, nothing is sent and no
        // message is shown.
        User user_info = (User) JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(
                AppraiseSubmitActivity.this, "user_info"), User.class);
        if (user_info != null) {
            DialogManager.getInstance().showLoading(AppraiseSubmitActivity.this);
            RequestBuilder requestBuilder = RequestBuilder.create()
                    .url("fcV5/newHouse/addComment.do")
                    .param("site", ServiceLocator.get(SiteConfig.class).getString(AppraiseSubmitActivity.this,
                            "site"))
                    .param("userId", ServiceLocator.get(UserPrefs.class).getInt(AppraiseSubmitActivity.this,
                            "user_id"))
                    .param("username", user_info.getUserName())
                    .param("issueId", arguments.getInt("issueId"))
                    .param("isShopOffice", shopOfficeMode)
                    .param("content", content)
                    .param("anonymous", anonymousFlag)
                    .param("type", arguments.getInt("type"))
                    .param("houseModelId", arguments.getInt("houseModelId"))
                    .param("score", JsonUtils.toJson(selectedScores));
            // the last entry of photoPaths is the add-photo placeholder
            if (photoPaths.size() > 1) {
                // Real photos become pic1, pic2 and so on, and the loop stops before the trailing
                // placeholder, e.g. [a, b, ""] sends pic1=a and pic2=b.
                for (int i = 0; i < photoPaths.size() - 1; i++) {
                    requestBuilder.param("pic" + (i + 1), photoPaths.get(i));
                }
            }
            // On success the server's "msg" is shown and the screen closes; on failure the server
            // text is shown and the screen stays open with its input, so the user can submit
            // again.
            NetClient.request(requestBuilder, new ResponseCallback<String>(AppraiseSubmitActivity.this) {
                @Override
                public void onSuccess(Context context, String response) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                    // The analytics event is sent only from the success path, after the loading
                    // dialog is dismissed.
                    saveCommentRecord(content);
                    AppraiseSubmitActivity.this.finish();
                }

                @Override
                public void onFailure(Context context, String response) {
                    DialogManager.getInstance().dismissProgress();
                    DialogManager.getInstance().showToast(context, response);
                }
            });
        }
    }

    /**
     * Must run after onCreate has set photoPaths, arguments, shopOfficeMode and the score lists,
     * because the adapters and the chosen score list are taken from them here.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我要点评", R.drawable.ic_back);
        editComment = (MaterialEditText) findViewById(R.id.edt_appraise);
        GridView gvPhotos = (ScrollGridView) findViewById(R.id.gv_photo);
        photoAdapter = new ImageUploadAdapter(this, photoPaths);
        photoAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                // The check counts the placeholder: with six photos the size is 7, which equals
                // maxPhotoCount + 1, so a seventh is refused.
                if (photoPaths.size() >= maxPhotoCount + 1) {
                    DialogManager.getInstance().showToast(AppraiseSubmitActivity.this, "您的图片数已经达到最大数量！");
                } else {
                    permissionTipTitle.setText(getString(R.string.ps_tip_camera_title));
                    permissionTipContent.setText(getString(R.string.ps_tip_camera_content));
                    // The tip banner stays visible while the permission request is pending and is
                    // hidden again in both callbacks.
                    permissionTipLayout.setVisibility(View.VISIBLE);
                    AndPermission.with(AppraiseSubmitActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int i, List<String> list) {
                                    permissionTipLayout.setVisibility(View.GONE);
                                    Matisse.from(AppraiseSubmitActivity.this)
                                            .choose(MimeType.ofImage())
                                            .countable(true)
                                            .capture(true)
                                            .captureStrategy(new CaptureStrategy(true, AppraiseSubmitActivity.this.getPackageName() + ".fileprovider"))
                                            .showSingleMediaType(true)
                                            .maxSelectable(maxPhotoCount - (photoPaths.size() - 1))
                                            .imageEngine(new GlideImageLoader())
                                            .forResult(1);
                                }

                                @Override
                                public void onFailed(int i, List<String> list) {
                                    permissionTipLayout.setVisibility(View.GONE);
                                    ToastUtils.showShort("请允许相关权限");
                                }
                            }).start();
                }
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(AppraiseSubmitActivity.this, "您确定要删除图片吗？",
                        new ConfirmListener() {
                            @Override
                            public void onPositive() {
                                // Removes the entry at the grid position from the shared list and
                                // redraws the grid.
                                photoPaths.remove(position);
                                photoAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        gvPhotos.setAdapter(photoAdapter);
        SwitchButton sbSex = (SwitchButton) findViewById(R.id.sb_hide);
        sbSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    anonymousFlag = 1;
                } else {
                    anonymousFlag = 0;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }


        });
        SVListView lvScores = (SVListView) findViewById(R.id.lv_appraise);
        lvScores.setScrollEnabled(false);
        ScoreSubmitAdapter scoreSubmitAdapter;
        // Mode 0 with type 2 uses houseScores, mode 0 with any other type uses modelScores, and a
        // nonzero mode uses businessScores.
        if (shopOfficeMode == 0) {
            if (arguments.getInt("type") == 2) {
                scoreSubmitAdapter = new ScoreSubmitAdapter(this, houseScores);
            } else {
                scoreSubmitAdapter = new ScoreSubmitAdapter(this, modelScores);
            }
        } else {
            scoreSubmitAdapter = new ScoreSubmitAdapter(this, businessScores);
        }
        scoreSubmitAdapter.setSubmitListener(new ScoreSubmitAdapter.ScoreSubmitListener() {
            @Override
            public void onScoreSubmit(ScoreSubmit scoreSubmit) {
                // Any earlier entry that contains() matches is dropped first, and the entry is
                // added back only when its score is nonzero, so setting a score to 0 removes it
                // from the submission.
                if (selectedScores.contains(scoreSubmit)) {
                    selectedScores.remove(scoreSubmit);
                }
                if (scoreSubmit.getScore() != 0) {
                    selectedScores.add(scoreSubmit);
                }
            }
        });
        lvScores.setAdapter(scoreSubmitAdapter);
        // These tip views are only used inside the onAdd callbacks, which fire after initViews has
        // returned.
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTipTitle = (TextView) findViewById(R.id.tv_title);
        permissionTipContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the photo picker (request code 1) that were confirmed are handled.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> localMedias = Matisse.obtainPathResult(data);
            if (!CollectionUtils.isEmpty(localMedias)) {
                for (String path : localMedias) {
                    // Each picked file is compressed and uploaded separately. Results can arrive
                    // in any order, and each accepted result is inserted at index 0.
                    Luban.with(AppraiseSubmitActivity.this)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    RequestBuilder requestBuilder = RequestBuilder.create().url("fcV5/newHouse/uploadPhoto.do");
                                    NetClient.upload(requestBuilder, file, new UiCallback() {
                                        @Override
                                        public void onUIStart() {
                                        }

                                        @Override
                                        public void onUIProgress(long lCurrent, long lTotal) {
                                        }

                                        @Override
                                        public void onUIError(String exception) {
                                        }

                                        @Override
                                        public void onUIDone() {
                                        }

                                        @Override
                                        public void onUIResult(String result) {
                                            if (!TextUtils.isEmpty(result)) {
                                                String filename = JsonUtils.getString(result, "filename");
                                                // A filename is added only when it is non-empty, is
                                                // not the literal "nullnull", and the list holds at
                                                // most maxPhotoCount entries, so it never grows past
                                                // the photo limit plus the placeholder.
                                                if (!TextUtils.isEmpty(filename)
                                                        && !"nullnull".equals(filename)
                                                        && photoPaths.size() <= maxPhotoCount) {
                                                    photoPaths.add(0, filename);
                                                    photoAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }

                                // Compression and upload failures show nothing; that photo simply
                                // does not appear in the grid.
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onStart() {
                                }
                            }).launch();
                }
            } else {
                // An empty or null selection shows a failure toast.
                DialogManager.getInstance().showToast(AppraiseSubmitActivity.this, "选取图片失败！");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_submit);
        // With no extras, arguments stays null and shopOfficeMode keeps its default of 0.
        arguments = getIntent().getExtras();
        if (arguments != null) {
            shopOfficeMode = arguments.getInt("isShopOffice");
        }
        photoPaths = new ArrayList<>();
        // placeholder entry shown as the add-photo button
        photoPaths.add("");
        // Both lists must exist before initViews, because its adapters and callbacks use them.
        selectedScores = new ArrayList<>();
        // A missing or unparseable deploy configuration shows an error and calls finish().
        // finish() does not return early, so initViews still runs, with the score lists unset.
        String deployJson = ServiceLocator.get(SiteConfig.class).getString(
                AppraiseSubmitActivity.this, "deploy");
        if (!TextUtils.isEmpty(deployJson)) {
            NewDeploy deploy = StringUtils.parseNewDeploy(deployJson);
            if (deploy != null) {
                houseScores = deploy.getHouseScoreList();
                businessScores = deploy.getHouseBusinessScoreList();
                modelScores = deploy.getHouseModelScoreList();
            } else {
                DialogManager.getInstance().showToast(AppraiseSubmitActivity.this, "配置错误，请退出重试");
                finish();
            }
        } else {
            DialogManager.getInstance().showToast(AppraiseSubmitActivity.this, "配置错误，请退出重试");
            finish();
        }
        initViews();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the submit view is handled here; every click is first passed to the base class.
        switch (view.getId()) {
            case R.id.txt_submit:
                submitComment();
                break;
        }
    }
}
