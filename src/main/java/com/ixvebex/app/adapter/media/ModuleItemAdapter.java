/*
 * Shows MediaModule entries as icon-and-title cells and opens a screen when a cell is tapped.
 * getView binds the name and the icon, using a drawable resource when getIconId is non-zero and
 * otherwise loading getIcon through ImageLoader. A tap passes the module's getUrl to click. click
 * maps known keys to activities, sends the sale, lease and search_help keys to the login screen
 * when no user id is stored, and opens any other value in WebActivity.
 */
package com.ixvebex.app.adapter.media;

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
import prefs.UserPrefs;
import util.ServiceLocator;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ModuleItemAdapter extends BaseAdapter {

    private Context context;
    private List<MediaModule> mediaModuleList;
    private LayoutInflater inflater;

    public ModuleItemAdapter(Context context, List<MediaModule> mediaModuleList) {
        this.context = context;
        this.mediaModuleList = mediaModuleList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mediaModuleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaModuleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_module, parent, false);
            viewHolder = new ModuleItemViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_module);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_module);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleItemViewHolder) convertView.getTag();
        }

        // The title is only set when the name is non-empty.
        if (!TextUtils.isEmpty(mediaModuleList.get(position).getName())) {
            viewHolder.title.setText(mediaModuleList.get(position).getName());
        }

        // An iconId of 0 means no bundled resource, so the icon is loaded from getIcon instead.
        if (mediaModuleList.get(position).getIconId() == 0) {
            ImageLoader.with(context).load(mediaModuleList.get(position).getIcon(), viewHolder.icon);
        } else {
            ImageLoader.with(context).loadResource(mediaModuleList.get(position).getIconId(), viewHolder.icon);
        }

        // The listener is attached again on every bind so a recycled cell opens the url of the
        // module it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(mediaModuleList.get(position).getUrl());
            }
        });

        return convertView;
    }

    private void click(String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The user id is read fresh on each tap from UserPrefs under "user_id". The sale, lease
        // and search_help cases treat a value of 0 as not logged in.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");

        //跳转判断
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
            // sale and lease open the same PublishTypeSelectActivity and differ only in the
            // publishType extra, 0 for sale and 1 for lease. A logged-out user goes to
            // LoginMobileActivity with no extra.
            case "sale":
                if (userId == 0) {
                    intent.setClass(context, LoginMobileActivity.class);
                } else {
                    bundle.putInt("publishType", 0);
                    intent.putExtras(bundle);
                    intent.setClass(context, PublishTypeSelectActivity.class);
                }
                break;
            case "lease":
                if (userId == 0) {
                    intent.setClass(context, LoginMobileActivity.class);
                } else {
                    bundle.putInt("publishType", 1);
                    intent.putExtras(bundle);
                    intent.setClass(context, PublishTypeSelectActivity.class);
                }
                break;
            case "community":
                intent.setClass(context, CommunityListActivity.class);
                break;
            case "search_help":
                if (userId == 0) {
                    intent.setClass(context, LoginMobileActivity.class);
                } else {
                    intent.setClass(context, SearchHelpActivity.class);
                }
                break;
            // Any unmatched value, for example a full web address, is passed to WebActivity as the
            // "URL" extra.
            default:
                bundle.putString("URL", url);
                intent.setClass(context, WebActivity.class);
                intent.putExtras(bundle);
                break;
        }

        // Every branch sets a target class, so this one startActivity call serves all cases.
        context.startActivity(intent);
    }

    /**
     * Holds the icon and title views of one cell, kept in the cell's tag for reuse.
     */
    static class ModuleItemViewHolder {
        private ImageView icon;
        private TextView title;
    }

}
