/*
 * Feeds a banner carousel of the user's properties. Each page shows the floor, the monthly price,
 * a price change colored by direction, and a line joining the layout and built area. Pages are
 * inflated from one layout, and their four text views are cached in the holder.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.MyEstate;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyEstateBannerAdapter extends BannerAdapter<MyEstate, MyEstateBannerAdapter.MyEstateHolder> {

    private Context context;


    public MyEstateBannerAdapter(Context context, List<MyEstate> myEstates) {
        super(myEstates);
        this.context = context;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView(MyEstateHolder holder, MyEstate myEstate, int position, int size) {
        holder.floor.setText(myEstate.getFloor());
        holder.monthPrice.setText(myEstate.getMonthPrice());
        //涨跌幅
        int incrementFlag = myEstate.getIncrementFlag();
        holder.increment.setText(myEstate.getIncrement());
        // A flag of exactly 1 colors the change orange. Any other value, including 0 or a negative
        // number, colors it green.
        if (incrementFlag == 1) {
            holder.increment.setTextColor(context.getResources().getColor(R.color.text_color_orange));
        } else {
            holder.increment.setTextColor(context.getResources().getColor(R.color.green));
        }
        // Joins the two values with a full-width comma. The lint warning about concatenating
        // display text is suppressed on this method.
        holder.info.setText(myEstate.getHouseFrame() + "，" + myEstate.getBuildArea());
    }

    @Override
    public MyEstateHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_my_estate_rv, parent, false);
        return new MyEstateHolder(view);
    }

    /**
     * Looks up each text view once when the page is created, so binding only sets text and color.
     */
    static class MyEstateHolder extends RecyclerView.ViewHolder {

        TextView floor;

        TextView monthPrice;

        TextView increment;

        TextView info;

        public MyEstateHolder(View view) {
            super(view);
            floor = view.findViewById(R.id.tvMyEstateFloor);
            monthPrice = view.findViewById(R.id.tvMyEstateMonthPrice);
            increment = view.findViewById(R.id.tvMyEstateIncrement);
            info = view.findViewById(R.id.tvMyEstateInfo);
        }
    }
}
