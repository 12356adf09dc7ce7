/*
 * Feeds one list view with mixed search results drawn from eight typed lists, placed end to end in
 * a fixed order: new homes, second-hand, rentals, news, companies, cases, shops, materials.
 * updateData swaps in the lists from a HomeSearch and refreshes the view. getCount, getItem and
 * getView each map a flat position to one list and an offset by subtracting the sizes of the lists
 * before it, so that order must stay the same in all three. getView fills the shared row layout,
 * colours the first match of the keyword in the row's name, and binds a click handler that tells
 * the optional listener, opens a detail or list screen, and, for the first four kinds only, sends
 * an analytics event through reportSearchResult.
 */
package app.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.DAnliListActivity;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.activity.DMaterialListActivity;
import com.ixvebex.app.activity.DShopDetailActivity;
import com.ixvebex.app.activity.RentListActivity;
import com.ixvebex.app.activity.SecondListActivity;
import com.ixvebex.app.activity.FloorDetailActivity;
import com.ixvebex.app.activity.search.NewsSearchListActivity;
import com.ixvebex.app.bean.search.AnliSearch;
import com.ixvebex.app.bean.search.CommunitySearch;
import com.ixvebex.app.bean.search.CompanySearch;
import com.ixvebex.app.bean.search.FloorSearch;
import com.ixvebex.app.bean.search.HomeSearch;
import com.ixvebex.app.bean.search.InfoSearch;
import com.ixvebex.app.bean.search.MaterialSearch;
import com.ixvebex.app.bean.search.ShopSearch;
import com.ixvebex.app.bean.sensors.SearchResultBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.CityHelper;
import app.location.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

import util.ServiceLocator;
import config.SiteConfig;

