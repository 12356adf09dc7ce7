/*
 * Shows a single-column list of floor-use options in a popup. Tapping a row forwards that row's id
 * to the listener set by setOnSelectListener, if there is one, and then dismisses. The constructor
 * builds the view and the adapter, so setSelectedId and setFloorUseOptions can be called right
 * after construction.
 */
package com.ixvebex.app.kt.view.popupwindows;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.FloorUseOption;

import java.util.List;

import app.callback.SelectionCallback;
import app.filter.FloorUseFilterAdapter;

import razerdp.basepopup.BasePopupWindow;

public class FloorUseFilterPopup extends BasePopupWindow {
    private RecyclerView recyclerView;
    private FloorUseFilterAdapter adapter;
    private SelectionCallback listener;
    private int selectedId;

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        adapter.setSelectedOptionId(selectedId);
        adapter.notifyDataSetChanged();
    }

    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_floor_use_filter);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvFloorUse);
        adapter = new FloorUseFilterAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new SelectionCallback() {
            @Override
            public void onSelected(int id) {
                // Dismiss runs whether or not a listener is set, so any row tap closes the popup.
                if (listener != null) {
                    listener.onSelected(id);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * onCreateContentView runs here, after super, so the adapter and recyclerView exist before any
     * setter is called.
     */
    public FloorUseFilterPopup(Context context) {
        super(context);
        // BasePopup 3.x takes the content view from setContentView, no longer from an
        // onCreateContentView() override.
        setContentView(onCreateContentView());
    }

    public void setFloorUseOptions(List<FloorUseOption> floorUseOptions) {
        adapter.setList(floorUseOptions);
    }

    public void setOnSelectListener(SelectionCallback listener) {
        this.listener = listener;
    }
}
