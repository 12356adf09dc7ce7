/*
 * Binds privacy settings into rows of the layout given to the constructor. Each row shows the
 * setting's title and content, plus one of two fixed status labels chosen by isAllowed. The status
 * view is registered as a child click target, so the list's child-click listener receives taps on
 * it.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.PrivacySetting;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 隐私设置
 * 设置内容Item
 */
public class PrivacySettingAdapter extends BaseQuickAdapter<PrivacySetting, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PrivacySetting item) {
        TextView privacySettingTitleTv = helper.getView(R.id.item_privacy_setting_title_tv);
        TextView privacySettingContentTv = helper.getView(R.id.item_privacy_setting_content_tv);
        TextView privacySettingStateTv = helper.getView(R.id.item_privacy_state_tv);

        privacySettingTitleTv.setText(item.getTitle());
        privacySettingContentTv.setText(item.getContent());

        if (item.isAllowed())
            privacySettingStateTv.setText("已开启");
        else
            privacySettingStateTv.setText("已关闭");
    }

    public PrivacySettingAdapter(int layoutResId) {
        super(layoutResId);
        // Registered in the constructor, so it applies to every row created afterwards.
        addChildClickViewIds(R.id.item_privacy_state_tv);
    }
}
