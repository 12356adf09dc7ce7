package decorate;

import android.content.Context;

import app.dialog2.DialogManager;
import app.listener.OnTripleSelectListener;
import app.location.DialogHelper;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;
import config.SiteConfig;
import util.JsonUtils;
import util.ServiceLocator;

/**
 * 预约到店体验: asks for a name and mobile and books a visit to the decoration shop.
 */
public class ShopAppointment {

    public static void open(final Context context, final int shopId) {
        DialogHelper.showContactDialog(context, new OnTripleSelectListener() {
            @Override
            public void onSelect(String name, String mobile, String remark) {
                // Each callback dismisses this loading dialog before showing its toast.
                DialogManager.getInstance().showLoading(context);
                NetClient.request(RequestBuilder.create()
                        .url("fcV5/home/shopExperience.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"))
                        .param("shopId", shopId)
                        .param("name", name)
                        .param("mobile", mobile), new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        // The toast shows the msg field of the server's reply.
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, msg);
                    }
                });
            }
        }, true);
    }
}