public class HomeSearchAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to read the site setting and to start each target activity from the
     * click handlers.
     */
    private Context context;
    private HomeSearch homeSearch;
    private List<FloorSearch> newHouseList;     // 新房
    private List<CommunitySearch> secondList;   // 二手房
    private List<CommunitySearch> rentList;     // 租房
    private List<InfoSearch> newsList;          // 资讯
    private List<CompanySearch> companyList;    // 公司
    private List<AnliSearch> anliList;   // 案例
    private List<ShopSearch> shopList;   // 商家
    private List<MaterialSearch> materialList; // 建材

    /**
     * The current search term: it drives the name highlight, is the display name of news rows, is
     * passed to the news, case and material list screens, and goes into each analytics event.
     */
    private String keyword;
    /**
     * Read only by reportSearchResult, which copies it into the analytics event.
     */
    private String keywordType;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private ResultItemClickListener itemClickListener;

    /**
     * Receives the name shown on the tapped row, or the keyword for news rows, before the target
     * screen is started.
     */
    public interface ResultItemClickListener {
        void resultItemClick(String title);
    }

    /**
     * The eight lists start empty rather than null, so getCount returns 0 and getView has nothing
     * to bind before the first updateData call.
     */
    public HomeSearchAdapter(Context context) {
        this.context = context;
        newHouseList = new ArrayList<>();
        secondList = new ArrayList<>();
        rentList = new ArrayList<>();
        newsList = new ArrayList<>();
        companyList = new ArrayList<>();
        anliList = new ArrayList<>();
        shopList = new ArrayList<>();
        materialList = new ArrayList<>();

    }

    /**
     * Stores whatever lists the HomeSearch getters return, so each getter must give a non-null
     * list or getCount will throw on the next layout pass.
     */
    public void updateData(HomeSearch homeSearch, String keyword, String keywordType) {
        this.homeSearch = homeSearch;
        this.keyword = keyword;
        this.keywordType = keywordType;

        newHouseList = homeSearch.getNewHouseList();
        secondList = homeSearch.getSecondList();
        rentList = homeSearch.getRentList();
        newsList = homeSearch.getNewsList();
        companyList = homeSearch.getCompanyList();
        anliList = homeSearch.getAnliList();
        shopList = homeSearch.getShopList();
        materialList = homeSearch.getMaterialList();
        // Makes the list view query getCount and getView again with the new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Total rows across all eight lists. For example, 2 new homes plus 3 second-hand and every
        // other list empty gives 5.
        return newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size() + anliList.size() + shopList.size() + materialList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < newHouseList.size()) { // 新房
            return newHouseList.get(position);
        } else if (position < newHouseList.size() + secondList.size()) { // 二手房
            return secondList.get(position - newHouseList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size()) { // 租房
            return rentList.get(position - newHouseList.size() - secondList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size()) { // 资讯
            return newsList.get(position - newHouseList.size() - secondList.size() - rentList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size()) { // 公司
            return companyList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size() + anliList.size()) { // 案例
            return anliList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size() + anliList.size() + shopList.size()) { // 商家
            return shopList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size() - anliList.size());
        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size() + anliList.size() + shopList.size() + materialList.size()) { // 建材
            return materialList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size() - anliList.size() - shopList.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so ids change whenever the lists change.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HomeSearchViewHolder holder;
        if (view == null) {
            holder = new HomeSearchViewHolder();
            // Inflated without a parent, so the root layout parameters in the row XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_home_search, null);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            holder.tagText = (TextView) view.findViewById(R.id.txt_tag);
            holder.countText = (TextView) view.findViewById(R.id.txt_count);
            holder.floorFilingText = (TextView) view.findViewById(R.id.text_floorfiling);
            view.setTag(holder);
        } else {
            holder = (HomeSearchViewHolder) view.getTag();
        }

        // A recycled row may come from another kind, so the count is shown and the filing label
        // hidden by default; each branch then changes only what differs.
        holder.countText.setVisibility(View.VISIBLE);
        holder.floorFilingText.setVisibility(View.GONE);

        // Stays empty if the position matches no list, so the name text ends up blank.
        String searchItemName = "";
        if (position < newHouseList.size()) { // 新房
            // New-home rows never show a count.
            holder.countText.setVisibility(View.GONE);
            final FloorSearch floorSearch = newHouseList.get(position);
            searchItemName = floorSearch.getFloor();
            holder.tagText.setText("新房");
            // The filing label is shown only when the value is non-empty, wrapped in parentheses,
            // so "A1" is shown as "(A1)".
            if (!TextUtils.isEmpty(floorSearch.getFloorFiling())) {
                holder.floorFilingText.setVisibility(View.VISIBLE);
                holder.floorFilingText.setText("(" + floorSearch.getFloorFiling() + ")");
            }

            // A new handler is set on every bind so a recycled row never keeps the target of its
            // previous item; position is final so the handler reports the row it was bound for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(floorSearch.getFloor());
                    }
                    // The floor detail screen gets the site setting, the city short domain, the
                    // floor name and its issue id.
                    String cityEnglishShortName = CityHelper.getShortDomain(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("city", cityEnglishShortName);
                    bundle.putString("floor", floorSearch.getFloor());
                    bundle.putInt("issueId", floorSearch.getIssueId());
                    Intent intent = new Intent(context, FloorDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    // The event uses the issue id and floor name as the property fields, the row
                    // position, and the type "楼盘".
                    SearchResultBean searchResultBean = new SearchResultBean();
                    searchResultBean.setProperty_id(String.valueOf(floorSearch.getIssueId()));
                    searchResultBean.setProperty_name(floorSearch.getFloor());
                    searchResultBean.setPosition_number(position);
                    searchResultBean.setSearch_type("楼盘");

                    reportSearchResult(searchResultBean);
                    // Hands the click to the Sensors Data SDK auto-tracking; every handler here
                    // ends with this call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (position < newHouseList.size() + secondList.size()) { // 二手房
            // Offset into secondList is the position minus the new-home count, such as 3-2=1 for
            // the second second-hand row.
            final CommunitySearch communitySearch = secondList.get(position - newHouseList.size());
            searchItemName = communitySearch.getFloor();
            holder.tagText.setText("二手房");
            holder.countText.setText(communitySearch.getHouseCount());
            if (!TextUtils.isEmpty(communitySearch.getFloorFiling())) {
                holder.floorFilingText.setVisibility(View.VISIBLE);
                holder.floorFilingText.setText("(" + communitySearch.getFloorFiling() + ")");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(communitySearch.getFloor());
                    }
                    Bundle bundle = new Bundle();
                    // The second-hand list screen gets only the floor id; the rental branch below
                    // does the same with its own screen.
                    bundle.putInt("floorId", communitySearch.getFloorId());
                    Intent intent = new Intent(context, SecondListActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    SearchResultBean searchResultBean = new SearchResultBean();
                    searchResultBean.setProperty_id(String.valueOf(communitySearch.getFloorId()));
                    searchResultBean.setProperty_name(communitySearch.getFloor());
                    searchResultBean.setPosition_number(position);
                    searchResultBean.setSearch_type("二手房");

                    reportSearchResult(searchResultBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (position < newHouseList.size() + secondList.size() + rentList.size()) { // 租房
            // Same binding as second-hand rows, but the offset subtracts two list sizes and the
            // click opens RentListActivity with the event type "租房".
            final CommunitySearch communitySearch = rentList.get(position - newHouseList.size() - secondList.size());
            searchItemName = communitySearch.getFloor();
            holder.tagText.setText("租房");
            holder.countText.setText(communitySearch.getHouseCount());
            if (!TextUtils.isEmpty(communitySearch.getFloorFiling())) {
                holder.floorFilingText.setVisibility(View.VISIBLE);
                holder.floorFilingText.setText("(" + communitySearch.getFloorFiling() + ")");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(communitySearch.getFloor());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("floorId", communitySearch.getFloorId());
                    Intent intent = new Intent(context, RentListActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    SearchResultBean searchResultBean = new SearchResultBean();
                    searchResultBean.setProperty_id(String.valueOf(communitySearch.getFloorId()));
                    searchResultBean.setProperty_name(communitySearch.getFloor());
                    searchResultBean.setPosition_number(position);
                    searchResultBean.setSearch_type("租房");

                    reportSearchResult(searchResultBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size()) { // 资讯
            final InfoSearch infoSearch = newsList.get(position - newHouseList.size() - secondList.size() - rentList.size());
            // News rows show the keyword itself as their name, so the highlight below colours the
            // whole name; the tag is the type title followed by "资讯".
            searchItemName = keyword;
            holder.tagText.setText(infoSearch.getTypeTitle() + "资讯");
            holder.countText.setText(infoSearch.getNewsCount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(keyword);
                    }
                    // The news search screen receives the keyword plus the row's type and type
                    // title, not a single article.
                    Intent intent = new Intent(context, NewsSearchListActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("type", infoSearch.getType());
                    intent.putExtra("typeTitle", infoSearch.getTypeTitle());
                    context.startActivity(intent);

                    // News events fill the content id (the news type) and content name (the item's
                    // title) rather than the property fields, and set no search type.
                    SearchResultBean searchResultBean = new SearchResultBean();
                    searchResultBean.setContent_id(String.valueOf(infoSearch.getType()));
                    searchResultBean.setContent_name(infoSearch.getTitle());
                    searchResultBean.setPosition_number(position);

                    reportSearchResult(searchResultBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size()) { // 公司
            // Company rows show the short company name and hide the count; the click opens the
            // company detail screen and sends no reportSearchResult event, only the SDK
            // auto-track.
            final CompanySearch companySearch = companyList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size());
            searchItemName = companySearch.getCompanyNameShort();
            holder.tagText.setText("装修公司");
            holder.countText.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(companySearch.getCompanyNameShort());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("company_short", companySearch.getCompanyNameShort());
                    bundle.putInt("company_id", companySearch.getCompanyId());
                    Intent intent = new Intent(context, DCompanyDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size()+anliList.size()) { // 案例
            // Case rows show the title and the case count, but the click opens the case list with
            // the keyword, not the title, while the listener receives the title.
            final AnliSearch  anliSearch = anliList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size());
            searchItemName = anliSearch.getTitle();
            holder.tagText.setText("装修案例");
            holder.countText.setText(anliSearch.getAnliCount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(anliSearch.getTitle());
                    }
                    Intent intent = new Intent(context, DAnliListActivity.class);
                    intent.putExtra("keyword", keyword);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size()+anliList.size()+shopList.size()) { // 商家
            // Shop rows mirror company rows: short name shown, count hidden, and the click opens
            // the shop detail screen with the site, short name and shop id.
            final ShopSearch  shopSearch = shopList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size()-anliList.size());
            searchItemName = shopSearch.getShopNameShort();
            holder.tagText.setText("建材商家");
            holder.countText.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(shopSearch.getShopNameShort());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putString("shop_name_short", shopSearch.getShopNameShort());
                    bundle.putInt("shop_id", shopSearch.getShopId());
                    Intent intent = new Intent(context, DShopDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if (position < newHouseList.size() + secondList.size() + rentList.size() + newsList.size() + companyList.size()+anliList.size()+shopList.size()+materialList.size()) { // 建材
            // Material rows mirror case rows: the title is shown with a count, and the click opens
            // the material list with the keyword.
            final MaterialSearch  materialSearch = materialList.get(position - newHouseList.size() - secondList.size() - rentList.size() - newsList.size() - companyList.size()-anliList.size()-shopList.size());
            searchItemName = materialSearch.getTitle();
            holder.tagText.setText("建材");
            holder.countText.setText(materialSearch.getMaterialCount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.resultItemClick(materialSearch.getTitle());
                    }
                    Intent intent = new Intent(context, DMaterialListActivity.class);
                    intent.putExtra("keyword", keyword);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        // With no keyword the name is shown plain. Otherwise only the first occurrence is coloured
        // green: for the name "Green Park Garden" and the keyword "Park", indexOf gives 6 and the
        // span covers characters 6 to 10.
        if (TextUtils.isEmpty(keyword)) {
            holder.nameText.setText(searchItemName);
        } else if (!TextUtils.isEmpty(searchItemName) && searchItemName.contains(keyword)) {
            int start = searchItemName.indexOf(keyword);
            SpannableString styledText = new SpannableString(searchItemName);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the match.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA838")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(styledText);
        } else {
            holder.nameText.setText(searchItemName);
        }

        return view;
    }

    /**
     * Reads the keyword and keyword type when the click happens, not when the row was bound, so
     * after a later updateData the event carries the new values.
     */
    private void reportSearchResult(SearchResultBean searchResultBean) {
        searchResultBean.setKeyword(keyword);
        searchResultBean.setKeyword_type(keywordType);
        SensorsTracker.track2(searchResultBean, "searchResult");
    }

    /**
     * Empties each list in place and sets the keyword to "", so any rows shown afterwards would
     * get no highlight.
     */
    public void clearData() {
        homeSearch = null;
        keyword = "";
        newHouseList.clear();
        secondList.clear();
        rentList.clear();
        newsList.clear();
        companyList.clear();
        anliList.clear();
        shopList.clear();
        materialList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the four views looked up once per inflated row so recycled rows skip findViewById.
     */
    static class HomeSearchViewHolder {
        TextView nameText;
        TextView tagText;
        TextView countText;
        TextView floorFilingText;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off, since every handler
     * checks for null.
     */
    public void setItemClickListener(ResultItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
