/*
 * Lets the user write a comment on a community or a floor plan, optionally anonymous, with
 * attached pictures, and posts it to the server. onCreate reads the target ids and type from the
 * launching Intent, then initViews builds the editor, the four-column picture grid and the
 * anonymity switch. Tapping the grid's add cell runs onAdd, which checks storage permission and
 * opens the Matisse picker. The picked files are uploaded in onActivityResult, and each returned
 * path is inserted into imageList ahead of the trailing placeholder. Submitting builds an
 * addComment request from the text, switch state and picture paths, and on success records an
 * analytics event and closes the screen.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.yanzhenjie.permission.PermissionListener;

import app.device.ToolbarUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.bean.sensors.ContentCommentBean;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.edit.MaterialEditText;
import com.kyleduo.switchbutton.SwitchButton;

import app.location.SensorsTracker;

import app.listener.OnEditListener;

import config.SiteConfig;
import prefs.UserPrefs;

import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;

import app.upload.ImagePicker;

import app.image.GlideImageLoader;

import app.dialog2.DialogManager;

import listener.ConfirmListener;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class CommentBackActivity extends FccsBaseActivity implements OnEditListener {
    @BindView(R.id.comment_back_edt)
    MaterialEditText mEditText;
    @BindView(R.id.comment_back_switch)
    SwitchButton mSwitchButton;
    @BindView(R.id.comment_back_pics)
    RecyclerView mRecyclerView;
    /**
     * Sent as the anonymous request parameter: 1 while the switch is checked, 0 otherwise, and 0
     * if the switch is never touched.
     */
    private int anonymous = 0;
    /**
     * initViews seeds this list with one empty ImageUpload used as the add cell. Uploaded pictures
     * are inserted at the front so that entry stays last.
     */
    private List<ImageUpload> imageList;
    private ImageUploadGridAdapter pictureAdapter;
    /**
     * Site code read from SiteConfig in onCreate and sent with the submit request.
     */
    private String site;
    /**
     * Comment target ids from the launching Intent; a missing extra becomes 0.
     */
    private int floorId;
    private int modelId;
    private String floorName;
    /**
     * 6 selects the community hint and any other value the floor plan hint; the value is also sent
     * to the server unchanged.
     */
    private int type;


    /**
     * Reports a successful submission to analytics by filling a ContentCommentBean with a fixed
     * item type, the text, and the floor id and name, then sending it under the contentComment
     * event. It is called only from the submit success callback, so failed posts are not tracked.
     */
    private void uploadComment(String content) {
        ContentCommentBean bean  = new ContentCommentBean();
        bean.setItem_type("小区");
        bean.setComment_content(content);
        bean.setProperty_id(String.valueOf(floorId));
        bean.setProperty_name(floorName);

        SensorsTracker.track2(bean , "contentComment");
    }

    /**
     * Requests storage and camera permissions through AndPermission and, once they are granted,
     * opens Matisse for images only, with in-picker camera capture stored through the app's
     * fileprovider authority. Results come back to onActivityResult under request code 100, which
     * must match the check there.
     */
    private void openImagePicker() {
        AndPermission.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int i, List<java.lang.String> list) {
                        // Worked example for the limit below: with only the placeholder (size 1)
                        // the picker allows 6, and with three pictures plus the placeholder (size
                        // 4) it allows 3.
                        Matisse.from(CommentBackActivity.this)
                                .choose(MimeType.ofImage())
                                .showSingleMediaType(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                                .countable(true)
                                // remaining picture slots; the list also holds the add placeholder
                                .maxSelectable(6 - (imageList.size() - 1))
                                .imageEngine(new GlideImageLoader())
                                .forResult(100);
                    }

                    @Override
                    public void onFailed(int i, List<java.lang.String> list) {
                        // A denied permission only shows a toast; the picker is not opened.
                        ToastUtils.showShort("请允许相关权限");
                    }
                }).start();
    }

    /**
     * Builds the screen from fields set in onCreate, so it must run after type has been read from
     * the Intent and the views have been bound.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我要点评", R.drawable.ic_back);
        if (type == 6){
            mEditText.setHint("亲，这个小区怎么样？快来说两句。");
        }else{
            mEditText.setHint("亲，这个户型怎么样？快来说两句。");
        }
        // The grid shows entries in list order, so the add cell appears after the pictures because
        // it is the last entry.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        imageList = new ArrayList<>();

        imageList.add(new ImageUpload());

        // The adapter is handed imageList and reports add and delete taps back through this
        // activity's onAdd and onDel.
        pictureAdapter = new ImageUploadGridAdapter(this, imageList);
        pictureAdapter.setListener(this);

        mRecyclerView.setAdapter(pictureAdapter);

        // Attaches ItemTouchCallback to the grid so that its touch gesture handling applies to the
        // picture cells.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Only the field changes here; its value is read when the submit request is built.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymous = 1;
                } else {
                    anonymous = 0;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed Matisse results (request 100) are handled; a cancelled pick leaves the
        // list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> selectList = Matisse.obtainPathResult(data);
            // Each onSuccess call adds one picture with the path it receives; the grid does not
            // change until such a call arrives.
            ImagePicker.uploadPublicPhotos(this, selectList, new ImagePicker.ImagePickerCallback() {
                @Override
                public void onSuccess(String path) {
                    ImageUpload image = new ImageUpload();
                    image.setPic(path);

                    // Inserting at index 0 keeps the placeholder at the end, so the newest upload
                    // appears first and onViewClick can still skip the last entry.
                    imageList.add(0, image);
                    pictureAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 1;

    /**
     * Called by the adapter when the add cell is tapped. If write storage permission is missing,
     * an explanation dialog comes first, and only its allow button starts the AndPermission
     * request. On success that request leads to openImagePicker, which asks for its own set of
     * permissions again.
     */
    @Override
    public void onAdd() {
        // The toast appears only when the list holds 7 or more entries, placeholder included.
        // Below that, the picker's own count limit applies.
        if (imageList.size() >= 7) {
            Toast.makeText(this, "图片数已经达到最大数量！", Toast.LENGTH_SHORT).show();
        } else {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("要允许示例应用访问您的相机拍摄照片和视频吗？");
                builder.setMessage("我们访问您的摄像头是为了使您可以进行拍照、视频拍摄功能");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(CommentBackActivity.this)
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int i, List<java.lang.String> list) {
                                        openImagePicker();
                                    }

                                    @Override
                                    public void onFailed(int i, List<java.lang.String> list) {

                                    }
                                }).start();
                        // The dialog closes right after the request starts; the result arrives
                        // later through the callback.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing only closes the dialog; no permission is requested.
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }else {
                openImagePicker();
            }

        }
    }

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist, and initViews runs
     * last because it uses type and those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_back);

        ButterKnife.bind(this);
        Intent intent = getIntent();

        // floorName stays null when the floor extra is absent.
        floorId = intent.getIntExtra("floorId", 0);
        floorName = intent.getStringExtra("floor");
        modelId = intent.getIntExtra("modelId", 0);
        type = intent.getIntExtra("type", 0);

        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        initViews();
    }

    /**
     * Handles results for request code 1 only. It opens the picker when the first permission in
     * the result was granted, and otherwise asks the user to request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(PERMISSON_REQUESTCODE ==requestCode){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }else{
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates the text, then posts the comment with user, target, switch and picture parameters.
     * The screen closes only after the server reports success.
     */
    @OnClick(R.id.comment_back_submit)
    public void onViewClick() {
        Editable content = mEditText.getText();
        // TextUtils.isEmpty treats null and zero-length text as empty; text made only of spaces
        // still passes.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
            return;
        }

        UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);

        // The user name comes from the cached user_info JSON, while the id comes from the separate
        // user_id preference.
        String userJson = userPrefs.getString(this, "user_info");
        User user = JsonUtils.fromJson(userJson, User.class);

        final RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/community/addComment.do")
                .param("site", site)
                .param("userId", userPrefs.getInt(this, "user_id"))
                .param("username", user.getUserName())
                .param("floorId", floorId)
                .param("modelId", modelId)
                .param("content", content.toString())
                .param("type", type)
                .param("anonymous", anonymous);

        List<ImageUpload> images = pictureAdapter.getImages();
        if (images != null && images.size() != 0) {
            // the last item is the add-picture placeholder
            for (int i = 0; i < images.size() - 1; i++) {
                // Pictures become numbered parameters starting at pic1. For example, [A, B,
                // placeholder] yields pic1=A and pic2=B.
                requestBuilder.param("pic" + (i + 1), images.get(i).getPic());
            }
        }

        // The same content Editable is read again in the success callback to feed uploadComment,
        // after the server's message is shown.
        addCall(NetClient.request(requestBuilder, new ResponseCallback<EstateDelete>(this) {
            @Override
            public void onSuccess(Context context, EstateDelete result) {
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                uploadComment(content.toString());
                finish();
            }

            @Override
            public void onFailure(Context context, String msg) {
                // On failure the screen stays open with the text and pictures kept, so the user
                // can submit again.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Deletion waits for confirmation, and the position reported by the delete tap is then removed
     * through the adapter.
     */
    @Override
    public void onDel(int position) {
        DialogManager.getInstance().showConfirm(this, "您确定要删除图片吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                pictureAdapter.remove(position);
            }
        });
    }
}
