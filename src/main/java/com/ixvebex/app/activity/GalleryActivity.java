/*
 * A full-screen image viewer with two modes, chosen by the intent's "mode" extra. Mode 0 pages
 * through the "urls" list, starting at "position", and a page listener keeps a "current/total"
 * counter up to date. Any other mode hides the counter, fetches photo groups for "floorId" and
 * "issueId", and shows them through GalleryPagerAdapter with a title indicator. onCreate must read
 * args and create the galleries list before initViews, because initViews and the network callback
 * both use them.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.device.ResourceUtils;
import app.gallery.GalleryPagerAdapter;
import app.gallery.PhotoPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.gallery.Gallery;
import com.ixvebex.app.bean.gallery.NewGallery;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;

import app.dialog2.DialogManager;

import uk.co.senab.photoview.HackyViewPager;

/**
 * 新房图库
 */
public class GalleryActivity extends FccsBaseActivity {

    /**
     * 页面数据
     */
    private Bundle args;
    /**
     * 页面信息
     */
    private TextView pageText;
    /**
     * 分页指示器
     */
    private TitlePageIndicator pageIndicator;
    /**
     * In mode 0 each page is one photo; otherwise each page is one named photo group.
     */
    private HackyViewPager viewPager;
    /**
     * 图库
     */
    private List<NewGallery> galleries;

    /**
     * 读取图组数据
     */
    private void loadGalleries() {
        // A loading dialog is shown here, and each callback closes it with dismissProgress.
        DialogManager.getInstance().showLoading(this);
        // floorId is read as a string and issueId as an int. Bundle.getInt yields 0 when the key
        // is absent.
        RequestBuilder gallery = RequestBuilder.create().url("fcV5/newHouse/newHousePicList.do")
                .param("floorId", args.getString("floorId")).param("issueId", args.getInt("issueId"));
        NetClient.request(gallery, new ResponseCallback<Gallery>(this) {
            @Override
            public void onSuccess(Context context, Gallery object) {
                DialogManager.getInstance().dismissProgress();
                // Each non-empty photo list in the response becomes one named group, appended in
                // this fixed order, and empty lists are skipped. For example, if only getPhoto139
                // and getPhoto142 have items, the pager gets two pages: "效果图", then "总平面图".
                if (!CollectionUtils.isEmpty(object.getPhoto138())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("实景图");
                    newGallery.setUrls(object.getPhoto138());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto139())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("效果图");
                    newGallery.setUrls(object.getPhoto139());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto140())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("样板房");
                    newGallery.setUrls(object.getPhoto140());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto141())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("施工图");
                    newGallery.setUrls(object.getPhoto141());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto142())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("总平面图");
                    newGallery.setUrls(object.getPhoto142());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto143())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("项目现场");
                    newGallery.setUrls(object.getPhoto143());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto144())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("活动现场");
                    newGallery.setUrls(object.getPhoto144());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto145())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("开业");
                    newGallery.setUrls(object.getPhoto145());
                    galleries.add(newGallery);
                }
                if (!CollectionUtils.isEmpty(object.getPhoto222())) {
                    NewGallery newGallery = new NewGallery();
                    newGallery.setName("地理位置");
                    newGallery.setUrls(object.getPhoto222());
                    galleries.add(newGallery);
                }
                //设置适配器
                viewPager.setAdapter(new GalleryPagerAdapter(context, galleries));
                //绑定分页指示器
                pageIndicator.setViewPager(viewPager);
            }

            @Override
            public void onFailure(Context context, String cause) {
                // On failure the pager gets no adapter and stays empty; only a toast explains why.
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, cause);
            }
        });
    }

    /**
     * Reads the title and mode from args, so onCreate must set args first.
     */
    protected void initViews() {
        //初始化标题栏
        Toolbar toolbar = ToolbarUtils.initToolbarWithNavigation(this, R.id.tb_gallery, args.getString("title"), R.drawable.ic_back);
        toolbar.setTitleTextColor(ResourceUtils.getColor2(this, R.color.white));
        // White title text on a translucent background, over the dark status bar set in onCreate.
        toolbar.setBackgroundColor(ResourceUtils.getColor2(this, R.color.translucent_88));

        viewPager = findViewById(R.id.hvp_gallery);
        pageText = findViewById(R.id.txt_gallery);
        pageIndicator = findViewById(R.id.tpi_gallery);

        // A missing "mode" extra gives 0, so the default is photo mode.
        int mode = args.getInt("mode");
        if (mode == 0) {
            //图片模式
            pageIndicator.setVisibility(View.GONE);
            final List<String> urls = args.getStringArrayList("urls");
            viewPager.setAdapter(new PhotoPagerAdapter(this, urls));
            // Opens at the page given by "position". With position 2 and five urls, the third
            // photo shows first.
            viewPager.setCurrentItem(args.getInt("position"));
            // The listener is added after setCurrentItem, so it does not fire for the first page;
            // that is why the counter is also set by hand below.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Evaluated left to right, position + 1 is numeric addition before the string
                    // is joined, so page 0 of 5 shows "1/5".
                    pageText.setText(position + 1 + "/" + urls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Sets the counter for the starting page, which the listener never reports; position 2
            // with five urls shows "3/5".
            pageText.setText(args.getInt("position") + 1 + "/" + urls.size());
        } else {
            //分类模式
            pageText.setVisibility(View.GONE);
            //读取图组数据
            loadGalleries();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置页面内容
        setContentView(R.layout.activity_gallery);
        // Black status bar with light icons, to match the dark viewer.
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).init();
        //获取参数
        args = getIntent().getExtras();
        // Created before initViews, because initViews may call loadGalleries, whose success
        // callback appends to this list.
        galleries = new ArrayList<>();
        initViews();
    }
}
