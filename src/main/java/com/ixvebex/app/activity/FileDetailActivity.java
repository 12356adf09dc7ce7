/*
 * Shows a document from the "url" intent extra inside an in-page TBS reader view. Once storage
 * permissions are granted, downloadFile saves the file into the external cache directory, or a
 * folder under external storage if that is missing. On completion, openFile attaches a
 * TbsReaderView to the bound layout and opens the file, passing a separate folder as the reader's
 * temp path. The download menu item instead asks for confirmation and then hands the URL to a
 * browser. storageDir and readerView are set along this path and later read by openFile and
 * onDestroy.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.TbsReaderView;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import com.ixvebex.library.net.UiCallback;

import com.yanzhenjie.permission.PermissionListener;

public class FileDetailActivity extends FccsBaseActivity implements TbsReaderView.ReaderCallback {
    private String fileUrl;
    /**
     * Set by downloadFile before the download starts, so it is already filled when openFile passes
     * it as the reader's temp path.
     */
    private String storageDir;
    /**
     * Stays null until a download finishes and openFile runs, which is why onDestroy checks it.
     */
    private TbsReaderView readerView;

    @BindView(R.id.file_detail_main_rl)
    RelativeLayout mRLMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        ButterKnife.bind(this);
        ToolbarUtils.initToolbarWithTitle(this, "文件详情", R.drawable.ic_back);

        Intent intent = getIntent();
        fileUrl = intent.getStringExtra("url");
        // The download starts only after both storage permissions are granted and the url extra is
        // non-empty; a denial shows a toast and the page stays empty.
        AndPermission.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (!TextUtils.isEmpty(fileUrl)) {
                            downloadFile();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        ToastUtils.showShort("请允许相关权限");
                    }
                }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the reader before teardown, but only if a file was actually opened.
        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            showDownloadDialog();
            // Tracking runs on both paths, so every menu tap is recorded whether it is handled
            // here or by the superclass.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled= super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    private void openFile(File file) {
        // The activity serves as both the context and the reader callback; the reader fills the
        // main layout, which becomes visible only at this point.
        readerView = new TbsReaderView(this, this);
        mRLMain.addView(readerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRLMain.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getAbsolutePath());
        bundle.putString("tempPath", storageDir);
        // preOpen receives the extension, for example "pdf" for "a.pdf", before openFile receives
        // the file path and temp folder.
        readerView.preOpen(getFileExtension(file.getName()), false);
        readerView.openFile(bundle);
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("是否允许使用手机浏览器下载文件？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the original URL to any app that can browse it, so the browser
                        // does its own download rather than using the local copy.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(fileUrl));
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();
    }

    private void downloadFile() {
        storageDir = Environment.getExternalStorageDirectory() + "/com.ixvebex.app";
        File mkdir = new File(storageDir);
        if (!mkdir.exists()) {
            mkdir.mkdirs();
        }

        // The download target prefers the app's external cache directory and falls back to a files
        // folder under the external storage path when that is unavailable; either folder is
        // created when missing.
        String fileUrlDir = "";
        if (getExternalCacheDir() != null) {
            fileUrlDir = getExternalCacheDir().getAbsolutePath();
        } else {
            fileUrlDir = Environment.getExternalStorageDirectory() + "/com.ixvebex.app/files";
        }
        mkdir = new File(fileUrlDir);
        if (!mkdir.exists()) {
            mkdir.mkdirs();
        }
        showLoadingDialog();
        // The local name is the URL's last path segment, so two URLs ending in the same name write
        // to the same file.
        final String filePath = fileUrlDir + "/" + getFileName(fileUrl);
        NetClient.download(fileUrl, filePath, new UiCallback() {
            @Override
            public void onUIStart() {

            }

            @Override
            public void onUIProgress(long currentBytes, long totalBytes) {

            }

            @Override
            public void onUIDone() {
                dismissLoadingDialog();
                openFile(new File(filePath));
            }

            @Override
            public void onUIError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort("文档下载失败");
            }
        });
    }

    private String getFileName(String path) {
        if (path == null) return "";

        try {
            URL u = new URL(path);
            String host = u.getHost();
            if (host.length() > 0 && path.endsWith(host)) {
                return "";
            }
        } catch (MalformedURLException e) {
            return "";
        }

        int length = path.length();

        int end = path.indexOf('?');
        if (end == -1) {
            end = length;
        }
        int end2 = path.indexOf('#');
        if (end2 == -1) {
            end2 = length;
        }

        // Whichever of '?' or '#' comes first ends the name, and lastIndexOf searches backward
        // from the character just before that end.
        end = Math.min(end, end2);
        int start = path.lastIndexOf('/', end - 1) + 1;
        return path.substring(start, end);
    }

    /**
     * Returns the text after the last dot. With no dot, lastIndexOf gives -1, so the whole name
     * comes back; for example, "readme" gives "readme".
     */
    private String getFileExtension(String filePath) {
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }
}
