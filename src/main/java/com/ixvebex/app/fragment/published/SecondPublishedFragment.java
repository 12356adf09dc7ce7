/*
 * Shows the sale listings tied to the stored user id in a pull-to-refresh list, using the
 * second-hand list endpoint and the secondList field of the response. onActivityCreated reads the
 * id, binds the views and makes the first request behind a loading dialog. A pull from the top
 * repeats the request without the dialog. A successful response installs a new adapter over the
 * whole list, and an empty one removes it. Failure only shows the server message, so the rows from
 * the last success stay on screen.
 */
package com.ixvebex.app.fragment.published;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.adapter.IssuedAdapter;
import com.ixvebex.app.bean.IssuedList;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SecondPublishedFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvPublished;
    private View rootView;
    /**
     * Set from the stored "user_id" value before the first request and reused unchanged by every
     * pull refresh.
     */
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // When there is no container, null is returned and rootView is left unset.
        if (container == null) {
            return null;
        }
        this.rootView = inflater.inflate(R.layout.fragment_second_published, container, false);
        rootView = this.rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ServiceLocator userPrefs = ServiceLocator.get(UserPrefs.class);
        // The id and the bound views must be ready before onSyncHouseList runs, since the request
        // sends userId and the callback uses both list fields.
        userId = userPrefs.getInt(getContext(), "user_id");
        initLayoutViews();
        onSyncHouseList(true);
    }

    @Override
    protected void initLayoutViews() {
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_published);
        // Pull-down at the top is the only gesture, and it fetches the full list again rather than
        // a further page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onSyncHouseList(false);
            }
        });

        lvPublished = pullToRefreshListView.getRefreshableView();
    }

    /**
     * true means the first load: a loading dialog is shown and no success toast follows. false
     * means a user pull, which skips the dialog but toasts on a non-empty result.
     */
    private void onSyncHouseList(final boolean isShowDialog) {
        if (isShowDialog) {
            DialogManager.getInstance().showLoading(getActivity());
        }

        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        String site = appSettings.getString(getContext(), "site");
        HttpClient.request(HttpParams.create().url("fcV5/second/mySecondList.do")
                .param("userId", userId)
                .param("site", site), new HttpCallback<IssuedList>(getActivity()) {
            @Override
            public void onSuccess(Context context, IssuedList response) {
                // The dialog is dismissed and the pull indicator is stopped on both paths, because
                // either one may be showing.
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                // On an empty result the current adapter is removed, so rows from an earlier
                // load are cleared.
                if (CollectionUtils.isEmpty(response.getSecondList())) {
                    lvPublished.setAdapter(null);
                    DialogManager.getInstance().showToast(context, "您还未发布出售房源!");
                } else {
                    lvPublished.setAdapter(new IssuedAdapter(context, response.getSecondList()));
                    if (!isShowDialog) {
                        DialogManager.getInstance().showToast(context, "刷新成功");
                    }
                }
            }

            @Override
            public void onFailure(Context context, String errMsg) {
                DialogManager.getInstance().dismissProgress();
                pullToRefreshListView.onRefreshComplete();
                DialogManager.getInstance().showToast(context, errMsg);
            }
        });
    }
}
