/*
 * Binds each home-page shortcut button. Its icon is picked from a fixed set of codes, and the cell
 * is sized from the screen width so that four buttons fill a row, with narrower cells when there
 * are more.
 */
package app.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.MidButton;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class MidButtonAdapter extends BaseQuickAdapter<MidButton, BaseViewHolder> {

    public MidButtonAdapter(int id) {
        super(id);
    }

    /**
     * Read once per adapter instance, when it is constructed.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();

    @Override
    protected void convert(BaseViewHolder helper, MidButton midButton) {
        ImageView istImg = helper.getView(R.id.ivIndexMidBtn);
        TextView btnTv = helper.getView(R.id.tvIndexMidBtn);
        int itemCount = getItemCount();
        LinearLayout titleBar = helper.getView(R.id.llIndexMidBtn);
        // The width is written straight into the existing params object of the row container.
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // With more than four items each cell is two ninths of the screen: for example, 1080px
        // gives 1080/9*2 = 240px. Otherwise each cell is a quarter, or 270px. Integer division
        // runs before the multiply, so any remainder is dropped.
        if (itemCount > 4) {
            layoutParams.width = screenWidth / 9 * 2;
        } else {
            layoutParams.width = screenWidth / 4;
        }
        //设置图片
        String code = midButton.getCode();
        // An unmatched code sets no image, so the view keeps whatever drawable it already holds.
        switch (code) {
            case "fund":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_fund);
                break;
            case "gfzg":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_gfzg);
                break;
            case "loan":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_loan);
                break;
            case "sale":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_sale);
                break;
            case "gujia":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_gujia);
                break;
            case "lease":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_lease);
                break;
            case "trade":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_trade);
                break;
            case "buysimple":
                istImg.setImageResource(R.drawable.ic_index_mid_btn_buy_simple);
                break;
        }
        btnTv.setText(midButton.getName());
    }
}
