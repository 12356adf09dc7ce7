/*
 * Shows a dialog fragment holding a fixed health declaration: a list of epidemic travel, contact
 * and symptom conditions, followed by a pledge that none of them apply. onCreateView inflates the
 * layout, lets ButterKnife fill the annotated view fields and then writes the text. The confirm
 * button and the close icon both just dismiss the dialog. The remaining overrides call the
 * superclass first and then report the lifecycle or visibility change to the Sensors Data
 * auto-track helper.
 */
package com.ixvebex.app.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PromiseDialog extends DialogFragment {
    /**
     * Unbinder returned by ButterKnife.bind. Calling unbind on it clears the three view fields and
     * detaches both click listeners, and a second call throws.
     */
    private Unbinder binder;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.floor_detail_dialog_btn)
    TextView floorDetailDialogBtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_promise, container,false);
        // Binding has to come after inflation and before initView, because tvContent stays null
        // until bind assigns it.
        binder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @OnClick({R.id.floor_detail_dialog_btn, R.id.iv_close})
    public void onViewClicked(View view) {
        // Both ids end in dismiss(). A click from any other view id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.floor_detail_dialog_btn:
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    private void initView() {
        // The leading newline leaves an empty first line above item 1.
        tvContent.setText("\n" +
                "1、30天内有境外旅居史\n" +
                "2、21天内与入境人员接触史\n" +
                "3、21天内有新冠病例发生地区（中高风险地区及所在县区）旅居史\n" +
                "4、21天内与新冠病毒肺炎确诊病例、疑似病例或无症状感染者接触史；与密切接触者有接触史\n" +
                "5、21天内曾接触过来自有新冠肺炎病例报告社区的发热或有呼吸道症状的患者\n" +
                "6、21天内与聚集性发病（14天内在小范围如家庭、办公室、班级等场所，出现2例及以上可疑症状的病例）病例有接触\n" +
                "7、近7天内发热、干咳、咽痛、乏力、腹泻、味嗅觉减退或消失、结膜炎、鼻塞、流涕、肌痛等症状。\n" +
                "本人郑重承诺无以上情况，如存在隐瞒和谎报引起疫情传播和扩散，愿承担一切法律责任。");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 注意此句在最后面
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // As in the other overrides, the helper is called only after super has run, so it sees the
        // fragment after the framework has handled the event.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
