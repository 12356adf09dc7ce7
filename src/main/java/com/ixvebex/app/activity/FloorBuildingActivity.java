/*
 * Shows the buildings of one development one at a time: the building list comes in as an intent
 * extra, and the first building's picture is loaded through Glide to size a sand map view and fill
 * it. Tapping a building on that map calls updateBuilding with its index, which refills the text
 * rows and the unit-type list below. initView calls updateBuilding(0) right away, so the first
 * building's details appear before the image finishes loading. The image's pixel size and the
 * derived frame height are kept in fields so the deferred layout step can read them.
 */
package com.ixvebex.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixvebex.app.R;
import com.ixvebex.app.adapter.xinfang.BuildingHouseAdapter;
import com.ixvebex.app.bean.newhouse.Build;
import com.ixvebex.app.widget.xinfang.SandMapView;

import com.bumptech.glide.request.transition.Transition;

import app.device.ToolbarUtils;
import app.location.StringUtils;

import util.CollectionUtils;

import java.util.ArrayList;

public class FloorBuildingActivity extends FccsBaseActivity {
    /**
     * Intent extra key for the building list; initView casts the extra back to an ArrayList of
     * Build, so callers must put that exact type.
     */
    public static final String BUILDING = "building";
    /**
     * Pixel size of the loaded picture, set in onResourceReady and passed to loadSandMap along
     * with the list.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Height given to the sand map view: the image height scaled by the same ratio that stretches
     * its width to the screen width, so the aspect ratio is kept.
     */
    private int frameHeight;

    private ArrayList<Build> buildings;

    @BindView(R.id.txt_building)
    TextView txtBuilding;
    @BindView(R.id.txt_state)
    TextView txtState;
    @BindView(R.id.txt_building_frame)
    TextView txtBuildingFrame;
    @BindView(R.id.txt_layer_holds)
    TextView txtLayerHolds;
    @BindView(R.id.txt_layers_up)
    TextView txtLayersUp;
    @BindView(R.id.txt_layers_down_ll)
    LinearLayout mLLLayerDown;
    @BindView(R.id.txt_layers_down)
    TextView txtLayersDown;
    @BindView(R.id.rv_house)
    RecyclerView rvHouse;
    @BindView(R.id.llay_building_frame)
    LinearLayout llayBuildingFrame;
    @BindView(R.id.smv_building)
    SandMapView smvBuilding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_building);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        ToolbarUtils.initToolbarWithTitle(this, "楼栋信息", R.drawable.ic_back);
        buildings = (ArrayList<Build>) getIntent().getSerializableExtra(BUILDING);
        Glide.with(this).asBitmap().load(buildings.get(0).getBuildingPic()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    imageWidth = resource.getWidth();
                    imageHeight = resource.getHeight();
                    // Scale the sand map image so that it fills the screen width
                    float scale = (float) ScreenUtils.getScreenWidth() / (float) imageWidth;
                    // Example: on a 1080-pixel-wide screen a 2160x1440 image gives scale 0.5 and
                    // frameHeight 720.
                    frameHeight = (int) ((float) imageHeight * scale);
                    // post defers the resize to the view's message queue, so the layout params
                    // exist when they are read; the cast requires the view's parent to be a
                    // RelativeLayout.
                    smvBuilding.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smvBuilding.getLayoutParams();
                            params.height = frameHeight;
                            smvBuilding.setLayoutParams(params);
                            if (!CollectionUtils.isEmpty(buildings)) {
                                // The sand map is loaded only after its final height is set, so it
                                // draws at the scaled size.
                                smvBuilding.loadSandMap(buildings.get(0).getBuildingPic(), buildings, imageWidth, imageHeight);
                            }
                        }
                    });
                }
            }
        });
        // The position reported by the map is used directly as an index into buildings, so it must
        // follow the list's order.
        smvBuilding.setBuildingClickCallback(new SandMapView.BuildingClickCallback() {
            @Override
            public void onBuildingClick(int position) {
                updateBuilding(position);
            }
        });
        // Vertical scrolling is turned off in the manager, so the list takes no vertical scroll
        // gestures; with the WRAP_CONTENT height set in updateBuilding it sizes itself to all its
        // rows.
        rvHouse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Fills the details for the first building without waiting for the asynchronous image
        // load.
        updateBuilding(0);
    }

    /**
     * Rebinds every detail view for the building at position on each map tap, so each branch sets
     * visibility both ways instead of only hiding.
     */
    private void updateBuilding(int position) {
        txtBuilding.setText(buildings.get(position).getBuildingNo());
        txtState.setText(buildings.get(position).getSellSchedule());
        txtBuildingFrame.setText(buildings.get(position).getBuildingNo() + "户型信息");
        Build build = buildings.get(position);
        txtLayerHolds.setText(StringUtils.firstNonEmpty(build.getHouseCount() + "户", "——"));
        txtLayersUp.setText(StringUtils.firstNonEmpty(build.getUpLayer() + "层", "——"));
        // Only the exact string "0" hides the underground row; a null value shows as "null层".
        if ("0".equals(build.getDownLayer())) {
            // INVISIBLE keeps the row's space, so the layout does not shift when switching between
            // buildings.
            mLLLayerDown.setVisibility(View.INVISIBLE);
        } else {
            mLLLayerDown.setVisibility(View.VISIBLE);
            txtLayersDown.setText(StringUtils.firstNonEmpty(build.getDownLayer() + "层", "——"));
        }

        if (CollectionUtils.isEmpty(buildings.get(position).getBuildingFloors())) {
            // Without floor data the whole unit-type section is removed from the layout.
            llayBuildingFrame.setVisibility(View.GONE);
        } else {
            llayBuildingFrame.setVisibility(View.VISIBLE);
            rvHouse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A new adapter on each call replaces the previous building's unit list.
            rvHouse.setAdapter(new BuildingHouseAdapter(this, buildings.get(position).getBuildingFloors()));
        }
    }
}
