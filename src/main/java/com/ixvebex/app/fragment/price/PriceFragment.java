/*
 * Shows the first listing from a keyword search as one summary card: a second-hand sale listing
 * when the "type" argument is 0, otherwise a rental. newInstance stores the type and keyword as
 * arguments. onActivityCreated binds the views first and then sends one of two list requests,
 * because the response callbacks write into those view fields. The success callback fills the card
 * and keeps the returned list in a field. onClick later reads that list and the stored arguments
 * to open either the matching list screen or the detail screen for the shown item.
 */
package com.ixvebex.app.fragment.price;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class PriceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned only in onCreateView, and initLayoutViews looks up every child view through it.
     */
    private View rootView;
    private TextView txtLabel, txtTitle, txtHouseFrame, txtPrice, txtLayer, txtCommunity, txtArea, txtMore;
    private RoundedImageView imgSecond;
    private TextView txtRecommendType, txtNoData;
    private FrameLayout flayWait;
    private CircleProgressBar cpbWait;
    /**
     * Fragment arguments, captured in onActivityCreated and read again by both request builders
     * and by onClick for the type and keyword.
     */
    private Bundle bundle;
    /**
     * Lists from the last successful response, kept so a tap on the card can open the first
     * element's detail screen; with one type fixed per instance, only one of the two is ever
     * filled.
     */
    private List<Second> secondList;
    private List<Rent> rentList;

    /**
     * The type value 0 selects second-hand listings and any other integer selects rentals, so
     * newInstance(1, kw) and newInstance(7, kw) behave the same; floor is sent as the search
     * keyword and forwarded to the list screen.
     */
    public static BaseFragment newInstance(int type, String floor) {
        BaseFragment fragment = new PriceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("floor", floor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is returned.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_price_second, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化控件
        initLayoutViews();
        //初始化数据
        bundle = getArguments();
        // Same type test as in onClick: 0 requests sale listings, any other value requests
        // rentals.
        if (bundle.getInt("type") == 0) {
            //二手房
            onSyncSecondList();
        } else {
            //租房
            onSyncRentList();
        }
    }

    @Override
    protected void initLayoutViews() {
        // The whole card row is clickable and handled by the llay_price case in onClick, which
        // opens the detail screen.
        LinearLayout llayPrice = (LinearLayout) rootView.findViewById(R.id.llay_price);
        llayPrice.setOnClickListener(this);
        txtLabel = (TextView) rootView.findViewById(R.id.txt_label);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtHouseFrame = (TextView) rootView.findViewById(R.id.txt_house_frame);
        txtPrice = (TextView) rootView.findViewById(R.id.txt_price);
        txtLayer = (TextView) rootView.findViewById(R.id.txt_layer);
        txtCommunity = (TextView) rootView.findViewById(R.id.txt_community);
        txtArea = (TextView) rootView.findViewById(R.id.txt_area);
        imgSecond = (RoundedImageView) rootView.findViewById(R.id.img_second);
        txtRecommendType = (TextView) rootView.findViewById(R.id.txt_recommend_type);
        ImageView imgCollect = (ImageView) rootView.findViewById(R.id.img_collect);
        txtMore = (TextView) rootView.findViewById(R.id.txt_more);
        flayWait = (FrameLayout) rootView.findViewById(R.id.flay_wait);
        cpbWait = (CircleProgressBar) rootView.findViewById(R.id.cpb_wait);
        txtNoData = (TextView) rootView.findViewById(R.id.txt_no_data);
        //设置监听
        txtMore.setOnClickListener(this);
        //隐藏收藏图标
        imgCollect.setVisibility(View.GONE);
    }

    /**
     * 二手房
     */
    private void onSyncSecondList() {
        // The wait overlay covers the card until a non-empty result arrives; it is hidden only in
        // that case, and on an empty result or a failure it stays in place.
        flayWait.setVisibility(View.VISIBLE);
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        // Always asks for page 1 with sort 0 and houseSort 1, filtered by the keyword from the
        // arguments; only element 0 of the returned page is displayed.
        HttpClient.request(HttpParams.create()
                        .url("fcV5/second/secondList.do")
                        .param("site", settings.getString(getContext(), "site"))
                        .param("page", 1)
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                        .param("sort", 0)
                        .param("houseSort", 1)
                        .param("keyWord", bundle.getString("floor")),
                new HttpCallback<SecondList>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, SecondList response) {
                        // Stored before the emptiness check, so an empty or null list also
                        // replaces what onClick will see.
                        secondList = response.getSecondList();
                        if (!CollectionUtils.isEmpty(secondList)) {
                            flayWait.setVisibility(View.GONE);
                            Second second = secondList.get(0);
                            if (second != null) {
                                // Maps the numeric category to a label and background: 1
                                // residential, 2 shop, 3 office, and any other value, such as 0 or
                                // 4, falls to the "other" style.
                                if (second.getHouseSort() == 1) {
                                    //住宅
                                    txtLabel.setBackgroundResource(R.drawable.shape_house);
                                    txtLabel.setText("住宅");
                                } else if (second.getHouseSort() == 2) {
                                    //商铺
                                    txtLabel.setBackgroundResource(R.drawable.shape_shop);
                                    txtLabel.setText("商铺");
                                } else if (second.getHouseSort() == 3) {
                                    //写字楼
                                    txtLabel.setBackgroundResource(R.drawable.shape_office);
                                    txtLabel.setText("写字楼");
                                } else {
                                    //其他
                                    txtLabel.setBackgroundResource(R.drawable.shape_other);
                                    txtLabel.setText("其他");
                                }
                                txtTitle.setText(second.getTitle());
                                txtHouseFrame.setText(second.getHouseFrame());
                                txtPrice.setText(second.getPrice());
                                // Floor info and decoration are joined with a single space into
                                // one line, e.g. a layer of "5/18" and decoration "精装" give "5/18
                                // 精装".
                                txtLayer.setText(second.getLayer() + " " + second.getDecorationDegree());
                                txtCommunity.setText(second.getFloor());
                                txtArea.setText(second.getBuildArea());

                                ImageLoader.with(context)
                                        .placeholder(R.drawable.bg_gallery_default)
                                        .error(R.drawable.bg_gallery_default)
                                        .load(getContext(), second.getImgUrl(), imgSecond);

                                //是否显示推荐标签
                                txtRecommendType.setVisibility(View.VISIBLE);
                                // Only one badge is shown, chosen by the first flag equal to 1 in
                                // this order: verified, real shot, deed, exclusive. For example,
                                // with trueHouse 0, orderDataRealShot 1 and orderExclusive 1, the
                                // badge reads 实拍. If none is 1, the badge is hidden.
                                if (response.getTrueHouseMap().getTrueHouse() == 1) {
                                    //房证验证
                                    txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_yz);
                                    txtRecommendType.setText("验真");
                                } else if (response.getTrueHouseMap().getOrderDataRealShot() == 1) {
                                    //代拍摄
                                    txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_sp);
                                    txtRecommendType.setText("实拍");
                                } else if (response.getTrueHouseMap().getOrderRealEstate() == 1) {
                                    //看产证
                                    txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_cz);
                                    txtRecommendType.setText("产证");
                                } else if (response.getTrueHouseMap().getOrderExclusive() == 1) {
                                    //独家
                                    txtRecommendType.setBackgroundResource(R.drawable.shape_recommend_dj);
                                    txtRecommendType.setText("独家");
                                } else {
                                    txtRecommendType.setVisibility(View.GONE);
                                }
                            }
                            // The total comes from the page's row count, not the list size, e.g. a
                            // row count of 25 gives "查看更多（共25套）". It is set even when element 0 is
                            // null.
                            txtMore.setText("查看更多（共" + response.getPage().getRowCount() + "套）");
                        } else {
                            // The overlay stays visible; only the spinner is hidden, with
                            // INVISIBLE keeping its space, and the no-data text is shown in its
                            // place.
                            cpbWait.setVisibility(View.INVISIBLE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // Only a toast is shown; the overlay and spinner stay visible and nothing
                        // retries the request.
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    /**
     * 租房
     */
    private void onSyncRentList() {
        // Same flow as the sale request with the same page, sort, houseSort and keyword values,
        // but it reads RentList and fills the same card views.
        flayWait.setVisibility(View.VISIBLE);
        ServiceLocator settings = ServiceLocator.get(SiteConfig.class);
        HttpClient.request(HttpParams.create().url("fcV5/rent/rentList.do")
                        .param("site", settings.getString(getContext(), "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(getContext(), "user_id"))
                        .param("page", 1)
                        .param("houseSort", 1)
                        .param("sort", 0)
                        .param("keyWord", bundle.getString("floor")),
                new HttpCallback<RentList>(getActivity()) {
                    @Override
                    public void onSuccess(Context context, RentList response) {
                        // Kept for the detail tap in onClick, replaced on every successful
                        // response, even an empty one.
                        rentList = response.getRentList();
                        if (!CollectionUtils.isEmpty(rentList)) {
                            flayWait.setVisibility(View.GONE);
                            Rent rent = rentList.get(0);
                            if (rent != null) {
                                if (rent.getHouseSort() == 1) {
                                    //住宅
                                    txtLabel.setBackgroundResource(R.drawable.shape_house);
                                    txtLabel.setText("住宅");
                                } else if (rent.getHouseSort() == 2) {
                                    //商铺
                                    txtLabel.setBackgroundResource(R.drawable.shape_shop);
                                    txtLabel.setText("商铺");
                                } else if (rent.getHouseSort() == 3) {
                                    //写字楼
                                    txtLabel.setBackgroundResource(R.drawable.shape_office);
                                    txtLabel.setText("写字楼");
                                } else {
                                    //其他
                                    txtLabel.setBackgroundResource(R.drawable.shape_other);
                                    txtLabel.setText("其他");
                                }
                                txtTitle.setText(rent.getTitle());
                                txtHouseFrame.setText(rent.getHouseFrame());
                                txtPrice.setText(rent.getPrice());
                                txtLayer.setText(rent.getLayer() + " " + rent.getDecorationDegree());
                                txtCommunity.setText(rent.getFloor());
                                txtArea.setText(rent.getBuildArea());

                                // The rental photo loads into the same image view used for sale
                                // listings. This path never shows or changes the recommendation
                                // badge.
                                ImageLoader.with(context)
                                        .placeholder(R.drawable.bg_gallery_default)
                                        .error(R.drawable.bg_gallery_default)
                                        .load(getContext(), rent.getImgUrl(), imgSecond);
                            }
                            // Uses the page row count, as in the sale path.
                            txtMore.setText("查看更多（共" + response.getPage().getRowCount() + "套）");
                        } else {
                            cpbWait.setVisibility(View.INVISIBLE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both clickable views registered in initLayoutViews are handled here, and each case
        // branches on the argument type with the same 0 test.
        switch (v.getId()) {
            // Opening the full list needs no response, because it only passes the keyword on under
            // the key "keyWord", so it works even while loading or after a failure.
            case R.id.txt_more:
                //查看更多
                if (bundle.getInt("type") == 0) {
                    //二手房
                    Bundle secondBundle = new Bundle();
                    secondBundle.putString("keyWord", bundle.getString("floor"));
                    startActivity((AppCompatActivity) getActivity(), SecondListActivity.class, secondBundle);
                } else {
                    //租房
                    Bundle rentBundle = new Bundle();
                    rentBundle.putString("keyWord", bundle.getString("floor"));
                    startActivity((AppCompatActivity) getActivity(), RentListActivity.class, rentBundle);
                }
                break;
            case R.id.llay_price:
                //查看详情
                Bundle bundle = new Bundle();
                // The detail tap reads element 0 of the list from the last successful response.
                // Before a response arrives, or when it came back empty, secondList or rentList is
                // null or empty here and the tap does nothing. Only the "more" link acts at
                // that point.
                if (this.bundle.getInt("type") == 0) {
                    //二手房
                    if (CollectionUtils.isEmpty(secondList) || secondList.get(0) == null) {
                        break;
                    }
                    // The local bundle hides the field of the same name, which is why the type
                    // check above reads this.bundle; the sale detail screen receives the floor and
                    // the listing's saleId.
                    bundle.putString("floor", secondList.get(0).getFloor());
                    bundle.putString("saleId", secondList.get(0).getSaleId());
                    startActivity((AppCompatActivity) getActivity(), SecondDetailActivity.class, bundle);
                } else {
                    //租房
                    if (CollectionUtils.isEmpty(rentList) || rentList.get(0) == null) {
                        break;
                    }
                    bundle.putString("floor", rentList.get(0).getFloor());
                    // Rental detail uses the key "leaseId" instead of "saleId", along with the
                    // floor of element 0.
                    bundle.putString("leaseId", rentList.get(0).getLeaseId());
                    startActivity((AppCompatActivity) getActivity(), RentDetailActivity.class, bundle);
                }
                break;
        }
    }

}
