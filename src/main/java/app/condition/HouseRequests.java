/*
 * Sends one-shot form submissions for new-house listings: subscribing, saving a red bonus, a condo
 * tour or a house group. Each method reads the "site" string from SiteConfig and posts its
 * arguments to its own endpoint. On success it reads the "msg" field from the reply and shows it
 * as a toast; on failure it shows the error text. Only subscribeHouse shows a loading indicator,
 * and it closes that indicator on both outcomes.
 */
package app.condition;

import android.content.Context;

import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import prefs.UserPrefs;
import app.dialog2.DialogManager;

public class HouseRequests {

    public static int TYPE_A = 3;
    public static int TYPE_B = 4;
    public static int TYPE_C = 5;
    public static int TYPE_D = 9;
    public static int TYPE_E = 10;

    /**
     * Besides its arguments, the request also sends code fixed at "0" and userId read from
     * UserPrefs under "user_id". The loading indicator is shown before the request is built, so it
     * is already up while the request goes out.
     */
    public static void subscribeHouse(Context context, int issueId, int type, String phone, String floor) {
        DialogManager.getInstance().showLoading(context);
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/newHouseSubscribe.do")
                .param("site", site)
                .param("issueId", issueId)
                .param("type", type)
                .param("code", "0")
                .param("phone", phone)
                .param("floor", floor)
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id")), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                // dismissProgress runs before the toast on both paths, so the indicator opened
                // above is closed whatever the outcome.
                DialogManager.getInstance().dismissProgress();
                // data is the raw reply string. JsonUtils.getString pulls out its "msg" field, and
                // that server text is what the user sees.
                String msg = JsonUtils.getString(data, "msg");
                DialogManager.getInstance().showToast(context, msg);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Submits a red bonus request for a project. There is no loading indicator, so the toast is
     * the only feedback.
     */
    public static void saveRedBonus(Context context, String phone, int projectId, String floor, int type) {
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/redBonusSave.do")
                .param("site", site)
                .param("phone", phone)
                .param("projectId", projectId)
                .param("floor", floor)
                .param("type", type), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                String msg = JsonUtils.getString(data, "msg");
                DialogManager.getInstance().showToast(context, msg);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Registers a phone number for the condo tour with the given id, then shows the server message
     * or the error.
     */
    public static void saveCondoTour(Context context, String phone, int condotourId) {
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/saveCondoTour.do")
                .param("site", site)
                .param("phone", phone)
                .param("condotourId", condotourId), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                String msg = JsonUtils.getString(data, "msg");
                DialogManager.getInstance().showToast(context, msg);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Signs a phone number up for a house group, identified by typeId and issueId.
     */
    public static void saveHouseGroup(Context context, String phone, int typeId, int issueId) {
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/saveHouseGroup.do")
                .param("site", site)
                .param("phone", phone)
                .param("typeId", typeId)
                .param("issueId", issueId), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                String msg = JsonUtils.getString(data, "msg");
                DialogManager.getInstance().showToast(context, msg);
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }
}
