/*
 * Lets a user report a chat partner by writing text, attaching up to six images and sending both
 * to the server. The images list always ends with one placeholder entry that the grid adapter
 * shows as the add button. Picked files are uploaded through ImagePicker and inserted at index 0,
 * so the placeholder stays last. The confirm button checks the text length. submitFeedback then
 * posts the text, the current user from AppConfigManager, the reported user from the intent and
 * each image path, and closes the screen when the reply's flag is "1".
 */
package com.ixvebex.app.activity.im;

import app.adapter.ImageUploadGridAdapter;
import app.device.ToolbarUtils;
import app.image.GlideImageLoader;
import app.listener.OnEditListener;
import listener.ConfirmListener;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import config.AppConfigManager;
import app.dialog2.DialogManager;
import app.upload.ImagePicker;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.bean.im.ChatUserInfo;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends FccsBaseActivity {

    @BindView(R.id.tl_title)
    Toolbar tlTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    @BindView(R.id.tv_et_length)
    TextView tvEtLength;
    @BindView(R.id.tv_report_info)
    TextView tvReportInfo;

    /**
     * Read from the "userInfo" intent extra; when it is null, the reported-user fields are sent as
     * empty strings.
     */
    private ChatUserInfo targetUser;

    private ImageUploadGridAdapter imageAdapter;
    /**
     * Uploaded images followed by one trailing placeholder, so its size is the image count plus
     * one.
     */
    private List<ImageUpload> images;
    /**
     * Collects deleted images whose picId is nonzero; other deleted images are simply dropped.
     */
    private List<ImageUpload> removedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        setupViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupViews() {
        ToolbarUtils.initToolbarWithTitle(this, "举报", R.drawable.ic_back);
        tvReportInfo.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>" + "<font color=\"#000000\">举报信息</font>"));

        targetUser = (ChatUserInfo) getIntent().getSerializableExtra("userInfo");

        //添加图片
        images = new ArrayList<>();
        removedImages = new ArrayList<>();
        // The placeholder entry; every later image is inserted ahead of it.
        images.add(new ImageUpload());
        imageAdapter = new ImageUploadGridAdapter(this, images);
        imageAdapter.setAddIconRes(R.drawable.ic_add_pic);
        imageAdapter.setShowDeleteButton(true);
        imageAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                // Seven entries mean six images plus the placeholder, which is the limit.
                if (images.size() >= 7) {
                    DialogManager.getInstance().showToast(ReportActivity.this, "图片数已经达到最大数量！");
                    return;
                }

                // If storage write permission is missing, it is requested with request code 1 and
                // this tap ends without opening the picker.
                if (ContextCompat.checkSelfPermission(ReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                openImagePicker();
            }

            @Override
            public void onDel(int position) {
                // Deletion happens only after the user confirms; the add button is shown again
                // because the list is now below its limit.
                DialogManager.getInstance().showConfirm(ReportActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload removedImage = images.get(position);
                        if (removedImage.getPicId() != 0) {
                            removedImages.add(removedImage);
                        }
                        images.remove(position);
                        imageAdapter.setHideAddButton(false);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setAdapter(imageAdapter);

        // Only afterTextChanged does any work: it shows the current length, so 45 characters gives
        // "45/200字".
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvEtLength.setText(s.length() + "/200字");
            }
        });

        // While the text can scroll, the parent is told not to intercept touches, so a drag
        // scrolls the text instead of the page; on ACTION_UP interception is allowed again.
        // Returning false lets the EditText still handle the event itself.
        edtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_content) {
                    if (canScrollText(edtContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不要拦截
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Asks for storage and camera permissions through AndPermission, then opens Matisse for images
     * with camera capture and cropping; the picked paths come back in onActivityResult under
     * request code 1000.
     */
    private void openImagePicker() {
        AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                Matisse.from(ReportActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .showPreview(true)
                        .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                        .setCrop(true)
                        .maxSelectable(6 - (images.size() - 1))
                        .imageEngine(new GlideImageLoader())
                        .forResult(1000);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                ToastUtils.showShort("请允许相关权限");
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed to forResult in openImagePicker.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // 选择图片返回
            ImagePicker.uploadChatPhotos(ReportActivity.this, Matisse.obtainPathResult(data), new ImagePicker.ImagePickerCallback() {
                @Override
                public void onSuccess(String localPath) {
                    ImageUpload image = new ImageUpload();
                    image.setPic(localPath);
                    // Inserting at index 0 keeps the placeholder at the end and shows the newest
                    // image first.
                    images.add(0, image);
                    // Hides the add button once six images are present; after the sixth upload the
                    // size becomes 7.
                    if (images.size() >= 7) {
                        imageAdapter.setHideAddButton(true);
                    } else {
                        imageAdapter.setHideAddButton(false);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.txt_confirm)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                String trim = edtContent.getText().toString().trim();
                // Requires at least 3 characters after trimming whitespace; shorter text only
                // shows a toast and nothing is sent.
                if (trim.length() < 3) {
                    ToastUtils.showShort("请表述更详细些，以便帮您解决问题");
                } else {
                    submitFeedback(trim);
                }
                break;
        }
        // The analytics click is recorded for every tap, whether or not the report was sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitFeedback(String content) {
        int userId = AppConfigManager.getInstance().getUser().userId;
        String userName = AppConfigManager.getInstance().getUser().userName;
        int userType = AppConfigManager.getInstance().getUser().getUserType();
        String mobile = AppConfigManager.getInstance().getMobile();
        int city = AppConfigManager.getInstance().getSiteId();

        // Each target-user parameter falls back to an empty string independently when targetUser
        // is null.
        RequestBuilder builder = RequestBuilder.create()
                .url("chat/saveChatFeedback.do")
                .param("city", city)
                .param("userId", userId) //当前用户id
                .param("username", userName)
                .param("userType", userType)//用户类型
                .param("mobile", mobile)
                .param("fuserId", targetUser == null ? "" : targetUser.getUserId())
                .param("fusername", targetUser == null ? "" : targetUser.getUsername())
                .param("fuserType", targetUser == null ? "" : targetUser.getUserType())
                .param("feedback", content);
        if (!CollectionUtils.isEmpty(images)) {
            // The loop stops before the last entry, which is the placeholder; images [b, a,
            // placeholder] send pic1=b and pic2=a.
            for (int i = 0; i < images.size() - 1; i++) {
                ImageUpload image = images.get(i);
                builder.param("pic" + (i + 1), image.getPic());
            }
        }
        NetClient.request(builder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String json) {
                // The "msg" field is shown whenever the body is non-empty, but the screen closes
                // only when "flag" equals "1".
                if (!StringUtils.isEmpty(json)) {
                    ToastUtils.showShort(JsonUtils.getString(json, "msg"));
                }
                String flag = JsonUtils.getString(json, "flag");
                if (!StringUtils.isEmpty(flag) && "1".equals(flag)) {
                    ReportActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Context context, String json) {

            }
        });
    }

    /**
     * Decides whether the text has room to scroll in either direction. range is the content height
     * minus the visible height inside padding: 500 px of content in a 300 px view with 20 px top
     * and bottom padding gives 500 - 260 = 240. An offset above 0 means it can scroll back up, and
     * an offset below range - 1 means it can scroll further down. Content shorter than the view
     * gives a negative range, so at offset 0 both tests fail and it returns false.
     */
    private boolean canScrollText(EditText mEditText) {
        //mScrollY是scroll的偏移量
        int offset = mEditText.getScrollY();
        int range = mEditText.getLayout().getHeight() - (mEditText.getHeight() - mEditText.getCompoundPaddingTop() - mEditText.getCompoundPaddingBottom());
        if (range == 0) return false;
        if (offset > 0) {//向下滑动
            return true;
        } else if (offset < range - 1) {//向上滑动
            return true;
        } else {
            return false;
        }
    }
}
