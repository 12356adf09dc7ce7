/*
 * Configures drag and swipe for a RecyclerView through ItemTouchHelper: grids drag in four
 * directions, and other layouts drag vertically and allow horizontal swipes. A drag between
 * holders of the same view type is applied through ImageUploadGridAdapter.moveItem, so the
 * attached RecyclerView must use that adapter.
 */
package app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * 网格布局：四个方向拖动，不可侧滑；其他布局：上下拖动，左右侧滑
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 15 is the sum of ItemTouchHelper UP 1, DOWN 2, LEFT 4 and RIGHT 8; the 48 below is
            // START 16 plus END 32.
            final int dragFlags = 15; // 上 | 下 | 左 | 右
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = 3; // 上 | 下
            final int swipeFlags = 48; // 起始 | 结束
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 当Item被拖动的时候调用
     *
     * @return true，Item拖动有效；
     * false，Item拖动无效
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Differing types stop a drag between an image (type 1) and the add tile (type 2), so the
        // add tile keeps its place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        ImageUploadGridAdapter adapter = (ImageUploadGridAdapter) recyclerView.getAdapter();
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
