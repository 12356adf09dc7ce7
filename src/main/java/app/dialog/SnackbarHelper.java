/*
 * Builds, without showing, an indefinite Snackbar on the activity's content view whose default
 * look is replaced by the customer_snackbar_top layout with a title and a message. The default
 * background and padding are cleared, the custom layout is inflated into the Snackbar's own
 * layout, and the texts are filled in on the first layout pass. The caller shows and dismisses it,
 * as PermissionHelper does around a permission request.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvebex.app.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {
    // 构造Snackbar
    public static Snackbar buildSnackbar(final Activity activity, final String title, final String message) {
        // 构造 Snackbar
        final Snackbar snackbar = Snackbar.make((ViewGroup) activity.findViewById(android.R.id.content), "Replace with your own action", Snackbar.LENGTH_INDEFINITE);
        // This layout is stripped of background and padding below, so only the inflated custom
        // content shows, edge to edge.
        final ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        // 将默认Snackbar背景设置透明
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);
        // 去掉Snackbar与边界的空隙
        snackbarLayout.setPadding(0, 0, 0, 0);

        // 从xml填充自定义Snackbar样式
        final View customSnackview = LayoutInflater.from(activity).inflate(R.layout.customer_snackbar_top, snackbarLayout);

        //设置标题
        final AppCompatTextView titleTv = customSnackview.findViewById(R.id.tv_snack_title);
        // inflate with a root returns that root, so customSnackview is the Snackbar layout itself
        // and the lookups search the children just added to it. The text is set on the first
        // global layout pass and the listener then removes itself, so it is set only once. A
        // layout without tv_snack_title simply shows no title.
        if (titleTv != null) {
            ViewTreeObserver vto = titleTv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    titleTv.setText(title);
                    titleTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // 设置内容
        final AppCompatTextView messageTv = customSnackview.findViewById(R.id.tv_snack_message);
        // Same one-time deferred set for the message view.
        if (messageTv != null) {
            ViewTreeObserver vto = messageTv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    messageTv.setText(message);
                    messageTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Since customSnackview is the Snackbar's own layout, these are the params its parent gave
        // it. They are cast to FrameLayout.LayoutParams, widened to full width and centred
        // horizontally.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customSnackview.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);

        return snackbar;
    }
}
