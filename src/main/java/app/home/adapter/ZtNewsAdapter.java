/*
 * Binds topic news rows, cycling four background-and-title-color styles by the row's adapter
 * position. Each bind sets the title, summary and picture; the title typeface is read from assets
 * on the first bind and reused for every later row. The picture is loaded with Glide from the
 * item's picture value as it is.
 */
package app.home.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.ZTNews;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ZtNewsAdapter extends BaseQuickAdapter<ZTNews, BaseViewHolder> {

    /**
     * Null until the first bind; then shared by all rows.
     */
    private Typeface titleTypeface;

    /**
     * The layout resource id is passed to the base adapter, which inflates each row from it.
     */
    public ZtNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZTNews item) {
        if (titleTypeface == null) {
            titleTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }

        RelativeLayout rlBg = helper.getView(R.id.rlZtBg);
        TextView tvTitle = helper.getView(R.id.tvZtTitle);
        TextView tvSummary = helper.getView(R.id.tvZtSummary);
        ImageView ivPic = helper.getView(R.id.ivZtPic);

        // The position modulo 4 picks the style: position 6 gives 2, a #C94545 title on style3.
        // Java's remainder keeps the sign, so a negative position such as -1 gives -1, matches no
        // case and falls to the last branch, which repeats style1.
        if (helper.getAdapterPosition() % 4 == 0) {
            rlBg.setBackgroundResource(R.drawable.ic_index_zt_style1);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.green));
        } else if (helper.getAdapterPosition() % 4 == 1) {
            tvTitle.setTextColor(Color.parseColor("#1277C5"));
            rlBg.setBackgroundResource(R.drawable.ic_index_zt_style2);
        } else if (helper.getAdapterPosition() % 4 == 2) {
            tvTitle.setTextColor(Color.parseColor("#C94545"));
            rlBg.setBackgroundResource(R.drawable.ic_index_zt_style3);
        } else if (helper.getAdapterPosition() % 4 == 3){
            tvTitle.setTextColor(Color.parseColor("#C28725"));
            rlBg.setBackgroundResource(R.drawable.ic_index_zt_style4);
        } else {
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.green));
            rlBg.setBackgroundResource(R.drawable.ic_index_zt_style1);
        }
        tvTitle.setText(item.getTitle());
        tvSummary.setText(item.getSummary());
        tvTitle.setTypeface(titleTypeface);
        // Glide's request is tied to the adapter's context and replaces whatever the reused
        // ImageView showed.
        Glide.with(getContext()).load(item.getPic()).into(ivPic);
    }
}
