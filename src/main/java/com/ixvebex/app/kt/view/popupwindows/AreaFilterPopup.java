/*
 * Drives a two-tab location filter popup. One tab lists areas; the other lists subway lines, with
 * a second column of stations for the selected line. Each list tap records the tapped id and name
 * and marks which level was chosen last, while the tabs only change which columns are visible.
 * Confirm clears the levels not chosen, passes the rest to the result callback and dismisses. The
 * constructor builds the content view and all three adapters, so setAreaOptions, setSubwayOptions
 * and restoreSelection work any time after construction.
 */
package com.ixvebex.app.kt.view.popupwindows;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.AreaOption;
import com.ixvebex.app.kt.model.Station;
import com.ixvebex.app.kt.model.SubwayOption;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.callback.ResultCallback;
import app.filter.AreaFilterAdapter;
import app.filter.StationFilterAdapter;
import app.filter.SubwayFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AreaFilterPopup extends BasePopupWindow {
    private Context context;


    private TextView tabArea;
    private TextView tabLine;
    private RecyclerView areaList;
    private RecyclerView lineList;
    private RecyclerView stationList;
    private TextView resetButton;
    private TextView confirmButton;

    private List<AreaOption> areaOptions;
    private List<SubwayOption> subwayOptions;

    private AreaFilterAdapter areaAdapter;
    private SubwayFilterAdapter lineAdapter;
    private StationFilterAdapter stationAdapter;

    /**
     * Holds the current selection. Area ids are strings, while line and station ids are ints where
     * 0 means none; reset, the line tab and restoreSelection all test for that 0.
     */
    private String areaId;
    private int lineId;
    private int stationId;

    /**
     * Records which column was tapped last. Every handler sets exactly one of these true or sets
     * all three false, and confirm reads them to decide which levels to clear.
     */
    private boolean areaChosen;
    private boolean lineChosen;
    private boolean stationChosen;

    /**
     * The names start empty rather than null, so a confirm before any tap passes empty names.
     */
    private String areaName = "";
    private String lineName = "";
    private String stationName = "";


    //点击确定按钮后的回调方法
    private ResultCallback confirmListener;


    public AreaFilterPopup(Context context) {
        super(context);
        // The context is stored before the content view is built, because the tab click handlers
        // read it to resolve their colors.
        this.context = context;
        // BasePopup 3.x takes the content view from setContentView, no longer from an
        // onCreateContentView() override.
        setContentView(onCreateContentView());
    }

    private void setupAreaList() {
        areaAdapter = new AreaFilterAdapter();
        areaList.setAdapter(areaAdapter);

        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                areaChosen = true;
                lineChosen = false;
                stationChosen = false;

                // The position indexes areaOptions directly, so the adapter must show this same
                // list; setAreaOptions and the area tab both give it this list.
                AreaOption areaOption = areaOptions.get(position);
                areaId = areaOption.getAreaId();
                areaName = areaOption.getArea();
                areaAdapter.setSelectedAreaId(areaId);
                areaAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLineList() {
        lineAdapter = new SubwayFilterAdapter();
        lineList.setAdapter(lineAdapter);

        lineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                areaChosen = false;
                lineChosen = true;
                stationChosen = false;

                SubwayOption subwayOption = subwayOptions.get(position);

                lineId = subwayOption.getLineId();
                lineName = subwayOption.getLineName();
                lineAdapter.setSelectedLineId(lineId);
                lineAdapter.notifyDataSetChanged();

                // This is cleared before the station adapter receives it, so no station is
                // highlighted in the newly shown line's list.
                stationId = 0;

                // Line id 0 hides the station column; a line with an empty or null station list
                // hides it too.
                if (lineId == 0) {
                    stationList.setVisibility(View.GONE);
                } else {
                    List<Station> stationList = subwayOption.getStationList();
                    if (stationList != null && stationList.size() > 0) {
                        AreaFilterPopup.this.stationList.setVisibility(View.VISIBLE);
                        stationAdapter.setSelectedStationId(stationId);
                        stationAdapter.setNewInstance(stationList);
                    } else {
                        AreaFilterPopup.this.stationList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupStationList() {
        stationAdapter = new StationFilterAdapter();
        stationList.setAdapter(stationAdapter);

        stationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Station positions belong to the list of the current line. The loop finds the
                // subway option whose id equals lineId and indexes that option's station list. If
                // no option matches, the tap changes nothing, not even the chosen flags.
                for (int i = 0; i < subwayOptions.size(); i++) {
                    SubwayOption subwayOption = subwayOptions.get(i);
                    //找到当前的列表
                    if (subwayOption.getLineId() != lineId) {
                        continue;
                    }

                    areaChosen = false;
                    lineChosen = false;
                    stationChosen = true;

                    Station station = subwayOption.getStationList().get(position);
                    stationId = station.getStationId();
                    stationName = station.getStationName();
                    stationAdapter.setSelectedStationId(stationId);
                    stationAdapter.notifyDataSetChanged();
                    break;
                }
            }
        });
    }

    /**
     * Keeps the list for position lookups and for the area tab's reload. areaAdapter already
     * exists here because the constructor built the view.
     */
    public void setAreaOptions(List<AreaOption> areaOptions) {
        this.areaOptions = areaOptions;
        areaAdapter.setNewInstance(areaOptions);
    }

    /**
     * Shows the column of the most specific non-zero id: a station id shows the line and station
     * columns, a line id shows only the line column, and otherwise the area column shows. For
     * example, restoreSelection("", 3, 0) hides the area and station columns. Only ids and
     * highlights change here; names and chosen flags keep their current values.
     */
    public void restoreSelection(String areaId, int lineId, int stationId) {
        if (stationId != 0) {
            areaList.setVisibility(View.GONE);
            lineList.setVisibility(View.VISIBLE);
            stationList.setVisibility(View.VISIBLE);
        } else if (lineId != 0) {
            areaList.setVisibility(View.GONE);
            lineList.setVisibility(View.VISIBLE);
            stationList.setVisibility(View.GONE);
        } else {
            areaList.setVisibility(View.VISIBLE);
            lineList.setVisibility(View.GONE);
            stationList.setVisibility(View.GONE);
        }

        this.areaId = areaId;
        this.lineId = lineId;
        this.stationId = stationId;

        areaAdapter.setSelectedAreaId(areaId);
        areaAdapter.notifyDataSetChanged();

        lineAdapter.setSelectedLineId(lineId);
        lineAdapter.notifyDataSetChanged();

        stationAdapter.setSelectedStationId(stationId);
        stationAdapter.notifyDataSetChanged();
    }

    public void setSubwayOptions(List<SubwayOption> subwayOptions) {
        this.subwayOptions = subwayOptions;
        lineAdapter.setNewInstance(subwayOptions);
        // The line tab is hidden when there are no subway lines, including when the list is null.
        if (subwayOptions != null && subwayOptions.size() > 0) {
            tabLine.setVisibility(View.VISIBLE);
        } else {
            tabLine.setVisibility(View.GONE);
        }
    }

    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_area_filter);

        tabArea = (TextView) view.findViewById(R.id.tvAreaFilterAreaTab);
        tabLine = (TextView) view.findViewById(R.id.tvAreaFilterLineTab);

        areaList = (RecyclerView) view.findViewById(R.id.rvArea);
        lineList = (RecyclerView) view.findViewById(R.id.rvLineLevel1);
        stationList = (RecyclerView) view.findViewById(R.id.rvLineLevel2);

        resetButton = (TextView) view.findViewById(R.id.tvAreaFilterReset);
        confirmButton = (TextView) view.findViewById(R.id.tvAreaFilterConfirm);

        setupAreaList();
        setupLineList();
        setupStationList();

        tabArea.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                tabArea.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_item_level1_bg));
                tabLine.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_tab));

                areaList.setVisibility(View.VISIBLE);
                lineList.setVisibility(View.GONE);
                stationList.setVisibility(View.GONE);

                // The highlight uses the stored areaId, which line and station taps leave as it
                // was until confirm.
                areaAdapter.setSelectedAreaId(areaId);
                areaAdapter.setNewInstance(areaOptions);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabLine.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                tabArea.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_tab));
                tabLine.setBackgroundColor(ContextCompat.getColor(context, R.color.option_filter_item_level1_bg));

                areaList.setVisibility(View.GONE);
                lineList.setVisibility(View.VISIBLE);

                // The station column reappears only when a station has been picked; a line picked
                // without a station leaves the column hidden.
                if (stationId != 0) {
                    stationList.setVisibility(View.VISIBLE);
                } else {
                    stationList.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Reset changes only state and highlights. It neither calls the callback nor
                // dismisses, so the caller sees the reset only after confirm, which then sends an
                // empty area id, zero line and station ids, empty line and station names and the
                // fixed area label.
                areaChosen = false;
                lineChosen = false;
                stationChosen = false;

                areaId = "";
                areaName = "不限";
                lineName = "";
                stationName = "";
                lineId = 0;
                stationId = 0;

                areaAdapter.setSelectedAreaId(areaId);
                areaAdapter.notifyDataSetChanged();

                lineAdapter.setSelectedLineId(lineId);
                lineAdapter.notifyDataSetChanged();

                stationAdapter.setSelectedStationId(stationId);
                stationAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Without a listener, confirm clears nothing and the popup stays open.
                if (confirmListener != null) {
                    if (areaChosen) {
                        stationId = 0;
                        stationName = "";

                        lineId = 0;
                        lineName = "";
                    }

                    if (lineChosen) {
                        areaId = "";
                        areaName = "";

                        stationId = 0;
                        stationName = "";
                    }

                    if (stationChosen) {
                        areaName = "";
                        areaId = "";
                    }

                    confirmListener.onResult(areaId, lineId, stationId, areaName, lineName, stationName);
                    // Dismiss runs after the callback, so the callback runs while the popup is
                    // still showing.
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    public void setConfirmListener(ResultCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Both animation hooks return BasePopupWindow's defaults.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return super.onCreateShowAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return super.onCreateDismissAnimation();
    }
}
