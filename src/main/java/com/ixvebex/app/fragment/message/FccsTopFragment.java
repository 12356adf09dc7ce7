/*
 * Fetches the site's push messages in a single request, lists them, and opens a detail screen for
 * the message that is tapped. onActivityCreated wires the list and shows a waiting layout, then
 * getData sends the request; the waiting layout is hidden whether the request succeeds or fails.
 * The adapter and onItemClick share msgList, so a row position selects the matching message.
 */
package com.ixvebex.app.fragment.message;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.MessageDetailActivity;
import app.adapter.MessageListAdapter;
import com.ixvebex.app.bean.Message;
import app.condition.ViewVisibility;
import config.SiteConfig;
import com.ixvebex.library.util.HttpParams;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class FccsTopFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;

    private ListView lvMsgList;


    /**
     * Set when the fragment is created, so neither getData nor onItemClick sees null; its contents
     * are replaced on each successful fetch.
     */
    private List<Message> msgList = new ArrayList<>();
    private RelativeLayout rlayWait;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.activity_message_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayoutViews();
        getData();
    }

    @Override
    protected void initLayoutViews() {
        lvMsgList = (ListView) rootView.findViewById(R.id.lv_msgList);
        lvMsgList.setOnItemClickListener(this);

        // The waiting layout is looked up through the host activity, not rootView, so the host
        // must be an AppCompatActivity.
        rlayWait = ViewVisibility.findWaitLayout((AppCompatActivity) getActivity());
        ViewVisibility.show(rlayWait);


    }

    private void getData() {
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/public/pushMsg.do").param("site", settings.getString(getContext(), "site")),
                new HttpCallback<List<Message>>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, List<Message> result) {
                        ViewVisibility.hide(rlayWait);
                        // Clears the list before adding, so a repeated fetch does not duplicate
                        // messages; a new adapter is then attached around the same list.
                        msgList.clear();
                        msgList.addAll(result);
                        MessageListAdapter adapter = new MessageListAdapter(context, msgList);
                        lvMsgList.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Context context, String error) {
                        // On failure the list keeps its previous contents, and the error text is
                        // shown as a toast.
                        ViewVisibility.hide(rlayWait);
                        DialogManager.getInstance().showToast(context, error);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Message msgSend = msgList.get(position);
        Bundle bundle = new Bundle();
        // The message goes to the detail screen as a fastjson string under push_data, not as a
        // Parcelable.
        bundle.putString("push_data", JSON.toJSONString(msgSend));
        startActivity((AppCompatActivity) getActivity(), MessageDetailActivity.class, bundle);
    }
}
