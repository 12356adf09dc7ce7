/*
 * Shows one estate summary passed in as the serializable "estate" argument: a description line, a
 * monthly price, and two change values whose text colour follows their flags. Tapping the item
 * opens HousePropertyActivity with the estate's gujiaId. onCreateView inflates the layout, binds
 * it with ButterKnife, reads the argument and fills the views, and onDestroyView releases the
 * bindings. The remaining lifecycle overrides call super and then report the event to the
 * SensorsData auto-track helper.
 */
package com.ixvebex.app.fragment.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.HousePropertyActivity;
import com.ixvebex.app.bean.media.MediaEstateList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HousePropertyFragment extends Fragment {

    @BindView(R.id.frag_property_desc)
    TextView mDescV;
    @BindView(R.id.frag_property_price)
    TextView mPriceV;
    @BindView(R.id.frag_property_change)
    TextView mChangeV;
    @BindView(R.id.frag_property_month_change)
    TextView mMonthChangeV;

    /**
     * This is returned by the bind call in onCreateView and released in onDestroyView, once per
     * created view.
     */
    private Unbinder unbinder;

    /**
     * It is read from the arguments in onCreateView, and initView and clickDetail both depend on
     * it.
     */
    private MediaEstateList estateData;

    private void initView(){
        // This joins the fields with full-width brackets and commas; for example city "X", floor
        // "mid", area "90m²" and frame "3 rooms" give "【X】 mid，90m²，3 rooms".
        mDescV.setText("【"+estateData.getCityName() + "】 "
                +estateData.getFloor()+"，"
                +estateData.getBuildArea()+"，"
                +estateData.getHouseFrame());

        mPriceV.setText(estateData.getMonthPrice());

        // Flag 1 maps to red_rise, 0 to black_flat and -1 to green_fall; any other value leaves
        // the colour the layout set.
        if(estateData.getPriceDifferenceFlag()==1){
            mChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.red_rise));
        }else if(estateData.getPriceDifferenceFlag()==0){
            mChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_flat));
        }else if(estateData.getPriceDifferenceFlag()==-1){
            mChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.green_fall));
        }
        mChangeV.setText(estateData.getPriceDifference());

        // The month-over-month increment uses the same three-way flag-to-colour mapping as the
        // price difference above.
        if(estateData.getIncrementFlag()==1){
            mMonthChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.red_rise));
        }else if(estateData.getIncrementFlag()==0){
            mMonthChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_flat));
        }else if(estateData.getIncrementFlag()==-1){
            mMonthChangeV.setTextColor(ContextCompat.getColor(getContext(),R.color.green_fall));
        }
        mMonthChangeV.setText(estateData.getIncrement());
    }

    /**
     * Taps on the whole item view land here; the binding holds that view, since this class has no
     * field for it.
     */
    @OnClick(R.id.house_frag_item)
    public void clickDetail(){
        Intent intent = new Intent(getContext(), HousePropertyActivity.class);
        // The detail screen receives the estate's id under the key "gujiaId".
        intent.putExtra("gujiaId",estateData.getGujiaId());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The view is not attached here because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_house_property,container,false);
        unbinder = ButterKnife.bind(this,view);

        // The argument is read after binding and before initView, because initView writes into the
        // bound views and reads from estateData.
        estateData = (MediaEstateList)getArguments().getSerializable("estate");
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and the item listener, so the fragment holds no views
        // between onDestroyView and the next onCreateView; a second unbind on the same Unbinder
        // would throw.
        unbinder.unbind();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The analytics helper is called after super so it sees the fragment in its updated hidden
        // state.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // This reports the resume to the analytics helper after the normal Fragment handling.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This forwards the newly created view to the analytics helper once the base class is
        // done.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reports visibility hint changes, which some pager setups use to show fragments, to
        // the analytics helper.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
