/*
 * Chat-extension plugin that takes a photo with the system camera and sends it into the current
 * conversation. onClick stores the extension, then asks for storage permission and, once that is
 * granted, camera permission; it calls launchCamera only after both are granted. launchCamera
 * builds the capture intent, creates the target file in photoFile and starts the camera with
 * request code 112. onActivityResult later reads the same photoFile and extension fields to send
 * the image and a typing status, so it depends on onClick and launchCamera having run on this
 * instance first.
 */
package app.chat.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.dialog.PermissionHelper;
import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送拍摄的图片到会话中
 */
public class CameraPlugin implements IPluginModule {
    private RongExtension extension;
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Set in launchCamera and read back in onActivityResult; it is null when file creation failed,
     * and then a successful result sends nothing.
     */
    private File photoFile;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.take_photo_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // Kept so onActivityResult can reach the conversation type and target id after the camera
        // returns.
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
                                                launchCamera(fragment, extension);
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

    final void launchCamera(Fragment fragment, RongExtension extension){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有相机
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // When external storage is mounted, the photo goes under its DCIM/camera
                // directory; otherwise the data directory is used as the parent.
                photoFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
            } else {
                photoFile = Environment.getDataDirectory();
            }

            // createFile gets the directory, a prefix and a suffix, and its result replaces the
            // directory; a null result leaves the intent with no output extra.
            photoFile = ImageLoader.createFile(photoFile, "IMG_", ".jpg");
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(fragment.getActivity(),
                                    "com.ixvebex.app.fileprovider",
                                    photoFile));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            }
            // Runs even when no file was made, so with no output file the result is ignored below.
            extension.startActivityForPluginResult(intent, 112, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 112 is the request code used in launchCamera; cancelled captures and other codes are
        // ignored.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (photoFile != null) {
                List<Uri> uriList = new ArrayList<>();
                Uri uri = Uri.parse("file://" + photoFile);
                uriList.add(uri);
                // Sends the one captured image to the conversation held by extension, then a
                // typing status tagged RC:ImgMsg to the same target.
                SendImageManager.getInstance().sendImages(extension.getConversationType(), extension.getTargetId(), uriList, true);
                RongIMClient.getInstance().sendTypingStatus(extension.getConversationType(), extension.getTargetId(), "RC:ImgMsg");
            }
        }
    }
}
