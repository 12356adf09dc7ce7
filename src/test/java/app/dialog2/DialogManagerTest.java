package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import listener.ConfirmListener;

/**
 * DialogManager's confirm and loading dialogs, shown over a bare AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private AppCompatActivity activity;
    /**
     * Counts onPositive calls across every dialog shown in one test.
     */
    private int confirmed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private AlertDialog showConfirm() {
        DialogManager.getInstance().showConfirm(activity, "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {
                confirmed++;
            }
        });
        // The dialog just shown, so each showConfirm returns its own dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void confirmCallsListenerOnPositiveButtonOnly() {
        AlertDialog negative = showConfirm();
        // Negative goes first: confirmed must stay 0, then the positive click brings it to exactly
        // 1.
        negative.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's dismiss arrives as a message on the main looper, so it is idled before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, confirmed);
        assertFalse(negative.isShowing());

        AlertDialog positive = showConfirm();
        positive.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed);
        assertFalse(positive.isShowing());
    }

    @Test
    public void loadingShownThenDismissedIsGone() {
        DialogManager.getInstance().showLoading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        DialogManager.getInstance().dismissProgress();
        // Any dismiss work posted to the main looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
