/*
 * Converts between locally stored intentions and the CustomMadeBean exchanged with the server.
 * uploadCustomMade reads every stored Intention and decodes its JSON into a filter class chosen by
 * its intent type. The fill methods merge these filters into one bean, which is posted together
 * with the site and user id. The progress bar is hidden when the request succeeds or fails.
 * saveIntentions goes the other way: for each section the bean flags with 1, it builds a filter
 * object and a comma-joined description, stores them as an Intention, and then posts the
 * "customMade" event.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.store.IntentionStore;

import com.ixvebex.app.bean.media.CustomMadeBean;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.news.NewsModule;
import com.ixvebex.app.db.Intention;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;
import com.google.gson.Gson;

import java.util.List;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import config.SiteConfig;
import prefs.UserPrefs;

public class IntentionSync {

    public static void uploadCustomMade(final Context context, final CircleProgressBar progressBar) {
        final int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        // A user id of 0 stops the upload. Nothing is loaded or sent, and the bar is hidden at
        // once.
        if (userId == 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        final IntentionStore store = new IntentionStore(context);
        final List<Intention> intentionList = store.loadAll();
        // A single bean collects every intention. If two stored intentions share a type, the later
        // one in the list overwrites the fields set by the earlier one.
        final CustomMadeBean bean = new CustomMadeBean();
        final Gson gson = new Gson();
        for (Intention intention : intentionList) {
            // The case labels must equal the intent types that saveIntentions writes. Any other
            // type is skipped and adds nothing to the bean.
            switch (intention.getIntentType()) {
                case "买新房":
                    NewDeploy.NewHouseFiltrate newHouseFiltrate = gson.fromJson(intention.getSelectJson(), NewDeploy.NewHouseFiltrate.class);
                    fillNewHouseBean(bean, newHouseFiltrate);
                    break;
                case "买二手房":
                    NewDeploy.SecondFiltrate secondFiltrate = gson.fromJson(intention.getSelectJson(), NewDeploy.SecondFiltrate.class);
                    fillSecondBean(bean, secondFiltrate);
                    break;
                case "找租房":
                    NewDeploy.RentFiltrate rentFiltrate = gson.fromJson(intention.getSelectJson(), NewDeploy.RentFiltrate.class);
                    fillRentBean(bean, rentFiltrate);
                    break;
                case "找装修案例":
                    NewDeploy.FitStyle fitStyle = gson.fromJson(intention.getSelectJson(), NewDeploy.FitStyle.class);
                    // A value of 1 marks a section as chosen, the same flag saveIntentions checks
                    // when turning a bean back into intentions.
                    bean.setHome(1);
                    bean.setHomeStyleId(fitStyle.getId());
                    break;
                case "看资讯":
                    NewsModule newsModule = gson.fromJson(intention.getSelectJson(), NewsModule.class);
                    bean.setNews(1);
                    bean.setNewsType(newsModule.getType());
                    break;
                default:
                    break;
            }

        }
        ServiceLocator locator = ServiceLocator.get(SiteConfig.class);
        // The site and user id go as parameters and the merged bean as the body. Both callbacks
        // only hide the bar; the returned bean is not read.
        NetClient.request(RequestBuilder.create().url("fcV5/public/saveUsersCustomized.do").param("site", locator.getString(context, "site")).param("userId", userId).body(bean), new ResponseCallback<CustomMadeBean>(context) {
            @Override
            public void onSuccess(Context context, CustomMadeBean bean) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Context context, String result) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each section is stored only when its flag is exactly 1. The sections are independent, so one
     * bean can produce up to five intentions.
     */
    public static void saveIntentions(CustomMadeBean bean, Context context) {
        IntentionStore store = new IntentionStore(context);
        NewDeploy newDeploy = new NewDeploy();
        Gson gson = new Gson();
        if (bean.getNewHouse() == 1) {
            NewDeploy.NewHouseFiltrate newHouseFiltrate = newDeploy.new NewHouseFiltrate();
            String intentDesc = "";
            if (!TextUtils.isEmpty(bean.getNewHouseArea())) {
                NewDeploy.KeyValue keyValue = newDeploy.new KeyValue();
                keyValue.setValue(bean.getNewHouseArea());
                newHouseFiltrate.addArea(keyValue);
                // Each present filter appends its display text plus a comma. For example, an area
                // and a price give "A,P," before the final comma is trimmed.
                intentDesc += bean.getNewHouseAreaText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getNewHouseRoom())) {
                NewDeploy.KeyValue keyValue = newDeploy.new KeyValue();
                keyValue.setValue(bean.getNewHouseRoom());
                newHouseFiltrate.addRoom(keyValue);
                intentDesc += bean.getNewHouseRoomText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getNewHouseFeature())) {
                NewDeploy.KeyValue keyValue = newDeploy.new KeyValue();
                keyValue.setValue(bean.getNewHouseFeature());
                newHouseFiltrate.addFeature(keyValue);
                intentDesc += bean.getNewHouseFeatureText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getNewHousePrice())) {
                NewDeploy.KeyValue keyValue = newDeploy.new KeyValue();
                keyValue.setValue(bean.getNewHousePrice());
                newHouseFiltrate.addPrice(keyValue);
                intentDesc += bean.getNewHousePriceText() + ",";
            }
            Intention intention = new Intention();
            intention.setIntentType("买新房");
            // The last character is dropped only when at least one filter was added; with none,
            // intentDesc stays empty.
            intention.setIntentDesc(intentDesc.isEmpty() ? intentDesc : intentDesc.substring(0, intentDesc.length() - 1));
            // The filter object is stored as JSON so that uploadCustomMade can decode it again
            // with the same class.
            intention.setSelectJson(gson.toJson(newHouseFiltrate));
            store.saveIntention(intention);
        }
        if (bean.getSecond() == 1) {
            NewDeploy.SecondFiltrate secondFiltrate = newDeploy.new SecondFiltrate();
            String intentDesc = "";
            if (!TextUtils.isEmpty(bean.getSecondArea())) {
                NewDeploy.SecondArea secondArea = newDeploy.new SecondArea();
                secondArea.setAreaId(bean.getSecondArea());
                secondFiltrate.addSecondArea(secondArea);
                intentDesc += bean.getSecondAreaText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getSecondRoom())) {
                NewDeploy.KeyValue roomKey = newDeploy.new KeyValue();
                roomKey.setValue(bean.getSecondRoom());
                secondFiltrate.addSecondHouseMode(roomKey);
                intentDesc += bean.getSecondRoomText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getSecondFeature())) {
                NewDeploy.KeyValue featureKey = newDeploy.new KeyValue();
                featureKey.setValue(bean.getSecondFeature());
                secondFiltrate.addSecondHouseLable(featureKey);
                intentDesc += bean.getSecondFeatureText() + ",";
            }
            // A price range is stored when at least one bound is non-zero and neither is negative.
            // So 0 to 200 is kept, while 0 to 0 and -1 to 200 are skipped.
            if (bean.getSecondPriceLow() != 0 || bean.getSecondPriceHigh() != 0) {
                if (bean.getSecondPriceLow() >= 0 && bean.getSecondPriceHigh() >= 0) {
                    NewDeploy.SecondPrice secondPrice = newDeploy.new SecondPrice();
                    // Bounds are stored as strings; fillSecondBean parses them back into ints.
                    secondPrice.setLow(bean.getSecondPriceLow() + "");
                    secondPrice.setHigh(bean.getSecondPriceHigh() + "");
                    secondFiltrate.addSecondPrice(secondPrice);
                    intentDesc += bean.getSecondPriceText() + ",";
                }
            }
            Intention secondIntention = new Intention();
            secondIntention.setIntentType("买二手房");
            secondIntention.setIntentDesc(intentDesc.isEmpty() ? intentDesc : intentDesc.substring(0, intentDesc.length() - 1));
            secondIntention.setSelectJson(gson.toJson(secondFiltrate));
            store.saveIntention(secondIntention);
        }
        if (bean.getRent() == 1) {
            NewDeploy.RentFiltrate rentFiltrate = newDeploy.new RentFiltrate();
            String intentDesc = "";
            if (!TextUtils.isEmpty(bean.getRentArea())) {
                // The rent section reuses the SecondArea and SecondPrice types of the second-hand
                // section.
                NewDeploy.SecondArea rentArea = newDeploy.new SecondArea();
                rentArea.setAreaId(bean.getRentArea());
                rentFiltrate.addRentArea(rentArea);
                intentDesc += bean.getRentAreaText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getRentRoom())) {
                NewDeploy.KeyValue roomKey = newDeploy.new KeyValue();
                roomKey.setValue(bean.getRentRoom());
                rentFiltrate.addRentHouseModel(roomKey);
                intentDesc += bean.getRentRoomText() + ",";
            }
            if (!TextUtils.isEmpty(bean.getRentFeature())) {
                NewDeploy.KeyValue featureKey = newDeploy.new KeyValue();
                featureKey.setValue(bean.getRentFeature());
                rentFiltrate.addRentHouseLable(featureKey);
                intentDesc += bean.getRentFeatureText() + ",";
            }
            if (bean.getRentPriceLow() != 0 || bean.getRentPriceHigh() != 0) {
                if (bean.getRentPriceLow() >= 0 && bean.getRentPriceHigh() >= 0) {
                    NewDeploy.SecondPrice rentPrice = newDeploy.new SecondPrice();
                    rentPrice.setLow(bean.getRentPriceLow() + "");
                    rentPrice.setHigh(bean.getRentPriceHigh() + "");
                    rentFiltrate.addRentPrice(rentPrice);
                    intentDesc += bean.getRentPriceText() + ",";
                }
            }
            Intention rentIntention = new Intention();
            rentIntention.setIntentType("找租房");
            rentIntention.setIntentDesc(intentDesc.isEmpty() ? intentDesc : intentDesc.substring(0, intentDesc.length() - 1));
            rentIntention.setSelectJson(gson.toJson(rentFiltrate));
            store.saveIntention(rentIntention);
        }
        if (bean.getNews() == 1) {
            NewsModule module = new NewsModule();
            // A news type of 0 or less is not copied into the module, so only positive types reach
            // the stored JSON.
            if (bean.getNewsType() > 0) {
                module.setType(bean.getNewsType());
            }
            Intention newsIntention = new Intention();
            newsIntention.setIntentType("看资讯");
            // News and decoration intentions use the bean's display text directly as the
            // description, without comma joining.
            newsIntention.setIntentDesc(bean.getNewsTypeText());
            newsIntention.setSelectJson(gson.toJson(module));
            store.saveIntention(newsIntention);
        }
        if (bean.getHome() == 1) {
            NewDeploy.FitStyle fitStyle = newDeploy.new FitStyle();
            fitStyle.setId(bean.getHomeStyleId());
            Intention homeIntention = new Intention();
            homeIntention.setIntentType("找装修案例");
            homeIntention.setIntentDesc(bean.getHomeStyleText());
            homeIntention.setSelectJson(gson.toJson(fitStyle));
            store.saveIntention(homeIntention);
        }
        // The event is posted only after every section is stored and carries just this string, not
        // the bean.
        EventBus.getDefault().post("customMade");
    }

    /**
     * Sets the new-house flag even for a null filter, in which case all four codes are empty
     * strings. Only the first entry of each list is read, which matches the single value per
     * filter that saveIntentions writes.
     */
    private static CustomMadeBean fillNewHouseBean(CustomMadeBean customMadeBean, NewDeploy.NewHouseFiltrate newHouseFiltrate) {
        String roomCode = "", areaCode = "", priceCode = "", featureCode = "";
        customMadeBean.setNewHouse(1);
        if (newHouseFiltrate != null) {
            List<NewDeploy.KeyValue> roomList = newHouseFiltrate.getRoomList();
            List<NewDeploy.KeyValue> areaList = newHouseFiltrate.getAreaList();
            List<NewDeploy.KeyValue> priceList = newHouseFiltrate.getPriceList();
            List<NewDeploy.KeyValue> featureList = newHouseFiltrate.getFeatureList();
            // A null list or a null first entry gives an empty code.
            areaCode = areaList != null && areaList.get(0) != null ? areaList.get(0).getValue() : "";
            roomCode = roomList != null && roomList.get(0) != null ? roomList.get(0).getValue() : "";
            priceCode = priceList != null && priceList.get(0) != null ? priceList.get(0).getValue() : "";
            featureCode = featureList != null && featureList.get(0) != null ? featureList.get(0).getValue() : "";
        }
        customMadeBean.setNewHouseRoom(roomCode);
        customMadeBean.setNewHouseArea(areaCode);
        customMadeBean.setNewHousePrice(priceCode);
        customMadeBean.setNewHouseFeature(featureCode);
        return customMadeBean;
    }

    /**
     * Copies the first area, price range, house model and label of the rent filter into the bean's
     * rent fields and sets its rent flag.
     */
    private static CustomMadeBean fillRentBean(CustomMadeBean customMadeBean, NewDeploy.RentFiltrate filtrate) {
        List<NewDeploy.KeyValue> modelList = filtrate.getRentHouseModelList();
        List<NewDeploy.SecondArea> rentAreaList = filtrate.getRentAreaList();
        List<NewDeploy.SecondPrice> rentPriceList = filtrate.getRentPriceList();
        List<NewDeploy.KeyValue> lableList = filtrate.getRentHouseLableList();

        String modelCode = "", areaCode = "", priceHigh = "", priceLow = "", lableCode = "";
        areaCode = rentAreaList != null && rentAreaList.get(0) != null ? rentAreaList.get(0).getAreaId() : "";
        // The whole price range comes from the first entry. Low and high stay empty strings when
        // the list is null or its first entry is null.
        NewDeploy.SecondPrice priceRange = rentPriceList != null ? rentPriceList.get(0) : null;
        if (priceRange != null) {
            priceLow = priceRange.getLow();
            priceHigh = priceRange.getHigh();
        }
        modelCode = modelList != null && modelList.get(0) != null ? modelList.get(0).getValue() : "";
        lableCode = lableList != null && lableList.get(0) != null ? lableList.get(0).getValue() : "";

        customMadeBean.setRent(1);
        customMadeBean.setRentArea(areaCode);
        // An empty bound leaves the bean's price as it was. Otherwise the string must be an
        // integer, so "1500" becomes 1500; any other text makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(priceLow)) {
            customMadeBean.setRentPriceLow(Integer.parseInt(priceLow));
        }
        if (!TextUtils.isEmpty(priceHigh)) {
            customMadeBean.setRentPriceHigh(Integer.parseInt(priceHigh));
        }
        customMadeBean.setRentRoom(modelCode);
        customMadeBean.setRentFeature(lableCode);
        return customMadeBean;
    }

    /**
     * Mirrors fillRentBean for the second-hand fields. A null filter still sets the flag, with
     * empty codes and no prices.
     */
    private static CustomMadeBean fillSecondBean(CustomMadeBean customMadeBean, NewDeploy.SecondFiltrate secondFiltrate) {
        String areaCode = "", roomCode = "", priceHigh = "", priceLow = "", featureCode = "";
        if (secondFiltrate != null) {
            List<NewDeploy.KeyValue> roomList = secondFiltrate.getSecondHouseModelList();
            List<NewDeploy.SecondArea> secondArea = secondFiltrate.getSecondAreaList();
            List<NewDeploy.SecondPrice> priceList = secondFiltrate.getSecondPriceList();
            List<NewDeploy.KeyValue> featureList = secondFiltrate.getSecondHouseLableList();
            areaCode = secondArea != null && secondArea.get(0) != null ? secondArea.get(0).getAreaId() : "";
            NewDeploy.SecondPrice price = priceList != null ? priceList.get(0) : null;
            if (price != null) {
                priceLow = price.getLow();
                priceHigh = price.getHigh();
            }
            roomCode = roomList != null && roomList.get(0) != null ? roomList.get(0).getValue() : "";
            featureCode = featureList != null && featureList.get(0) != null ? featureList.get(0).getValue() : "";
        }
        customMadeBean.setSecond(1);
        customMadeBean.setSecondArea(areaCode);
        if (!TextUtils.isEmpty(priceLow)) {
            customMadeBean.setSecondPriceLow(Integer.parseInt(priceLow));
        }
        if (!TextUtils.isEmpty(priceHigh)) {
            customMadeBean.setSecondPriceHigh(Integer.parseInt(priceHigh));
        }
        customMadeBean.setSecondRoom(roomCode);
        customMadeBean.setSecondFeature(featureCode);
        return customMadeBean;
    }
}
