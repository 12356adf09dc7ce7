/*
 * Spaces list rows 15 dp apart, with 15 dp above the first row as well.
 */
package app.location;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

/**
 * 项间距
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only position 0 gets top spacing, so neighbouring rows share a single bottom gap rather
        // than two. A view with no adapter position (-1) gets only the bottom gap.
        int position = parent.getChildAdapterPosition(view);
        int spaceItem = DeviceUtils.dp2px(parent.getContext(), 15F);
        if (position == 0) {
            outRect.top = spaceItem;
        }
        outRect.bottom = spaceItem;
    }
}
