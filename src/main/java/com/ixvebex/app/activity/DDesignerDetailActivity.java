/*
 * Shows one designer's profile, loaded by the designer id in the launching extras: a blurred
 * header photo, text details and a list of their cases. onCreate reads the site, builds the views
 * and calls loadDetail, whose success stores the reply in detail and calls showDetail. The share,
 * design and call actions check detail first, so they do nothing before a reply arrives. The
 * product header forwards the same extras to the company case list, case rows open case details,
 * and the design action passes the designer's company id to DDesignActivity.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.designer.DesignerDetail;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.image.RoundedImageView;

import com.ixvebex.app.adapter.decorate.CompanyAnliAdapter;
import app.condition.BlurTransformation;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.location.CityHelper;
import app.location.SensorsTracker;
import app.location.ShareHelper;

import util.CollectionUtils;
import util.ServiceLocator;

import config.SiteConfig;

import com.ixvebex.library.image.ImageLoader;

import app.dialog2.DialogManager;

public class DDesignerDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * DESIGNER_ID is read as an int for the request and for sharing; COMPANY is the company name
     * used in the toolbar title.
     */
    public static final String DESIGNER_ID = "designer_id";
    public static final String COMPANY = "company";
    public static final String DESIGNER = "designer";

    private ImageView imgDesigner;
    private RoundedImageView civDesigner;
    private TextView txtName, txtStyle, txtTime, txtFee, txtSchool, txtMind, txtProduct;

    private LinearLayout llayProduct;
    private SVListView lvProduct;

    private Bundle extras;
    /**
     * Null until loadDetail succeeds, and still null after a failure.
     */
    private DesignerDetail detail;
    private RelativeLayout loadingLayout;

    private String site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_designer_detail);
        extras = getIntent().getExtras();

        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        initViews();
        loadDetail();
    }

    /**
     * 菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_designer, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    /**
     * 菜单点击监听
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // When CityHelper.getShortDomain returns a value, the share URL is rebuilt from it and the
        // designer id; otherwise the URL from the reply is kept.
        if (item.getItemId() == R.id.action_share) {
            if (detail != null && detail.getShare() != null) {
                Share share = detail.getShare();
                String cityPy = CityHelper.getShortDomain(this);
                if (cityPy != null) {
                    share.setUrl("https://m.housing.example/" + cityPy + "/home/designer/" + extras.getInt(DESIGNER_ID) + ".html");
                }
                // The click event is tracked here, before the share sheet opens.
                share.setShareMethodBean(createShareBean(share.getTitle()));
                ShareHelper.share(this, share, null);
            }
        }
        // Returns true for every item, consuming the click.
        return true;
    }

    /**
     * 按id监听
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.txt_product:
                // Forwards the same extras, so the case list receives the designer id and company
                // name.
                startActivity(this, DCompanyAnliListActivity.class, extras);
                break;
            case R.id.txt_design:
                if (detail == null) {
                    break;
                }
                StatService.onEvent(this, "A12", "装修：免费设计");
                Bundle bundle = new Bundle();
                // The company id comes from the loaded detail, not from the extras.
                bundle.putInt(DDesignActivity.COMPANY_ID, detail.getCompanyId());
                startActivity(this, DDesignActivity.class, bundle);
                break;
            case R.id.txt_call:
                if (detail == null) {
                    break;
                }
                StatService.onEvent(this, "A11", "装修：打电话");
                DeviceUtils.callPhone(this, detail.getTel());
                break;
        }
    }

    //初始化控件、副标题和样式
    protected void initViews() {
        // The title is the company name followed by "设计师".
        Toolbar toolbar = ToolbarUtils.initToolbarWithTitle(this, extras.getString(COMPANY) + "设计师", R.drawable.ic_back);
        // Translucent toolbar with white title, drawn over the header photo.
        toolbar.setBackgroundResource(R.color.translucent);
        toolbar.setTitleTextColor(ResourceUtils.getColor2(this, R.color.white));

        loadingLayout = ViewVisibility.findWaitLayout(this);

        imgDesigner = (ImageView) findViewById(R.id.img_designer);
        civDesigner = (RoundedImageView) findViewById(R.id.civ_designer);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtStyle = (TextView) findViewById(R.id.txt_style);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtFee = (TextView) findViewById(R.id.txt_fee);
        txtSchool = (TextView) findViewById(R.id.txt_school);
        txtMind = (TextView) findViewById(R.id.txt_mind);
        llayProduct = (LinearLayout) findViewById(R.id.llay_product);
        lvProduct = (SVListView) findViewById(R.id.lv_product);
        lvProduct.setOnItemClickListener(new SVListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Positions index detail.getAnliList() directly, because the adapter is built from
                // that same list in showDetail.
                bundle.putInt("classic_id", detail.getAnliList().get(position).getClassicId());
                bundle.putString("company_short", detail.getAnliList().get(position).getCompanyNameShort());
                startActivity(DDesignerDetailActivity.this, DAnliDetailActivity.class, bundle);
            }
        });
        txtProduct = (TextView) findViewById(R.id.txt_product);
    }

    // 获取数据
    private void loadDetail() {
        com.ixvebex.library.net.RequestBuilder builder = com.ixvebex.library.net.RequestBuilder.create();
        builder.url("fcV5/home/designerDetail.do");
        builder.param("site", site);
        builder.param("designerId", extras.getInt(DESIGNER_ID));

        NetClient.request(builder, new ResponseCallback<DesignerDetail>(this) {
            @Override
            public void onSuccess(Context context, DesignerDetail designerDetail) {
                ViewVisibility.hide(loadingLayout);
                detail = designerDetail;
                showDetail();
            }

            @Override
            public void onFailure(Context context, String msg) {
                ViewVisibility.hide(loadingLayout);
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    // 数据显示
    private void showDetail() {
        // Without a photo the header gets a plain color; otherwise the photo is loaded through
        // Glide with BlurTransformation.
        if (TextUtils.isEmpty(detail.getPhoto())) {
            imgDesigner.setImageResource(R.color.black_87);
        } else {
            ((com.bumptech.glide.RequestBuilder) Glide.with(this).load(detail.getPhoto()).transform(new BlurTransformation(this, 100f))).into(imgDesigner);
        }
        // The same photo is loaded again unblurred into the round view, with a placeholder when it
        // is missing.
        ImageLoader.with(this)
                .placeholder(R.drawable.ic_broker)
                .load(this, detail.getPhoto(), civDesigner);
        // Name and post are shown on two lines.
        txtName.setText(detail.getName() + "\n" + detail.getPost());
        txtStyle.setText(detail.getGoodAt());
        txtTime.setText(detail.getBegintime());
        txtFee.setText(detail.getDesignFee());
        txtSchool.setText(detail.getCollage());
        txtMind.setText(detail.getIdea());
        // The case section appears only when the list is non-empty, and the count in its header
        // comes from getAnliCount rather than the list size.
        if (!CollectionUtils.isEmpty(detail.getAnliList())) {
            llayProduct.setVisibility(View.VISIBLE);
            txtProduct.setText(ResourceUtils.getString2(this, R.string.txt_d_design_product) + "（共" + detail.getAnliCount() + "份）");
            lvProduct.setAdapter(new CompanyAnliAdapter(this, detail.getAnliList()));
        } else {
            llayProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the share click now and returns a bean with the same item type, id and name, which is
     * attached to the share for the share-method event.
     */
    private ShareMethodBean createShareBean(String title) {
        ShareClickBean click = new ShareClickBean();
        click.setItem_type("设计师");
        click.setDesigner_id(String.valueOf(extras.getInt(DESIGNER_ID)));
        click.setDesigner_name(title);
        SensorsTracker.track2(click, "shareClick");

        ShareMethodBean shareSuccess = new ShareMethodBean();
        shareSuccess.setItem_type("设计师");
        shareSuccess.setDesigner_id(String.valueOf(extras.getInt(DESIGNER_ID)));
        shareSuccess.setDesigner_name(title);
        return shareSuccess;
    }
}
