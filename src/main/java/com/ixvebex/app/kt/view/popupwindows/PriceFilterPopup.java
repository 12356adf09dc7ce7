/*
 * Lets the user pick a price range, either by tapping one of the preset options in a four-column
 * grid or by typing a low and a high bound. The chosen pair is reported through
 * PriceSelectListener when confirm is pressed. The constructor builds the views through
 * onCreateContentView, which wires the adapter and the three click handlers. rangeLow and
 * rangeHigh are shared state: option taps, typed input and reset all write them, and confirm reads
 * them. setPriceRangeOptions must be given the same list the grid shows, because option taps look
 * the tapped position up in that list.
 */
package com.ixvebex.app.kt.view.popupwindows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.PriceRangeOption;
import com.ixvebex.app.widget.GridSpacingItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.filter.PriceRangeFilterAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PriceFilterPopup extends BasePopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private TextView tvReset;
    private TextView tvConfirm;
    private EditText etLowPrice;
    private EditText etHighPrice;
    /**
     * Must be the list the adapter holds, because the child-click handler indexes it by adapter
     * position; it stays null until setPriceRangeOptions is called.
     */
    private List<PriceRangeOption> priceRangeOptions;
    private PriceRangeFilterAdapter adapter;

    /**
     * Current selection, written by option taps, typed input and reset. A confirm with both boxes
     * empty reports these values as they stand.
     */
    private float rangeLow;
    private float rangeHigh;

    private PriceSelectListener listener;

    public void setPriceRangeOptions(List<PriceRangeOption> list) {
        this.priceRangeOptions = list;
        adapter.setNewData(priceRangeOptions);
    }

    /**
     * Changes only the grid highlight. rangeLow and rangeHigh keep their values, so a later
     * confirm with empty boxes still reports the range last tapped, typed or reset.
     */
    public void updateSelectedRange(float rangeLow, float rangeHigh) {
        adapter.setSelectedRange(rangeLow, rangeHigh);
        adapter.notifyDataSetChanged();
    }

    public PriceFilterPopup(Context context) {
        super(context);
        // The field is assigned before setContentView runs onCreateContentView, because
        // onCreateContentView passes it to the GridLayoutManager.
        this.context = context;
        // BasePopup 3.x takes the content view from setContentView, no longer from an
        // onCreateContentView() override.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.layout_price_filter);
        recyclerView = contentView.findViewById(R.id.rvPriceFilter);
        tvReset = contentView.findViewById(R.id.tvPriceFilterReset);
        tvConfirm = contentView.findViewById(R.id.tvPriceFilterConfirm);
        etLowPrice = contentView.findViewById(R.id.etPriceFilterLow);
        etHighPrice = contentView.findViewById(R.id.etPriceFilterHigh);
        adapter = new PriceRangeFilterAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, SizeUtils.dp2px(5.0F), false));
        recyclerView.setAdapter(adapter);

        // BRVAH 3 reports child clicks only of the views registered for them.
        adapter.addChildClickViewIds(R.id.llPriceFilterMain);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes priceRangeOptions directly, so this list and the adapter's
                // data must be the same list in the same order.
                PriceRangeOption priceRangeOption = priceRangeOptions.get(position);
                rangeLow = priceRangeOption.getRangeLow();
                rangeHigh = priceRangeOption.getRangeHigh();
                PriceFilterPopup.this.adapter.setSelectedRange(rangeLow, rangeHigh);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, so it does not stay open after the popup closes.
                KeyboardUtils.hideSoftInput(etLowPrice);
                String lowPrice = etLowPrice.getText().toString().trim();
                String highPrice = etHighPrice.getText().toString().trim();
                // Both boxes are empty, so the range from the last preset tap, earlier confirm or
                // reset is reported unchanged and the popup closes.
                if (TextUtils.isEmpty(lowPrice) && TextUtils.isEmpty(highPrice)) {
                    if (listener != null) {
                        listener.onPriceSelected(rangeLow, rangeHigh);
                    }
                    dismiss();
                } else if (!TextUtils.isEmpty(lowPrice) && TextUtils.isEmpty(highPrice)) {
                    // Only a low bound was typed: this shows the toast and keeps the popup open.
                    ToastUtils.showShort("最高单价小于最低单价，请正确填写");
                } else if (TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice)) {
                    float high;
                    try {
                        // Typed prices are multiplied by 10000 before being stored and reported,
                        // so typing 1.5 yields 15000.
                        high = Float.parseFloat(highPrice) * 1_0000;
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed returns without a message; the popup stays
                        // open and the stored range is untouched.
                        return;
                    }
                    // With only a high bound, the low end is taken as 0. The listener is notified,
                    // but this branch does not call dismiss.
                    rangeLow = 0;
                    rangeHigh = high;
                    if (listener != null) {
                        listener.onPriceSelected(rangeLow, rangeHigh);
                    }
                } else if (!TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice)) {
                    float low;
                    float high;
                    try {
                        // Both values are parsed before either field is written, so a bad second
                        // value leaves rangeLow and rangeHigh as they were.
                        low = Float.parseFloat(lowPrice) * 1_0000;
                        high = Float.parseFloat(highPrice) * 1_0000;
                    } catch (NumberFormatException e) {
                        return;
                    }
                    rangeLow = low;
                    rangeHigh = high;
                    // Equal bounds pass. For example, typing 3 and 2 gives 30000 and 20000, which
                    // are rejected with the toast, though the fields already hold them.
                    if (rangeLow > rangeHigh) {
                        ToastUtils.showShort("最高单价小于最低单价，请正确填写");
                    } else {
                        if (listener != null) {
                            listener.onPriceSelected(rangeLow, rangeHigh);
                        }
                        dismiss();
                    }
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(etLowPrice);
                // Reset zeroes the range, empties both boxes and clears the grid highlight, but it
                // neither calls the listener nor dismisses. A following confirm with empty boxes
                // reports (0, 0).
                rangeLow = 0;
                rangeHigh = 0;
                etLowPrice.setText("");
                etHighPrice.setText("");
                etLowPrice.clearFocus();
                etHighPrice.clearFocus();
                adapter.setSelectedRange(rangeLow, rangeHigh);
            }
        });
        return contentView;
    }

    public void setListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    public interface PriceSelectListener {
        void onPriceSelected(float rangeLow, float rangeHigh);
    }
}
