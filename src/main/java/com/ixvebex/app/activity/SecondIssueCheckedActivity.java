/*
 * Manages up to five property certificate photos for the sale whose id arrives in the launch
 * extras. Photos passed in as extras fill a grid, and the list always ends with an empty
 * ImageUpload that serves as the add tile, so the photo count is the list size minus one. Adding
 * checks storage permission and then opens the Matisse picker. Each picked file is compressed by
 * Luban and uploaded, and each upload reply replaces the whole list. Deleting asks for
 * confirmation, calls the server, then removes the item by its picture id.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.yanzhenjie.permission.PermissionListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.widget.ScrollGridView;

import app.adapter.ImageUploadAdapter;
import app.device.ToolbarUtils;
import app.image.GlideImageLoader;
import app.listener.OnEditListener;

import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import listener.ConfirmListener;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.ixvebex.library.net.UiCallback;
import app.dialog2.DialogManager;

public class SecondIssueCheckedActivity extends FccsBaseActivity implements OnEditListener {

    /**
     * Extra key for the sale id, sent as a request parameter by both upload and delete.
     */
    public static final String SALE_ID = "saleId";
    /**
     * Extra key for the parcelable list of photos already on the server.
     */
    public static final String PIC_LIST = "picList";
    /**
     * Extra key whose value 1 selects the alternate header image; any other value or a missing key
     * uses the default.
     */
    public static final String TYPE = "type";

    private TextView photoNumberText;

    private Bundle intentExtras;
    private List<ImageUpload> imageList;
    private ImageUploadAdapter photoAdapter;

    /**
     * Incremented once per upload so each reply knows its place in issue order.
     */
    private int uploadSeq;
    /**
     * Sequence number of the newest upload reply applied to the list; replies with a lower number
     * are dropped.
     */
    private int appliedUploadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_issue_checked);

        intentExtras = getIntent().getExtras();

        imageList = new ArrayList<>();

        initViews();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == R.id.txt_complete) {
            finish();
        }
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "上传产证", R.drawable.ic_back)
                .setNavigationOnClickListener(view -> finish());

        ImageView imgCheckedIcon = findViewById(R.id.img_checked_icon);

        if (intentExtras.getInt(TYPE, 0) == 1) {
            imgCheckedIcon.setImageResource(R.drawable.bg_checked_top1);
        } else {
            imgCheckedIcon.setImageResource(R.drawable.bg_checked_top);
        }

        photoNumberText = findViewById(R.id.txt_photo_number);
        ScrollGridView gvPhoto = findViewById(R.id.gv_photo);

        ArrayList<ImageUpload> tempList = intentExtras.getParcelableArrayList(PIC_LIST);

        if (!CollectionUtils.isEmpty(tempList)) {
            imageList.addAll(tempList);
        }

        // Appends the trailing blank add tile; every later rebuild of the list puts it back at the
        // end.
        imageList.add(new ImageUpload());

        photoAdapter = new ImageUploadAdapter(this, imageList);
        photoAdapter.setListener(this);

        gvPhoto.setAdapter(photoAdapter);

        // Subtracts the add tile from the count, e.g. two photos passed in give a size of 3 and
        // the label "2/5".
        photoNumberText.setText("房产证（" + (imageList.size() - 1) + "/5）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code that openImagePicker passes to Matisse forResult.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<String> mPaths = Matisse.obtainPathResult(data);

            if (!CollectionUtils.isEmpty(mPaths)) {
                for (String item : mPaths) {
                    // Each picked path is compressed and uploaded on its own, so several picks
                    // start several uploads whose replies may return in any order.
                    Luban.with(this).load(new File(item)).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    }).launch();
                }
            } else {
                DialogManager.getInstance().showToast(this, "选取图片失败！");
            }
        }
    }

    @Override
    public void onAdd() {
        // A size of six means five photos plus the add tile, which is the limit shown in the
        // label.
        if (imageList.size() >= 6) {
            DialogManager.getInstance().showToast(this, "图片数已经达到最大数量！");
            return;
        }
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which opens the picker once
            // the grant arrives.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openImagePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                Toast.makeText(SecondIssueCheckedActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openImagePicker() {
        // AndPermission also asks for read storage and camera, since the picker below allows
        // taking a photo.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        Matisse.from(SecondIssueCheckedActivity.this)
                                .choose(MimeType.ofImage())
                                .showSingleMediaType(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                                .countable(true)
                                .maxSelectable(5 - (imageList.size() - 1))
                                .imageEngine(new GlideImageLoader())
                                .forResult(1001);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        ToastUtils.showShort("请允许相关权限");
                    }
                }).start();
    }

    @Override
    public void onDel(final int position) {
        // The server delete starts only when the user confirms the dialog.
        DialogManager.getInstance().showConfirm(this, "您确定要删除图片吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                deleteImage(position);
            }
        });
    }

    private void deleteImage(final int position) {
        DialogManager.getInstance().showProgressCircle(this, "正在删除...");

        // The position is still valid here because the list is read at the moment the delete is
        // confirmed.
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/delRealEstatePic.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param(SALE_ID, getIntent().getExtras().getInt(SALE_ID))
                .param("picDelId", imageList.get(position).getPicId());

        // Holds the id as a string before the request so the reply can find the photo even if an
        // upload reply has since rebuilt the list.
        final String picId = String.valueOf(imageList.get(position).getPicId());

        NetClient.request(builder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String object) {
                DialogManager.getInstance().dismissProgress();

                String msg = JsonUtils.getString(object, "msg");
                DialogManager.getInstance().showToast(context, msg);

                // Removal looks up the deleted photo by its id, since the list may have been
                // rebuilt by an upload reply since the delete was confirmed.
                for (int i = 0; i < imageList.size() - 1; i++) {
                    if (picId.equals(String.valueOf(imageList.get(i).getPicId()))) {
                        imageList.remove(i);
                        break;
                    }
                }
                // Recomputes the label from the new size after the removal.
                photoNumberText.setText("房产证（" + (imageList.size() - 1) + "/5）");
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    private void uploadImage(final File file) {
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/uploadRealEstatePic.do")
                .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                .param(SALE_ID, intentExtras.getInt(SALE_ID));

        // Taken before the request starts, so the sequence reflects the order in which uploads
        // were sent, not the order of their replies.
        final int seq = ++uploadSeq;

        NetClient.upload(builder, file, new UiCallback() {
            @Override
            public void onUIStart() {

            }

            @Override
            public void onUIProgress(final long current, final long through) {

            }

            @Override
            public void onUIDone() {

            }

            @Override
            public void onUIResult(String data) {
                // An empty or blank reply leaves the list and the sequence mark unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                List<ImageUpload> tempList = JsonUtils.getList(data, ImageUpload.class);

                // A reply that yields no images leaves the current list in place rather than
                // clearing it.
                if (CollectionUtils.isEmpty(tempList)) {
                    return;
                }

                // A reply to an earlier upload arriving after a later one is ignored.
                if (seq < appliedUploadSeq) {
                    return;
                }
                // E.g. uploads 1 and 2 are sent, reply 2 lands first and sets this to 2, then
                // reply 1 fails the check above and is discarded.
                appliedUploadSeq = seq;

                // The reply holds the server's full photo list, so the local list is replaced
                // rather than appended to, and the add tile is then added back.
                imageList.clear();
                imageList.addAll(tempList);
                imageList.add(new ImageUpload());

                photoNumberText.setText("房产证（" + (imageList.size() - 1) + "/5）");

                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUIError(String message) {

            }
        });
    }
}
