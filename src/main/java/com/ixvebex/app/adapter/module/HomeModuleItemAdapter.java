/*
 * Renders MediaModule tiles, each with an icon and a label, and turns a tile's url string into a
 * screen to open. getView reuses rows through HomeModuleViewHolder. It loads the icon either from
 * a bundled resource id or from the icon string, and it makes a row clickable only when its url is
 * non-empty. click maps known url keys to activities. For the publishing and search-help keys it
 * goes to the login screen instead when the stored user id is 0. Any other string goes to
 * WebActivity as a page address.
 */
package com.ixvebex.app.adapter.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import prefs.UserPrefs;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.CommunityListActivity;
import com.ixvebex.app.activity.DAnliListActivity;
import com.ixvebex.app.activity.DCompanyListActivity;
import com.ixvebex.app.activity.DDesignerListActivity;
import com.ixvebex.app.activity.DLearnDecorateActivity;
import com.ixvebex.app.activity.DMaterialListActivity;
import com.ixvebex.app.activity.DShopListActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.activity.newModule.newHouse.newHouseWebviewMActivity;
import com.ixvebex.app.activity.NewsListActivity;
import com.ixvebex.app.activity.OfficeListActivity;
import com.ixvebex.app.activity.PublishTypeSelectActivity;
import com.ixvebex.app.activity.QueryPriceActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SearchHelpActivity;
import com.ixvebex.app.activity.SearchOnMapActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.activity.ShopsListActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.media.MediaModule;
import util.ServiceLocator;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class HomeModuleItemAdapter extends BaseAdapter {

    private Context context;
    private List<MediaModule> mediaModuleList;
    private LayoutInflater inflater;

    public HomeModuleItemAdapter(Context context, List<MediaModule> mediaModuleList) {
        this.context = context;
        this.mediaModuleList = mediaModuleList;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mediaModuleList.size();
    }

    @Override
    public Object getItem(int i) {
        return mediaModuleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HomeModuleViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_home_module, viewGroup, false);

            holder = new HomeModuleViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.img_module);
            holder.labelView = (TextView) view.findViewById(R.id.txt_module);
            view.setTag(holder);
        } else {
            holder = (HomeModuleViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(mediaModuleList.get(position).getName()))
            holder.labelView.setText(mediaModuleList.get(position).getName());

        // An icon id of 0 means there is no bundled drawable, so the icon string is loaded
        // instead. Any non-zero id is loaded as a local resource.
        if (mediaModuleList.get(position).getIconId() == 0) {
            ImageLoader.with(context).load(mediaModuleList.get(position).getIcon(), holder.iconView);
        } else {
            ImageLoader.with(context).loadResource(mediaModuleList.get(position).getIconId(), holder.iconView);
        }

        // Both branches set the clickable state and the background, because a recycled row may
        // arrive styled by the other branch.
        if (!TextUtils.isEmpty(mediaModuleList.get(position).getUrl())) {
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.selector_white);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is read again at click time from the current list entry, not from
                    // the value checked at bind time.
                    click(mediaModuleList.get(position).getUrl());
                }
            });
        } else {
            view.setClickable(false);
            view.setBackgroundResource(R.color.white);
        }

        return view;
    }

    /**
     * Builds one explicit intent from the url key and starts it. Recognised keys pick a fixed
     * activity, and a few also attach a Bundle of extras.
     */
    private void click(String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // The user id is read once, before the switch. A value of 0 is treated as logged out by
        // the "sale", "lease" and "search_help" cases.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");

        // A String switch compares with equals, so each key must match exactly, including case.
        // getView only attaches this call for rows whose url is non-empty.
        switch (url) {
            case "new":
                intent.setClass(context, newHouseWebviewMActivity.class);
                break;
            case "second":
                intent.setClass(context, SecondListActivity.class);
                break;
            case "rent":
                intent.setClass(context, RentListActivity.class);
                break;
            case "map":
                intent.setClass(context, SearchOnMapActivity.class);
                break;
            case "news":
                intent.setClass(context, NewsListActivity.class);
                break;
            case "shops":
                intent.setClass(context, ShopsListActivity.class);
                break;
            case "office":
                intent.setClass(context, OfficeListActivity.class);
                break;
            // The key is matched exactly as spelled here, so the url value must be "caculator" to
            // reach this screen.
            case "caculator":
                intent.setClass(context, CalculatorActivity.class);
                break;
            case "price":
                intent.setClass(context, QueryPriceActivity.class);
                break;
            case "d_company":
                intent.setClass(context, DCompanyListActivity.class);
                break;
            case "d_anli":
                intent.setClass(context, DAnliListActivity.class);
                break;
            case "d_designer":
                intent.setClass(context, DDesignerListActivity.class);
                break;
            case "d_shop":
                intent.setClass(context, DShopListActivity.class);
                break;
            case "d_building":
                intent.setClass(context, DMaterialListActivity.class);
                break;
            case "d_class":
                intent.setClass(context, DLearnDecorateActivity.class);
                break;
            // "sale" passes publishType 0 and "lease" passes 1, and both open
            // PublishTypeSelectActivity. A logged-out user instead gets the login screen, with no
            // extras attached.
            case "sale":
                if (userId == 0)
                    intent.setClass(context, LoginMobileActivity.class);
                else {
                    bundle.putInt("publishType", 0);

                    intent.putExtras(bundle);
                    intent.setClass(context, PublishTypeSelectActivity.class);
                }
                break;
            case "lease":
                if (userId == 0)
                    intent.setClass(context, LoginMobileActivity.class);
                else {
                    bundle.putInt("publishType", 1);
                    intent.putExtras(bundle);

                    intent.setClass(context, PublishTypeSelectActivity.class);
                }
                break;
            case "community":
                intent.setClass(context, CommunityListActivity.class);
                break;
            // Search help needs a login but carries no extras in either case.
            case "search_help":
                if (userId == 0)
                    intent.setClass(context, LoginMobileActivity.class);
                else
                    intent.setClass(context, SearchHelpActivity.class);

                break;
            // Any unrecognised key, for example a full web address, is passed to WebActivity under
            // the "URL" extra.
            default:
                bundle.putString("URL", url);
                intent.setClass(context, WebActivity.class);
                intent.putExtras(bundle);
                break;
        }

        // Every case above sets a target class, so this single call starts whichever screen was
        // chosen.
        context.startActivity(intent);
    }

    static class HomeModuleViewHolder {
        private ImageView iconView;
        private TextView labelView;
    }
}
