package app.condition;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import com.ixvebex.library.net.RequestBuilder;

public class AuthenticationHelper {

    public interface AuthCallback {
        void onDone();
    }

    /**
     * On success it dismisses the dialog, if one was given, and then runs the callback. On failure
     * the dialog stays open and the error text is passed to ToastUtils.showShort.
     */
    public static void authenticate(AlertDialog dialog, Context context, int userId,
                                    String mobile, String code, AuthCallback callback) {
        NetClient.request(RequestBuilder.create().url("appReg/authentication.do")
                .param("userId", userId)
                .param("mobile", mobile)
                .param("code", code), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                if (dialog != null) dialog.dismiss();
                if (callback != null) callback.onDone();
            }

            @Override
            public void onFailure(Context context, String error) {
                ToastUtils.showShort(error);
            }
        });
    }
}
