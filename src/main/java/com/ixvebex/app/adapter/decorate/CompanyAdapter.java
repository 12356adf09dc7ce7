/*
 * Builds rows for a list of Company entries. Each row has a photo, an optional distance, name,
 * address, and two count lines. In each count line only the number is colored, using spans placed
 * over the text. Rows are recycled through a CompanyViewHolder in the tag. Every bind rewrites
 * each field and resets the distance visibility, so reused rows show only the current company.
 */
package com.ixvebex.app.adapter.decorate;

import app.device.ResourceUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.company.Company;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    private Context context;
    private List<Company> companyList;

    public CompanyAdapter(Context context, List<Company> companyList) {
        this.context = context;
        this.companyList = companyList;
    }

    @Override
    public int getCount() {
        return companyList.size();
    }

    @Override
    public Object getItem(int position) {
        return companyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder vh;
        // A new row is inflated and its six child views are cached once; recycled rows read them
        // from the tag.
        if (convertView == null) {
            vh = new CompanyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_d_company, parent, false);
            vh.imgCompany = (RoundedImageView) convertView.findViewById(R.id.img_company);
            vh.txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);
            vh.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            vh.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            vh.txtDesigner = (TextView) convertView.findViewById(R.id.txt_designer);
            vh.txtAnli = (TextView) convertView.findViewById(R.id.txt_anli);
            convertView.setTag(vh);
        } else {
            vh = (CompanyViewHolder) convertView.getTag();
        }
        // An empty distance hides the label with GONE, and any other value shows it. Both states
        // are set because rows are reused.
        if (!TextUtils.isEmpty(companyList.get(position).getDistance())) {
            vh.txtDistance.setVisibility(View.VISIBLE);
            vh.txtDistance.setText(companyList.get(position).getDistance());
        } else {
            vh.txtDistance.setVisibility(View.GONE);
        }
        vh.txtName.setText(companyList.get(position).getCompanyName());
        vh.txtAddress.setText(companyList.get(position).getAddress());
        // The label "设计师：" takes four characters and "人" ends the string, so the span from 4 to
        // length-1 colors only the count. With 12 designers, "设计师：12人" has length 7, and green
        // covers indexes 4 to 6, which is "12".
        SpannableString ssDesigner = new SpannableString("设计师：" + companyList.get(position).getDesignerCount() + "人");
        ssDesigner.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.green_500)), 4, ssDesigner.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.txtDesigner.setText(ssDesigner);

        // The label "案例：" is three characters long, so the span below starts at 3.
        String anli = "案例：" + companyList.get(position).getAnliCount() + "个";

        SpannableString ssAnli = new SpannableString(anli);
        // With 5 cases the text "案例：5个" has length 5, and orange_900 covers indexes 3 to 4, which
        // is just "5". The trailing "个" stays in the default color because of length-1.
        ssAnli.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(context, R.color.orange_900)), 3, ssAnli.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.txtAnli.setText(ssAnli);

        // FIT_CENTER is set again on every bind, so the whole photo stays visible within the
        // rounded view.
        vh.imgCompany.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // bg_gallery_default serves as both the placeholder and the error image, so a failed load
        // looks the same as an empty slot.
        ImageLoader.with(context)
                .placeholder(R.drawable.bg_gallery_default)
                .error(R.drawable.bg_gallery_default)
                .load(context, companyList.get(position).getPhoto(), vh.imgCompany);
        return convertView;
    }

    static class CompanyViewHolder {
        RoundedImageView imgCompany;
        TextView txtDistance;
        TextView txtName;
        TextView txtAddress;
        TextView txtDesigner;
        TextView txtAnli;
    }
}
