package com.ixvebex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.RequestBuilder;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.Post;
import com.ixvebex.app.bean.forum.Thread;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One forum thread (the Thread under "forum"): its subject and its posts, the first being the
 * thread's own text. Reply opens ForumPublishActivity as a reply to the first post; the posts are
 * loaded again when it reports RESULT_OK.
 */
public class ForumDetailActivity extends FccsBaseActivity {
    private static final int REQUEST_REPLY = 1;

    private Thread thread;
    /**
     * Backs the adapter. It is filled in place and never replaced, so the adapter keeps seeing the
     * same object.
     */
    private final List<Post> posts = new ArrayList<>();
    private ArrayAdapter<Post> adapter;

    private void loadPosts() {
        NetClient.request(RequestBuilder.create()
                .url("fcV5/BBS/threadPostList.do")
                .param("tid", thread.getTid()), new ResponseCallback<List<Post>>(this) {
            @Override
            public void onSuccess(Context context, List<Post> data) {
                DialogManager.getInstance().dismissProgress();
                // A reload replaces every post, so after a reply the list shows the thread as the
                // server now has it.
                posts.clear();
                posts.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        // The "forum" extra is required; without extras, or without that entry, this fails at
        // once.
        thread = getIntent().getExtras().getParcelable("forum");
        ToolbarUtils.initToolbarWithTitle(this, thread.getForum(), R.drawable.ic_back);
        ((TextView) findViewById(R.id.txt_forum_title)).setText(thread.getSubject());
        ((TextView) findViewById(R.id.txt_name)).setText(thread.getAuthor() + "  " + thread.getDateLine());

        adapter = new ArrayAdapter<Post>(this, android.R.layout.simple_list_item_2, android.R.id.text1, posts) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // super.getView inflates or recycles the two-line row. Both texts are then set
                // here.
                View view = super.getView(position, convertView, parent);
                Post post = posts.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(post.getContent());
                ((TextView) view.findViewById(android.R.id.text2)).setText(post.getAuthor() + "  " + post.getDateLine());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_post)).setAdapter(adapter);

        findViewById(R.id.txt_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply needs the first post's fid and pid, so it waits until posts have loaded.
                if (posts.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ForumPublishActivity.TYPE, ForumPublishActivity.TYPE_REPLY);
                bundle.putInt(ForumPublishActivity.TID, thread.getTid());
                bundle.putInt(ForumPublishActivity.FID, posts.get(0).getFid());
                bundle.putInt(ForumPublishActivity.PID, posts.get(0).getPid());
                // The same request code is matched in onActivityResult.
                startActivityForResult(ForumDetailActivity.this, ForumPublishActivity.class, bundle, REQUEST_REPLY);
            }
        });

        DialogManager.getInstance().showLoading(this);
        loadPosts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled reply leaves the list as it was.
        if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK) {
            loadPosts();
        }
    }
}
