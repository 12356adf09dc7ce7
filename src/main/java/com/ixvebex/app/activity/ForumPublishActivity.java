/*
 * Composes a new forum thread or a reply, with text, an emoji panel and up to nine uploaded
 * images, and posts it to the BBS service. Without intent extras it is a standalone new-thread
 * screen, where the user picks a module from a tag list that is shown first from cached JSON and
 * then refreshed from the network. With extras, the forum, thread and post ids come from the
 * caller, and the type extra chooses between a thread and a reply. Picked images go through
 * Matisse, then Luban compression, then uploadImage, and each successful upload adds a ForumImage
 * whose aid is joined into attachments when publish is tapped. The uploadReady and isLastImage
 * fields tie one progress dialog to a whole batch of picked images.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;
import config.ForumCache;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.ToolbarUtils;
import com.ixvebex.library.emotion.callback.OnDeleteCallback;
import app.forum2.ImageUploadAdapter;
import app.image.GlideImageLoader;
import com.ixvebex.library.net.UiCallback;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.ixvebex.library.emotion.fragment.EmotionMain2Fragment;
import listener.ConfirmListener;
import app.dialog2.DialogManager;
import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.forum.ForumImage;
import com.ixvebex.app.bean.forum.Module;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.library.base.BaseActivity;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumPublishActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        MenuItem.OnMenuItemClickListener {
    /**
     * Intent extra keys and type values; a type equal to TYPE_PUBLISH makes a new thread, and any
     * other type makes a reply.
     */
    public static final String PID = "pid";
    public static final String TID = "tid";
    public static final String FID = "fid";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String TYPE_PUBLISH = "type_publish";
    public static final String TYPE_REPLY = "type_reply";
    private EditText titleEdit;
    private EditText contentEdit;
    private Bundle extras;
    private TagFlowLayout moduleLayout;
    /**
     * Images uploaded so far, in upload order; the grid adapter wraps this list, and the grid's
     * first cell is reserved for adding more.
     */
    private List<ForumImage> images;
    private ImageUploadAdapter imageAdapter;
    private EmotionMain2Fragment emotionFragment;
    private String subject;
    private String content;
    /**
     * Comma-separated aids of the uploaded images, rebuilt from images on each publish tap and
     * sent with the thread or reply.
     */
    private String attachments = "";
    private int postId;
    private int threadId;
    /**
     * Target forum, taken from the extras or, when there are no extras, set by a module tag tap; 0
     * means no module is chosen.
     */
    private int forumId;
    /**
     * True while no upload batch is in progress: the first compression start of a batch shows the
     * progress dialog and clears it, and the last picked image's callbacks set it again.
     */
    private boolean uploadReady = true;
    /**
     * Set for the image whose upload is about to start. Each upload copies it when it is queued,
     * and its callbacks read that copy.
     */
    private boolean isLastImage = false;

    private void setupEmotionPanel() {
        emotionFragment = EmotionMain2Fragment.newInstance(EmotionMain2Fragment.class, null);
        emotionFragment.bindToContentView(findViewById(R.id.sv_content));
        emotionFragment.bindToEditText(contentEdit);
        // The panel's delete button sends a DEL key-down event, so the EditText removes text just
        // as a backspace key would.
        emotionFragment.setOnDeleteCallback(new OnDeleteCallback() {
            @Override
            public void onDelete() {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEdit.dispatchKeyEvent(event);
            }
        });
        // The panel is placed in flay_emotion, whose visibility the title field's focus listener
        // toggles later.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flay_emotion, emotionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void loadModules() {
        String domain = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/forumList.do")
                .param("site", domain), new ResponseCallback<List<Module>>(this) {
            @Override
            public void onSuccess(Context context, List<Module> modules) {
                // Caching the module list as JSON lets initViews show modules at once on the next
                // open, before this request returns.
                ServiceLocator.get(ForumCache.class).putString(context, "all_modules", JsonUtils.toJson(modules));
                showModules(modules);
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    private void uploadImage(final File file) {
        // Copies the flag now, because isLastImage is rewritten for other images while this upload
        // is in flight.
        final boolean lastImage = isLastImage;
        ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
        // The uploader's username comes from the user JSON stored in UserPrefs under user_info.
        String jsonUser = prefs.getString(this, "user_info");
        User user = (User) JsonUtils.fromJson(jsonUser, User.class);

        NetClient.upload(RequestBuilder.create()
                .url("fcV5/BBS/uploadImg.do")
                .param("username", user.getUserName()), file, new UiCallback() {
            @Override
            public void onUIResult(String json) {
                // This tests the value isLastImage had when this upload was queued.
                if (lastImage) {
                    DialogManager.getInstance().dismissProgress();
                    uploadReady = true;
                }

                // An empty body counts as a failed upload, and a parsed image with an empty url
                // counts as a parse failure; only a non-empty url adds the image to the grid.
                if (!TextUtils.isEmpty(json)) {
                    ForumImage forumImage = (ForumImage) JsonUtils.fromJson(json, ForumImage.class);
                    if (!TextUtils.isEmpty(forumImage.getUrl())) {
                        images.add(forumImage);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        DialogManager.getInstance().showToast(ForumPublishActivity.this, "解析失败");
                    }
                } else {
                    DialogManager.getInstance().showToast(ForumPublishActivity.this, file.getAbsolutePath() + "上传失败");
                }
            }

            @Override
            public void onUIProgress(long current, long max) {

            }

            @Override
            public void onUIStart() {

            }

            @Override
            public void onUIDone() {

            }

            @Override
            public void onUIError(String msg) {
                // An error on the last picked image also ends the batch, so the dialog closes and
                // the next pick can show it again.
                if (lastImage) {
                    DialogManager.getInstance().dismissProgress();
                    uploadReady = true;
                }
                DialogManager.getInstance().showToast(ForumPublishActivity.this, msg);
            }
        });
    }

    private void publishThread() {
        DialogManager.getInstance().showLoading(this);

        ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
        String jsonUser = prefs.getString(this, "user_info");
        User user = (User) JsonUtils.fromJson(jsonUser, User.class);

        // Posts the subject, content, chosen forum id and attachments string; on success the
        // returned thread goes to the detail screen as the forum parcelable through
        // startActivityWithFinish.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/newThread.do")
                .param("username", user.getUserName())
                .param("subject", subject)
                .param("content", content)
                .param("fid", forumId)
                .param("attachments", attachments), new ResponseCallback<Thread>(this) {
            @Override
            public void onSuccess(Context context, Thread thread) {
                DialogManager.getInstance().dismissProgress();

                Bundle bundle = new Bundle();
                bundle.putParcelable("forum", thread);
                startActivityWithFinish(ForumPublishActivity.this, ForumDetailActivity.class, bundle);
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    private void publishReply() {
        DialogManager.getInstance().showLoading(this);

        ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
        String jsonUser = prefs.getString(this, "user_info");
        User user = (User) JsonUtils.fromJson(jsonUser, User.class);

        // Posts a reply to threadId and also sends forumId and postId, which stay 0 when the
        // caller did not set them; success shows the msg field of the response, returns RESULT_OK
        // to the caller and finishes.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/newReply.do")
                .param("username", user.getUserName())
                .param("tid", threadId)
                .param("content", content)
                .param("fid", forumId)
                .param("pid", postId)
                .param("attachments", attachments), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, JsonUtils.getString(msg, "msg"));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    private void showModules(final List<Module> modules) {
        // The module list is final so that the tag click listener can map a tapped position back
        // to its fid.
        moduleLayout.setAdapter(new TagAdapter<Module>(modules) {
            @Override
            public View getView(FlowLayout parent, int position, Module module) {
                TextView tv = (TextView) LayoutInflater.from(ForumPublishActivity.this).inflate(R.layout.item_tag, moduleLayout, false);
                tv.setText(module.getName());
                return tv;
            }
        });

        moduleLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The selection is read as the tap left it: an empty selection sets forumId back
                // to 0, and otherwise the tapped module's fid is used.
                if (moduleLayout.getSelectedList().isEmpty()) {
                    forumId = 0;
                } else {
                    forumId = modules.get(position).getFid();
                }
                return true;
            }
        });
    }

    protected void initViews() {
        titleEdit = (EditText) findViewById(R.id.edt_title);
        contentEdit = (EditText) findViewById(R.id.edt_content);

        GridView gridView = (ScrollGridView) findViewById(R.id.gv_thread);
        imageAdapter = new ImageUploadAdapter(this, images);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);

        moduleLayout = (TagFlowLayout) findViewById(R.id.tflay_modules);
        // Only one module tag can be selected at a time.
        moduleLayout.setMaxSelectCount(1);

        // No extras means the standalone new-thread mode, where the user must choose a module.
        if (extras == null) {
            ToolbarUtils.initToolbarWithTitle(this, "发帖", R.drawable.ic_back);
            moduleLayout.setVisibility(View.VISIBLE);
            String jsonModules = ServiceLocator.get(ForumCache.class).getString(this, "all_modules");
            if (!TextUtils.isEmpty(jsonModules)) {
                // Cached modules are shown first; loadModules then replaces them with the fresh
                // list and updates the cache.
                showModules((List) JsonUtils.fromJson(jsonModules, Module.class));
            }
            loadModules();
        } else {
            ToolbarUtils.initToolbarWithTitle(this, extras.getString("name"), R.drawable.ic_back);
            findViewById(R.id.txt_module_select_plain).setVisibility(View.GONE);
            moduleLayout.setVisibility(View.GONE);

            // An empty name extra hides the title field.
            if (TextUtils.isEmpty(extras.getString("name"))) {
                titleEdit.setVisibility(View.GONE);
            } else {
                titleEdit.setVisibility(View.VISIBLE);
            }

            // Missing ids read as 0, since Bundle.getInt defaults to 0.
            forumId = extras.getInt("fid");
            postId = extras.getInt("pid");
            threadId = extras.getInt("tid");
        }

        // The emotion panel needs contentEdit, so it is set up after the views are found.
        setupEmotionPanel();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, 0);

        // While the title has focus, the emotion panel container is hidden, so emoji are offered
        // only for the content field.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    emotionFragment.isInterceptBackPress();
                    findViewById(R.id.flay_emotion).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.flay_emotion).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to Matisse's forResult when picking images.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final List<String> paths = Matisse.obtainPathResult(data);
            if (!CollectionUtils.isEmpty(paths)) {
                for (int i = 0; i < paths.size(); i++) {
                    // Only the final path is flagged as last: with three paths, indexes 0 and 1
                    // get false and index 2 gets true.
                    if (i == paths.size() - 1) {
                        isLastImage = true;
                    } else {
                        isLastImage = false;
                    }
                    // Each compression callback keeps its own copy of the flag, since compression
                    // finishes after the loop has moved on.
                    final boolean last = isLastImage;

                    Luban.with(this).load(new File(paths.get(i))).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // Only the first compression to start in a batch shows the dialog;
                            // later starts find uploadReady already false.
                            if (uploadReady) {
                                DialogManager.getInstance().showProgressCircle(ForumPublishActivity.this, "正在上传");
                                uploadReady = false;
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Restores this image's flag right before uploadImage copies it;
                            // without this, an early image that finishes after the loop would see
                            // true and close the dialog too soon.
                            isLastImage = last;
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compressing the last image fails, no upload for it will end the
                            // batch, so this clears the dialog and the flag instead.
                            if (last) {
                                DialogManager.getInstance().dismissProgress();
                                uploadReady = true;
                            }
                            DialogManager.getInstance().showToast(ForumPublishActivity.this, "图片压缩失败");
                        }
                    }).launch();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The emotion fragment gets the back press first; the screen finishes only when
        // isInterceptBackPress returns false.
        if (!emotionFragment.isInterceptBackPress()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_publish);

        extras = getIntent().getExtras();
        // images must exist before initViews, which hands it to the grid adapter.
        images = new ArrayList<>();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forum_publish, menu);
        menu.findItem(R.id.action_publish).setOnMenuItemClickListener(this);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Cell 0 adds images; once there are nine images, it only shows a limit toast.
        if (position == 0 && images.size() >= 9) {
            DialogManager.getInstance().showToast(this, "图片数已经达到最大数量！");
        } else if (position == 0) {
            AndPermission
                    .with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> list) {
                            Matisse.from(ForumPublishActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .showPreview(true)
                                    .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                                    .originalEnable(true)
                                    .maxSelectable(9 - images.size())
                                    .imageEngine(new GlideImageLoader())
                                    .forResult(1);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> list) {
                            ToastUtils.showShort("请允许相关权限");
                        }
                    }).start();
        } else {
            DialogManager.getInstance().showConfirm(this, "您确定要删除图片吗？", new ConfirmListener() {
                @Override
                public void onPositive() {
                    // Other cells are images offset by the add cell, so after confirmation
                    // position n removes images index n - 1.
                    images.remove(position - 1);
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                subject = titleEdit.getText().toString();
                content = contentEdit.getText().toString();
                // Rebuilt from scratch on each tap so that removed images drop out: aids 11 and 12
                // give 11,12, and no images give an empty string.
                attachments = "";
                for (int i = 0; i < images.size(); i++) {
                    attachments += images.get(i).getAid();
                    if (i < images.size() - 1) {
                        attachments += ",";
                    }
                }

                // With extras, the type decides: a new thread needs a title and content, and a
                // reply needs only content; without extras, a module must also be chosen.
                if (extras != null) {
                    if (extras.getString(TYPE).equals(TYPE_PUBLISH)) {
                        if (TextUtils.isEmpty(subject)) {
                            DialogManager.getInstance().showToast(this, "请输入标题");
                            return true;
                        }
                        if (TextUtils.isEmpty(content)) {
                            DialogManager.getInstance().showToast(this, "请输入内容");
                            return true;
                        }
                        publishThread();
                    } else {
                        if (TextUtils.isEmpty(content)) {
                            DialogManager.getInstance().showToast(this, "请输入内容");
                            return true;
                        }
                        publishReply();
                    }
                } else {
                    if (TextUtils.isEmpty(subject)) {
                        DialogManager.getInstance().showToast(this, "请输入标题");
                        return true;
                    }
                    if (TextUtils.isEmpty(content)) {
                        DialogManager.getInstance().showToast(this, "请输入内容");
                        return true;
                    }
                    if (forumId == 0) {
                        DialogManager.getInstance().showToast(this, "请选择板块");
                        return true;
                    }
                    publishThread();
                }
                break;
        }
        return true;
    }
}
