/*
 * Chat-extension plugin that lets the user pick one image from the gallery through Matisse, with a
 * capture option inside the picker, and sends it into the current conversation. onClick stores the
 * extension and requests storage permission, then camera permission, and calls launchMatisse only
 * after both are granted. launchMatisse configures Matisse and starts MatisseActivity with request
 * code 111. onActivityResult turns the returned paths into file URIs and sends them through the
 * stored extension, so onClick must have run on this instance first.
 */
package app.chat.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.PermissionHelper;
import app.image.GlideImageLoader;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.ixvebex.app.R;
import com.zhihu.matisse.ui.MatisseActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

// 从相册选择图片发送到会话中
public class ImagePickerPlugin implements IPluginModule {
    private RongExtension extension;
    private Matisse matisse;
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requested before the picker opens, where capture(true) offers taking a photo.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.send_picture_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "发送图片";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        this.extension = extension;
        try {
            // A denial of either permission ends the flow silently, and exceptions thrown by the
            // requests are only printed.
            PermissionHelper.requestPermission(fragment.getActivity(),
                    "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许家园通访问设备上的照片、媒体内容和文件",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // 存储权限通过后再申请相机权限
                            try {
                                PermissionHelper.requestPermission(fragment.getActivity(),
                                        "相机权限使用说明",
                                        "为了微聊会话、楼盘点评、发布租房、我要卖房等场景拍摄照片或视频，认证服务，请开启相机授权",
                                        new PermissionHelper.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                launchMatisse(fragment, extension);
                                            }

                                            @Override
                                            public void onDenied() {
                                            }
                                        }, CAMERA_PERMISSIONS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    },STORAGE_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void launchMatisse(Fragment fragment, RongExtension extension){
        matisse = Matisse.from(fragment.getActivity());
        // Configures the picker for images only, one selectable item with a counter, and a capture
        // entry whose files go through the authority built from the package name plus
        // .fileprovider.
        matisse
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, fragment.getActivity().getPackageName() + ".fileprovider"))
                .countable(true)
                .maxSelectable(1)
                .imageEngine(new GlideImageLoader());
        // The Intent carries no extras, so the picker's options come only from the Matisse
        // configuration above; 111 must match the check in onActivityResult.
        extension.startActivityForPluginResult(new Intent(fragment.getActivity(), MatisseActivity.class), 111, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is required because the selected paths come back inside it; cancels and other
        // request codes are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // A null or empty path list sends nothing and skips the typing status.
            if (pathList != null && pathList.size() > 0) {
                List<Uri> uriList = new ArrayList<>();
                Uri uri;
                for (int i = 0; i < pathList.size(); i++) {
                    uri = Uri.parse("file://" + pathList.get(i));
                    uriList.add(uri);

                }
                // Sends all chosen images in one call to the conversation type and target id of
                // the extension stored in onClick.
                SendImageManager.getInstance().sendImages(extension.getConversationType(), extension.getTargetId(), uriList, true);
                // A typing status tagged RC:ImgMsg is sent to the same conversation.
                RongIMClient.getInstance().sendTypingStatus(extension.getConversationType(), extension.getTargetId(), "RC:ImgMsg");
            }
        }
    }
}
