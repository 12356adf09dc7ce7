/*
 * Shows one sample listing for the name passed as "floor": type 0 requests sale listings and any
 * other type requests rentals, each by the first page of results matching that name. The response
 * fills a card with the first listing and reports the page's item count to the host activity's
 * tab. onCreateView inflates the layout, then onActivityCreated binds the views, caches the
 * arguments and starts the request. A click on the card opens the details of that first listing,
 * and the more link opens the full list for the same name.
 */
package pricelist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.EstatePriceActivity;
import com.ixvebex.app.activity.RentDetailActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SecondDetailActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.bean.rent.Rent;
import com.ixvebex.app.bean.rent.RentList;
import com.ixvebex.app.bean.second.Second;
import com.ixvebex.app.bean.second.SecondList;
import com.ixvebex.library.base.BaseFragment;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.ixvebex.library.widget.image.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import com.ixvebex.library.image.ImageLoader;

/**
 * @desc 楼盘价格标签
 */

public class PriceTrendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only in onCreateView when a container is given; bindViews looks up every child view from
     * it.
     */
    private View rootView;
    private TextView titleView;
    private TextView houseFrameView;
    private TextView priceView;
    private TextView layerView;
    private TextView floorView;
    private TextView areaView;
    private TextView labelView;
    private RoundedImageView imageView;
    private TextView recommendView;
    private TextView moreView;
    private FrameLayout waitView;
    private CircleProgressBar progressBar;
    private TextView emptyView;
    /**
     * Cached from getArguments in onActivityCreated; the loaders and onClick read type, floor and
     * floorId from it.
     */
    private Bundle arguments;
    /**
     * Sale results, null until a type 0 response arrives; onClick reads its first entry.
     */
    private List<Second> secondList;
    /**
     * Rental results, null until a response for a nonzero type arrives; onClick reads its first
     * entry.
     */
    private List<Rent> rentList;


    /**
     * type 0 selects sale listings and any other value selects rentals; floor becomes the search
     * keyword, and floorId is only forwarded to the list screens.
     */
    public static BaseFragment newInstance(int type, String floor, int floorId) {
        BaseFragment fragment = new PriceTrendFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("floor", floor);
        args.putInt("floorId", floorId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests page 1 of rentals with houseSort 1 and sort 0, using the floor argument as the
     * keyword.
     */
    private void loadRentList() {
        // The overlay is hidden only in onSuccess; onFailure shows a toast and leaves it as it is.
        waitView.setVisibility(View.VISIBLE);
        // Site and user id are read from stored preferences each time a request is built.
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/rent/rentList.do")
                .param("site", siteConfig.getString(getContext(), "site"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(getContext(), "user_id"))
                .param("page", 1)
                .param("houseSort", 1)
                .param("sort", 0)
                .param("keyWord", arguments.getString("floor"));

        NetClient.request(requestBuilder, new ResponseCallback<RentList>(getActivity()) {
            @Override
            public void onSuccess(Context context, RentList result) {
                // Kept so onClick can open the first item's details.
                rentList = result.getRentList();
                // The host must be an EstatePriceActivity or the cast throws; the null check
                // covers a response that arrives after the fragment has left its activity.
                EstatePriceActivity activity = (EstatePriceActivity) PriceTrendFragment.this.getActivity();
                if (activity != null) {
                    // A null list reports 0; the tab gets the size of this page, not the total row
                    // count.
                    activity.setRentTab(rentList == null ? 0 : rentList.size());
                }
                progressBar.setVisibility(View.GONE);
                waitView.setVisibility(View.GONE);
                // Only the first listing is shown; a null or empty list shows the empty message
                // instead.
                if (!CollectionUtils.isEmpty(rentList)) {
                    Rent rent = rentList.get(0);
                    if (rent != null) {
                        // houseSort 1 shows the residential label, 2 shop, 3 office, and any other
                        // value the "other" label, each with its own background shape.
                        if (rent.getHouseSort() == 1) {
                            labelView.setBackgroundResource(R.drawable.shape_house);
                            labelView.setText("住宅");
                        } else if (rent.getHouseSort() == 2) {
                            labelView.setBackgroundResource(R.drawable.shape_shop);
                            labelView.setText("商铺");
                        } else if (rent.getHouseSort() == 3) {
                            labelView.setBackgroundResource(R.drawable.shape_office);
                            labelView.setText("写字楼");
                        } else {
                            labelView.setBackgroundResource(R.drawable.shape_other);
                            labelView.setText("其他");
                        }
                        titleView.setText(rent.getTitle());
                        houseFrameView.setText(rent.getHouseFrame());
                        priceView.setText(rent.getPrice());
                        // Floor level and decoration degree share one line, separated by a space.
                        layerView.setText(rent.getLayer() + " " + rent.getDecorationDegree());
                        floorView.setText(rent.getFloor());
                        areaView.setText(rent.getBuildArea());
                        // The same default image serves as both placeholder and error image.
                        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(getContext(), rent.getImgUrl(), imageView);
                    }
                    // The total comes from the page info, so it can exceed the items received;
                    // e.g. a page of 10 items with rowCount 57 shows 57.
                    moreView.setText("查看更多（共" + result.getPage().getRowCount() + "套）");
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                // Only the server message is shown; the card keeps its current content.
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Same flow as loadRentList but against the sale endpoint, and it also sets a recommendation
     * badge.
     */
    private void loadSecondList() {
        waitView.setVisibility(View.VISIBLE);
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/second/secondList.do")
                .param("site", siteConfig.getString(getContext(), "site"))
                .param("page", 1)
                .param("userId", ServiceLocator.get(UserPrefs.class).getString(getContext(), "user_id"))
                .param("sort", 0)
                .param("houseSort", 1)
                .param("keyWord", arguments.getString("floor"));

        NetClient.request(requestBuilder, new ResponseCallback<SecondList>(getActivity()) {
            @Override
            public void onSuccess(Context context, SecondList result) {
                // Kept so onClick can open the first item's details.
                secondList = result.getSecondList();
                // Same cast rule as in loadRentList: the host must be an EstatePriceActivity.
                EstatePriceActivity activity = (EstatePriceActivity) PriceTrendFragment.this.getActivity();
                if (activity != null) {
                    activity.setSecondTab(secondList == null ? 0 : secondList.size());
                }
                progressBar.setVisibility(View.GONE);
                waitView.setVisibility(View.GONE);
                // A null or empty list shows the empty message and leaves the card unfilled.
                if (!CollectionUtils.isEmpty(secondList)) {
                    Second second = secondList.get(0);
                    if (second != null) {
                        if (second.getHouseSort() == 1) {
                            labelView.setBackgroundResource(R.drawable.shape_house);
                            labelView.setText("住宅");
                        } else if (second.getHouseSort() == 2) {
                            labelView.setBackgroundResource(R.drawable.shape_shop);
                            labelView.setText("商铺");
                        } else if (second.getHouseSort() == 3) {
                            labelView.setBackgroundResource(R.drawable.shape_office);
                            labelView.setText("写字楼");
                        } else {
                            labelView.setBackgroundResource(R.drawable.shape_other);
                            labelView.setText("其他");
                        }
                        titleView.setText(second.getTitle());
                        houseFrameView.setText(second.getHouseFrame());
                        priceView.setText(second.getPrice());
                        layerView.setText(second.getLayer() + " " + second.getDecorationDegree());
                        floorView.setText(second.getFloor());
                        areaView.setText(second.getBuildArea());
                        ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(getContext(), second.getImgUrl(), imageView);

                        // The badge is shown first and hidden again only when no flag matches.
                        recommendView.setVisibility(View.VISIBLE);
                        // The flags come from the response's trueHouseMap, not from the listing,
                        // and are checked in fixed order: verified, real shot, property
                        // certificate, exclusive. The first equal to 1 wins, e.g. real shot 1 and
                        // exclusive 1 shows the real-shot badge.
                        if (result.getTrueHouseMap().getTrueHouse() == 1) {
                            recommendView.setBackgroundResource(R.drawable.shape_recommend_yz);
                            recommendView.setText("验真");
                        } else if (result.getTrueHouseMap().getOrderDataRealShot() == 1) {
                            recommendView.setBackgroundResource(R.drawable.shape_recommend_sp);
                            recommendView.setText("实拍");
                        } else if (result.getTrueHouseMap().getOrderRealEstate() == 1) {
                            recommendView.setBackgroundResource(R.drawable.shape_recommend_cz);
                            recommendView.setText("产证");
                        } else if (result.getTrueHouseMap().getOrderExclusive() == 1) {
                            recommendView.setBackgroundResource(R.drawable.shape_recommend_dj);
                            recommendView.setText("独家");
                        } else {
                            recommendView.setVisibility(View.GONE);
                        }
                    }
                    moreView.setText("查看更多（共" + result.getPage().getRowCount() + "套）");
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Runs after onCreateView, so rootView exists for bindViews.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before a load method touches waitView and the card fields.
        bindViews();
        arguments = getArguments();
        // type 0 loads sale listings; any other value, or a missing key, which reads as 0 only for
        // type 0, is handled by this same check, so nonzero values load rentals.
        if (arguments.getInt("type") == 0) {
            loadSecondList();
        } else {
            loadRentList();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens details of the first loaded listing; before data arrives, or on an empty list,
            // the click does nothing.
            case R.id.llay_price:
                Bundle bundle = new Bundle();
                if (arguments.getInt("type") == 0) {
                    if (!CollectionUtils.isEmpty(secondList)) {
                        bundle.putString("floor", secondList.get(0).getFloor());
                        bundle.putString("saleId", secondList.get(0).getSaleId());
                        // Sale details always get houseSort 1, while rental details below pass the
                        // listing's own value.
                        bundle.putInt("houseSort", 1);
                        startActivity((AppCompatActivity) getActivity(), SecondDetailActivity.class, bundle);
                    }
                } else {
                    if (!CollectionUtils.isEmpty(rentList)) {
                        bundle.putString("floor", rentList.get(0).getFloor());
                        bundle.putString("leaseId", rentList.get(0).getLeaseId());
                        bundle.putInt("houseSort", rentList.get(0).getHouseSort());
                        startActivity((AppCompatActivity) getActivity(), RentDetailActivity.class, bundle);
                    }
                }
                break;
            // Opens the full list in one_list_mode with the same keyword and floorId this fragment
            // was created with.
            case R.id.txt_more:
                if (arguments.getInt("type") == 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("keyWord", arguments.getString("floor"));
                    bundle1.putInt("floorId", arguments.getInt("floorId"));
                    bundle1.putBoolean("one_list_mode", true);
                    startActivity((AppCompatActivity) getActivity(), SecondListActivity.class, bundle1);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("keyWord", arguments.getString("floor"));
                    bundle2.putInt("floorId", arguments.getInt("floorId"));
                    bundle2.putBoolean("one_list_mode", true);
                    startActivity((AppCompatActivity) getActivity(), RentListActivity.class, bundle2);
                }
                break;
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Looks up all card views from rootView and wires the card and the more link to onClick; it
     * assumes rootView was set by onCreateView.
     */
    protected void bindViews() {
        LinearLayout llayPrice = (LinearLayout) rootView.findViewById(R.id.llay_price);
        llayPrice.setOnClickListener(this);

        labelView = (TextView) rootView.findViewById(R.id.txt_label);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        houseFrameView = (TextView) rootView.findViewById(R.id.txt_house_frame);
        priceView = (TextView) rootView.findViewById(R.id.txt_price);
        layerView = (TextView) rootView.findViewById(R.id.txt_layer);
        floorView = (TextView) rootView.findViewById(R.id.txt_community);
        areaView = (TextView) rootView.findViewById(R.id.txt_area);
        imageView = (RoundedImageView) rootView.findViewById(R.id.img_second);
        recommendView = (TextView) rootView.findViewById(R.id.txt_recommend_type);
        ImageView collectView = (ImageView) rootView.findViewById(R.id.img_collect);
        moreView = (TextView) rootView.findViewById(R.id.txt_more);
        waitView = (FrameLayout) rootView.findViewById(R.id.flay_wait);
        progressBar = (CircleProgressBar) rootView.findViewById(R.id.cpb_wait);
        emptyView = (TextView) rootView.findViewById(R.id.txt_no_data);

        moreView.setOnClickListener(this);
        // The collect icon in the shared layout is always hidden here.
        collectView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is created and rootView stays null.
        if (container == null) {
            return null;
        }
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_price_second, container, false);
        return rootView;
    }
}
