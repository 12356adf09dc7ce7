package com.ixvebex.app.widget.xinfang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.bean.newhouse.Build;
import com.ixvebex.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 沙盘图: the sand map picture of a new-house project with one label per building, placed at the
 * building's position on the picture. Tapping a label selects it and reports its index.
 */
public class SandMapView extends FrameLayout {

    public interface BuildingClickCallback {
        void onBuildingClick(int position);
    }

    private static final int COLOR_NORMAL = Color.argb(0xCC, 0x33, 0x33, 0x33);
    private static final int COLOR_SELECTED = Color.rgb(0x4C, 0xAF, 0x50);

    private final ImageView imageView;
    private final List<TextView> labels = new ArrayList<>();
    private BuildingClickCallback callback;

    public SandMapView(Context context) {
        this(context, null);
    }

    public SandMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_XY stretches the picture on each axis separately, just as the label positions are
        // scaled.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBuildingClickCallback(BuildingClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the picture and puts a label for each building; building positions are in pixels of
     * the picture, whose size is imageWidth x imageHeight. The first building starts selected.
     */
    public void loadSandMap(String picUrl, List<Build> buildings, int imageWidth, int imageHeight) {
        ImageLoader.with(getContext()).load(picUrl, imageView);
        // Only the labels are removed; the image view stays.
        for (TextView label : labels) {
            removeView(label);
        }
        labels.clear();
        // The view must be laid out already: width 0 puts every label at the left edge. For
        // example, picture 1000 wide in a 500 px view gives 0.5, so x 400 becomes a 200 px margin.
        float scaleX = (float) getWidth() / imageWidth;
        // Read from the layout params, so the view needs a fixed pixel height there.
        float scaleY = (float) getLayoutParams().height / imageHeight;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < buildings.size(); i++) {
            final int position = i;
            Build build = buildings.get(i);
            TextView label = new TextView(getContext());
            label.setText(build.getBuildingNo());
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margins put each label's top-left corner on the building's point.
            params.leftMargin = (int) (build.getBuildingPicX() * scaleX);
            params.topMargin = (int) (build.getBuildingPicY() * scaleY);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (callback != null) {
                        callback.onBuildingClick(position);
                    }
                }
            });
            labels.add(label);
            addView(label, params);
        }
        // With no buildings, nothing is selected.
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setBackgroundColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
