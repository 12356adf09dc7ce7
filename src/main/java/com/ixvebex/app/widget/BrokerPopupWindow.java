/*
 * Full-screen popup that lists brokers or property advisers in a RecyclerView over a tappable
 * backdrop. The constructor inflates and wires the layout once. Each set method then calls
 * buildView to pick which transparent strip shows and to reapply the content view and sizing, and
 * it installs a fresh adapter. Chat taps from setBrokers and reserve-button taps dismiss the popup
 * and then go to the OnActionListener. Taps on the background, or on parts of the root that no
 * child handles, dismiss it.
 */
package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixvebex.app.R;
import app.adapter.AdviserAdapter2;
import com.ixvebex.app.adapter.BrokerAdapter;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Broker;

import java.util.List;

/**
 * 经纪人popup window
 */
public class BrokerPopupWindow extends PopupWindow implements View.OnTouchListener {

    private Context context;
    private View brokerView;
    private RecyclerView recyclerView;
    private View vTransparent, vTransparentFloor;
    /**
     * Read at click time, not when adapters are built, so it may be set before or after
     * setBrokers.
     */
    private OnActionListener onActionListener;

    /**
     * What the detail screens do with the brokers listed by setBrokers: chat with one, or leave a
     * viewing request.
     */
    public interface OnActionListener {
        void onChat(Broker broker);

        void onReserve();
    }

    /**
     * Content view, size, focus and background are not set here, so one of the set methods must
     * run before the popup is shown.
     */
    @SuppressLint("InflateParams")
    public BrokerPopupWindow(Context context) {
        super(context);
        this.context = context;
        buildWidget();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("InflateParams")
    private void buildWidget() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        brokerView = li.inflate(R.layout.view_broker_popup, null);
        vTransparent = brokerView.findViewById(R.id.v_transparent);
        vTransparentFloor = brokerView.findViewById(R.id.v_transparent_floor);
        recyclerView = (RecyclerView) brokerView.findViewById(R.id.rv_brokers);
        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置背景，并绑定事件：点击消失
        RelativeLayout rlayBackground = (RelativeLayout) brokerView.findViewById(R.id.rlay_background);
        rlayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup is dismissed on every tap before the listener runs, even when no listener is
        // set.
        brokerView.findViewById(R.id.txt_reserve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onActionListener != null) {
                    onActionListener.onReserve();
                }
            }
        });
        // 点击布局外的透明层消失
        brokerView.setOnTouchListener(this);

    }

    /**
     * 构建View
     *
     * @param type 类型标识：1 置业顾问，2 经纪人
     */
    private void buildView(int type) {
        // Type 1 (advisers) shows the floor strip and hides the other transparent strip; any other
        // value, such as the brokers' 2, does the reverse.
        if (type == 1) {
            vTransparent.setVisibility(View.GONE);
            vTransparentFloor.setVisibility(View.VISIBLE);
        } else {
            vTransparent.setVisibility(View.VISIBLE);
            vTransparentFloor.setVisibility(View.GONE);
        }
        // 加载该View
        setContentView(brokerView);
        // 设置View的宽高
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 点击外部popupWindow是否消失
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable gives the window a non-null background, which
        // setOutsideTouchable relies on so that outside touches dismiss it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    /**
     * 设置经纪人adapter
     *
     * @param brokers 经纪人列表
     */
    public void setBrokerAdapter(List<Broker> brokers) {
        // The adapter gets no chat listener here, so chat taps never reach OnActionListener. The
        // reserve button keeps whatever visibility it already has.
        buildView(2);
        recyclerView.setAdapter(new BrokerAdapter(context, brokers));
    }

    /**
     * Brokers whose chat button hands the broker to the OnActionListener, with the viewing request
     * button shown under them.
     */
    public void setBrokers(List<Broker> brokers) {
        buildView(2);
        // No other set method resets this, so the button stays visible if the same popup later
        // shows advisers.
        brokerView.findViewById(R.id.txt_reserve).setVisibility(View.VISIBLE);
        BrokerAdapter adapter = new BrokerAdapter(context, brokers);
        adapter.setOnChatListener(new BrokerAdapter.OnChatListener() {
            @Override
            public void onChat(Broker broker) {
                dismiss();
                if (onActionListener != null) {
                    onActionListener.onChat(broker);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * 设置置业顾问adapter
     *
     * @param advisers 顾问列表
     */
    public void setAdviserAdapter(List<Adviser> advisers) {
        buildView(1);
        recyclerView.setAdapter(new AdviserAdapter2(context, advisers));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The root only sees touches that its children don't consume, such as the transparent
        // areas. Any such touch dismisses the popup and is consumed.
        dismiss();
        return true;
    }

}
