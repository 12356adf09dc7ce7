/*
 * Shows the signed-in user's saved new-home developments in a list and lets them open, delete or
 * clear them. When the host activity is created, it starts with an empty list, makes itself the
 * list's click and long-click handler, and fetches the saved items for the current site and user
 * id from ServiceLocator. A successful fetch builds the adapter over the floors list. The delete
 * and clear handlers then change that same list in place and call notifyDataSetChanged. Each
 * request opens a loading dialog that both its success and failure callbacks dismiss.
 */
package collect.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.adapter.FloorListAdapter;
import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import config.SiteConfig;
import prefs.UserPrefs;

import app.dialog2.DialogManager;

import listener.ConfirmListener;

import util.CollectionUtils;
import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class FloorCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Set only in onCreateView. initListView reads it to find the list, so it must be inflated
     * before onActivityCreated runs.
     */
    private View rootView;
    private ListView listView;
    /**
     * Backing list shared by the adapter, the click handlers and clearCollected. ListView
     * positions index straight into it. It starts empty, is replaced by a non-empty load result,
     * and after that only changes in place.
     */
    private List<Floor> floors;
    /**
     * Stays null until a load succeeds, and clearCollected uses that null to do nothing.
     */
    private FloorListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated and rootView stays null.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_collect, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A list exists before the request goes out, so an empty result still leaves the adapter
        // something to show.
        floors = new ArrayList<>();
        // Must run before loadCollected so the success callback has a listView to attach the
        // adapter to.
        initListView();
        loadCollected();
    }

    /**
     * 初始化listview
     **/
    protected void initListView() {
        listView = (ListView) rootView.findViewById(R.id.lv_collected);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 加载收藏数据
     **/
    private void loadCollected() {
        DialogManager.getInstance().showLoading(getActivity());
        // The request carries the current site and user id, and ResponseCallback delivers the
        // result as a list of Floor.
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/newHouseCollect.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getString(getContext(), "user_id")),
                new ResponseCallback<List<Floor>>(getActivity()) {
            @Override
            public void onSuccess(Context context, List<Floor> data) {
                DialogManager.getInstance().dismissProgress();
                // An empty or null result keeps the empty list from onActivityCreated and shows a
                // hint toast instead of an error.
                if (!CollectionUtils.isEmpty(data)) {
                    floors = data;
                } else {
                    DialogManager.getInstance().showToast(context, "您还没有收藏过新房楼盘");
                }

                // The adapter is rebuilt on every success, empty or not. After any successful
                // load, the list view has an adapter and clearCollected can go ahead.
                adapter = new FloorListAdapter(context, floors);
                listView.setAdapter(adapter);

            }

            @Override
            public void onFailure(Context context, String message) {
                // A failed load leaves adapter null and only shows the server's message.
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The detail screen gets the site plus the tapped row's floor and issue id. position
        // indexes floors because the adapter was built from that list.
        Bundle bundle = new Bundle();
        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"));
        bundle.putString("floor", floors.get(position).getFloor());
        bundle.putInt("issueId", floors.get(position).getIssueId());
        startActivity((AppCompatActivity) getActivity(), FloorDetailActivity.class, bundle);
        // Reports the tap to the analytics SDK after the detail screen is started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // Nothing is deleted unless the user confirms the dialog.
        DialogManager.getInstance().showConfirm(getActivity(), "是否确定删除？", new ConfirmListener() {
            @Override
            public void onPositive() {

                DialogManager.getInstance().showLoading(getActivity());
                // ids sends only the pressed row's issue id. type is 5 here and in clearCollected,
                // while the house list sends 8.
                NetClient.request(RequestBuilder.create().url("fcV5/public/delCollect.do")
                                .param("site", ServiceLocator.get(SiteConfig.class).getString(getContext(), "site"))
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(getContext(), "user_id"))
                                .param("ids", floors.get(position).getIssueId())
                                .param("type", 5),
                        new ResponseCallback<String>(getActivity()) {

                    @Override
                    public void onSuccess(Context context, String data) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                        // Removes the row at the position captured when the long press happened,
                        // after the server's message is shown, then redraws the list.
                        floors.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
            }
        });
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    /**
     * 清空收藏数据
     **/
    public void clearCollected() {
        // Returns at once when there is nothing to clear or no load has succeeded yet.
        if (CollectionUtils.isEmpty(floors) || adapter == null) return;
        DialogManager.getInstance().showConfirm(getActivity(), "确定清空吗？", new ConfirmListener() {
            @Override
            public void onPositive() {
                DialogManager.getInstance().showLoading(getActivity());
                // Unlike the single delete, this request sends no site, only the user id and type
                // 5.
                NetClient.request(RequestBuilder.create().url("fcV5/public/delAllCollect.do")
                                .param("userId", ServiceLocator.get(UserPrefs.class).getString(getContext(), "user_id"))
                                .param("type", 5),
                        new ResponseCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, String result) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(result, "msg"));
                        // Empties the list the adapter was built over rather than replacing it, so
                        // notifyDataSetChanged redraws an empty list.
                        floors.clear();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
            }
        });
    }
}
