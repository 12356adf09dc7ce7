/*
 * Shows a list of brokers in a bottom-anchored, full-width dialog and reports which broker the
 * user tapped. The broker list and a sale id arrive through the fragment arguments. setupViews,
 * run from onCreateView, builds the RecyclerView and routes the adapter's chat and phone taps to
 * the BrokerSelectListener stored by setSelectListener. onStart then styles the dialog window, and
 * the remaining overrides only pass lifecycle events to the Sensors Data tracking helper after
 * calling super.
 */
package app.broker.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Broker;
import com.ixvebex.app.widget.dialog.adapter.BrokerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;

import java.util.List;

public class BrokerListDialog extends DialogFragment {

    private RecyclerView recyclerView;
    /**
     * Read at click time, not when the adapter is built, so it may be set before or after the
     * dialog is shown; while it is null, taps on list items do nothing.
     */
    private BrokerSelectListener selectListener;

    private void setupViews(View view) {

        recyclerView = view.findViewById(R.id.broker_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Bundle args = getArguments();
        if (args != null) {
            // Expects the list under the key "brokerList" and the sale id under "saleId"; the sale
            // id goes to the adapter unchanged.
            List<Broker> brokerList = (List<Broker>) args.getSerializable("brokerList");
            String saleId = args.getString("saleId");

            // With more than three brokers the list gets a fixed 234dp height so it scrolls inside
            // the dialog; with three or fewer the layout's own height is kept. The cast requires
            // the RecyclerView's parent to be a LinearLayout.
            if (brokerList.size() > 3) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                linearParams.height = DeviceUtils.dp2px(getContext(), 234F);
                recyclerView.setLayoutParams(linearParams);
            }
            BrokerAdapter adapter = new BrokerAdapter(getContext(), brokerList, saleId);
            adapter.setListener(new BrokerAdapter.OnBrokerClickListener() {

                @Override
                public void onChatClick(Broker model) {
                    if (selectListener != null) {
                        selectListener.onBrokerSelected(model);
                    }
                }

                @Override
                public void onPhoneClick(Broker model) {
                    if (selectListener != null) {
                        selectListener.onBrokerContact(model);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        View layoutButton = view.findViewById(R.id.broker_list_linear_button);
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the dialog without notifying the listener.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.broker_list_dialog, container, false);
        // Views are wired before the view is returned, so the list is already populated when
        // onViewCreated runs.
        setupViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog window exists only once the dialog is created, which is why the window
        // styling is here and not in onCreateView.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(android.view.Gravity.BOTTOM);
            // Full width and content height; the transparent background lets the layout's own
            // background show instead of the default dialog frame.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.animate_dialog);
            // Lets a back press cancel the dialog.
            setCancelable(true);
        }
    }

    public void setSelectListener(BrokerSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Implemented by the host to react to a broker tap; both methods receive the Broker item from
     * the tapped row.
     */
    public interface BrokerSelectListener {
        void onBrokerSelected(Broker broker);
        void onBrokerContact(Broker broker);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
