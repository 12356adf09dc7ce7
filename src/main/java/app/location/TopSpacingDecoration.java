/*
 * Adds the same small top gap above every list row.
 */
package app.location;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 上间距
 */
public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The 3 is raw pixels, not dp, so the gap looks smaller on denser screens.
        outRect.top = 3;
    }
}
