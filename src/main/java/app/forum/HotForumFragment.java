/*
 * Shows a paged list of hot forum threads that grows as the user scrolls. Once the activity is
 * created, the fragment sets up the list and requests page 1. Each load-more request asks the same
 * endpoint with type 2 for the page in pageIndex and appends the result to one shared thread list.
 * The first success creates the adapter and later successes notify it. Tapping a row opens the
 * detail screen for that thread. pageIndex rises only on success, so a failed page is requested
 * again on the next load-more.
 */
package app.forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.forum2.ThreadAdapter;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.ForumDetailActivity;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.forum.ThreadList;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.ixvebex.pulltouprecycleview.widget.RecyclerViewUpRefresh;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import app.dialog2.DialogManager;
import com.ixvebex.pulltouprecycleview.widget.LoadMoreListener;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class HotForumFragment extends BaseFragment implements LoadMoreListener {

    private View rootView;
    private RecyclerViewUpRefresh recyclerView;
    private CircleProgressBar progressBar;
    private List<com.ixvebex.app.bean.forum.Thread> threadList;
    private ThreadAdapter adapter;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is made.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_forum_hot_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created before the first request, and the adapter later holds this same
        // instance, so appending to it is what the adapter shows after notifyDataSetChanged.
        threadList = new ArrayList<>();
        initViews();
        // initViews has to run first because the response callback uses progressBar and
        // recyclerView.
        loadThreads();
    }


    private void loadThreads() {
        // The site number is read from SiteConfig under the key site and sent with every page
        // request.
        String siteNo = ServiceLocator.get(SiteConfig.class).getString(rootView.getContext(),"site");
        RequestBuilder requestBuilder = RequestBuilder.create().url("fcV5/BBS/newOrHotThreadList.do")
                .param("site", siteNo)
                .param("type", 2)
                .param("isHtml", 1)
                .param("page", pageIndex);
        NetClient.request(requestBuilder,new ResponseCallback<ThreadList>(rootView.getContext()) {
            @Override
            public void onSuccess(Context context, ThreadList threadLis) {
                progressBar.setVisibility(View.GONE);
                recyclerView.loadMoreComplete();

                threadList.addAll(threadLis.getThreadList());

                // Checks the accumulated list rather than this page, so an empty later page after
                // earlier threads refreshes instead of showing the toast.
                if(!CollectionUtils.isEmpty(threadList)) {
                    if(adapter == null) {
                        adapter = new ThreadAdapter(context,threadList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ThreadAdapter.ThreadItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                Bundle bundle = new Bundle();
                                // Passes the thread at the clicked position under the key forum;
                                // the cast requires the Thread type to be Parcelable.
                                bundle.putParcelable("forum",(Parcelable) threadList.get(pos));
                                startActivity((AppCompatActivity) rootView.getContext(), ForumDetailActivity.class,bundle);
                            }
                        });
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    DialogManager.getInstance().showToast(context,"没有帖子");
                }
                Page page = threadLis.getPage();
                // Stops further load-more on the last page or when the server reports no pages.
                // Example: with pageCount 3 it ends after page 3 loads, because the check runs
                // before pageIndex is raised.
                if(page.getPageCount() == pageIndex || page.getPageCount() == 0) {
                    recyclerView.loadMoreEnd();
                }
                pageIndex ++;
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                progressBar.setVisibility(View.GONE);
                recyclerView.loadMoreComplete();
                DialogManager.getInstance().showToast(context,msg);
            }
        });
    }

    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_forum_hot);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(rootView.getContext(),layoutManager.getOrientation()));
        recyclerView.setLayoutManager(layoutManager);
        // Load-more must be enabled and this fragment registered so that reaching the end of the
        // list calls onLoadMore.
        recyclerView.setCanloadMore(true);
        recyclerView.setLoadMoreListener(this);

        progressBar = rootView.findViewById(R.id.cpb_forum_hot);
    }

    @Override
    public void onLoadMore() {
        // Each call fetches the page in pageIndex; the success callback then advances it.
        loadThreads();
    }
}
