package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixvebex.app.Wait;
import com.tencent.mmkv.MMKV;

import config.SiteConfig;
import localserver.DataStore;
import localserver.TestServer;
import util.ServiceLocator;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check: an update is offered only for a newer version than the app's; its download is refused by the package check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String MESSAGE = "1. 新增看房日程";
    private JsonObject newer;

    /**
     * The server behind TestServer.get() is shared by the tests, so the added version is removed.
     * Otherwise it would offer an update in the other test.
     */
    @After
    public void removeNewerVersion() {
        Wait.endScreens();
        if (newer != null) {
            TestServer.get().store().remove("versions", newer);
        }
    }

    @Test
    public void theDataSetsOwnVersionOffersNoUpdate() throws InterruptedException {
        startMain();
        // Only meaningful because startMain waits until the app is quiet, so the version answer
        // has arrived before the dialog is looked for.
        assertNull(updateDialog());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsUnsignedDownloadIsRefused() throws Exception {
        DataStore store = TestServer.get().store();
        newer = new JsonObject();
        // A versionCode above the app's own, which is what makes the update offered.
        newer.addProperty("versionCode", 5300);
        newer.addProperty("version", "5.3.0");
        newer.addProperty("upgradeType", 2);
        newer.addProperty("message", MESSAGE);
        // Fetched from the local server, where the file does not pass the package check.
        newer.addProperty("downloadAddress", "download/app-5.3.0.apk");
        store.add("versions", newer);
        // what a phone has: a storage volume, and all-files access granted on the settings screen
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        startMain();
        AlertDialog dialog = updateDialog();
        assertEquals(MESSAGE, ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast comes only after the download and check finish, so it is waited for.
        Wait.until(() -> "安装包校验失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("安装包校验失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private static void startMain() throws InterruptedException {
        // Makes sure the shared server is running before MainActivity sends its first requests.
        TestServer.get();
        MMKV.mmkvWithID("APP_LOCAL_CONFIG").encode("is_agree_user_agreement", true);
        ServiceLocator.get(SiteConfig.class).putString(RuntimeEnvironment.getApplication(), "site", "hz");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the app is quiet so the version check has answered. A missing dialog then
        // means none was offered.
        Wait.until(Wait::quiet);
    }

    /** The showing update dialog (a message with 确定), or null. */
    private static AlertDialog updateDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && "确定".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
