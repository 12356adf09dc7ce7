/*
 * Shows a bottom-anchored dialog where the user builds a custom house search from four pickers
 * (layout, area, price, feature) and passes the result to a MadeSureListener. The "type" argument
 * chooses new-house, second-hand or rental mode. initView reads the "deploy" JSON from SiteConfig
 * and turns that mode's option lists into the label array each picker shows. Every picker callback
 * sets a label, a chosen flag and the selected object, using one index into both the label array
 * and its source list. On confirm, the flags drive a comma-joined summary and the selected objects
 * are serialized to JSON for the listener.
 */
package com.ixvebex.app.fragment.media.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.media.NewDeploy.KeyValue;
import com.ixvebex.app.bean.media.NewDeploy.KeyValue.Zone;
import com.ixvebex.app.bean.media.NewDeploy.NewHouseFiltrate;
import com.ixvebex.app.bean.media.NewDeploy.RentFiltrate;
import com.ixvebex.app.bean.media.NewDeploy.SecondArea;
import com.ixvebex.app.bean.media.NewDeploy.SecondFiltrate;
import com.ixvebex.app.bean.media.NewDeploy.SecondPrice;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import config.SiteConfig;
import listener.ItemSelectListener;
import util.ServiceLocator;
import app.dialog2.DialogManager;

public class CustomMadeDialog extends DialogFragment {
    /**
     * The four label arrays start as the constructor's fixed defaults and are replaced in initView
     * when the type is known. Each index must line up with the source list that the matching
     * picker callback reads with the same index.
     */
    private String[] featureItems;
    /**
     * The four *Chosen flags record which pickers the user has completed. They drive both the
     * confirm check and which labels enter the summary.
     */
    private boolean featureChosen;
    private String filterType;
    private String[] houseItems;
    private boolean houseChosen;
    /**
     * Set through setCallback; when it is null, confirming does nothing, even after a choice has
     * been made.
     */
    private MadeSureListener madeSureListener;
    @BindView(R.id.made_dialog_feature)
    TextView mFeatureV;
    @BindView(R.id.made_dialog_house)
    TextView mHouseV;
    @BindView(R.id.made_dialog_place)
    TextView mPlaceV;
    @BindView(R.id.made_dialog_price)
    TextView mPriceV;
    @BindView(R.id.made_dialog_title)
    TextView mTitleV;
    private String[] placeItems;
    private boolean placeChosen;
    private String[] priceItems;
    private boolean priceChosen;
    /**
     * Rooms/models and features use KeyValue in every mode, while area and price use KeyValue only
     * for new houses. Second-hand and rental share selectedSecondArea and selectedSecondPrice,
     * since filterType is set once per dialog in initView.
     */
    private KeyValue selectedHouse;
    private KeyValue selectedNewArea;
    private KeyValue selectedNewPrice;
    private SecondArea selectedSecondArea;
    private SecondPrice selectedSecondPrice;
    private KeyValue selectedFeature;
    private String selectedSummary;
    private Unbinder unbinder;

    /**
     * Receives the dialog title, the comma-joined summary and the filter JSON (null for an unknown
     * type). Returning true makes the dialog dismiss itself; returning false keeps it open.
     */
    public interface MadeSureListener {
        boolean clickMadeSure(String title, String summary, String filterJson);
    }

    private String dialogTitle;
    private NewHouseFiltrate newHouseFiltrate;
    /**
     * Values expected in the "type" argument, compared with equals throughout. Any other value
     * leaves the dialog with its default labels and no option lists loaded.
     */
    public static String TYPE_NEW = "new";
    public static String TYPE_SECOND = "second";
    public static String TYPE_RENT = "rent";
    private SecondFiltrate secondFiltrate;
    private RentFiltrate rentFiltrate;
    /**
     * Option lists taken from the config, one set per mode; only the set for the current type is
     * filled, and the others stay null.
     */
    private List<KeyValue> newRooms;
    private List<KeyValue> newPrices;
    private List<KeyValue> newAreas;
    private List<KeyValue> newFeatures;
    private List<KeyValue> secondModels;
    private List<SecondPrice> secondPrices;
    private List<SecondArea> secondAreas;
    private List<KeyValue> secondFeatures;
    private List<KeyValue> rentModels;
    private List<SecondPrice> rentPrices;
    private List<SecondArea> rentAreas;
    private List<KeyValue> rentFeatures;

    /**
     * All flags start false and the label arrays hold default text. The pickers show that text
     * only when initView loads no mode.
     */
    public CustomMadeDialog() {
        this.houseChosen = false;
        this.placeChosen = false;
        this.priceChosen = false;
        this.featureChosen = false;
        this.houseItems = new String[]{"一居", "二居", "三居", "四居", "五居"};
        this.placeItems = new String[]{"地段一", "地段二", "地段三", "地段四", "地段五"};
        this.priceItems = new String[]{"价格一", "价格二", "价格三", "价格四", "价格五"};
        this.featureItems = new String[]{"特色一", "特色二", "特色三", "特色四", "特色五"};
    }

    /**
     * Joins the labels of the chosen pickers in the fixed order place, house, feature, price, each
     * followed by a comma, then drops the last comma. Example: with place "A" and price "B"
     * chosen, this builds "A,B," and returns "A,B". It needs at least one flag set, because with
     * none the substring end would be -1. onViewClick checks this before calling it.
     */
    private String getSelectedSummary() {
        String summary = "";
        if (this.placeChosen) {
            summary = summary + this.mPlaceV.getText() + ",";
        }
        if (this.houseChosen) {
            summary = summary + this.mHouseV.getText() + ",";
        }
        if (this.featureChosen) {
            summary = summary + this.mFeatureV.getText() + ",";
        }
        if (this.priceChosen) {
            summary = summary + this.mPriceV.getText() + ",";
        }
        return summary.substring(0, summary.length() - 1);
    }

    /**
     * Builds the current mode's filtrate object from the selections and serializes it with Gson.
     * Selections the user never made are passed to the add methods as null. The filtrate classes
     * are inner classes of NewDeploy, so the fresh NewDeploy instance serves only as their
     * enclosing instance. Returns null when filterType matches no mode.
     */
    private String buildFiltrateJson() {
        Gson gson = new Gson();
        NewDeploy newDeploy = new NewDeploy();
        if (TYPE_NEW.equals(this.filterType)) {
            NewHouseFiltrate selection = newDeploy.new NewHouseFiltrate();
            selection.addRoom(this.selectedHouse);
            selection.addArea(this.selectedNewArea);
            selection.addPrice(this.selectedNewPrice);
            selection.addFeature(this.selectedFeature);
            return gson.toJson(selection);
        } else if (TYPE_SECOND.equals(this.filterType)) {
            SecondFiltrate selection = newDeploy.new SecondFiltrate();
            selection.addSecondHouseMode(this.selectedHouse);
            selection.addSecondArea(this.selectedSecondArea);
            selection.addSecondPrice(this.selectedSecondPrice);
            selection.addSecondHouseLable(this.selectedFeature);
            return gson.toJson(selection);
        } else if (!TYPE_RENT.equals(this.filterType)) {
            return null;
        } else {
            RentFiltrate selection = newDeploy.new RentFiltrate();
            selection.addRentHouseModel(this.selectedHouse);
            selection.addRentArea(this.selectedSecondArea);
            selection.addRentPrice(this.selectedSecondPrice);
            selection.addRentHouseLable(this.selectedFeature);
            return gson.toJson(selection);
        }
    }

    /**
     * Copies each element's key into a new array of the same size, keeping list order so that
     * array index i names list element i. A null list gives null and an empty list gives an empty
     * array. Example: a list of three KeyValues gives a three-slot array of their keys. target and
     * result both point at the one array being filled.
     */
    private String[] toKeyArray(List<KeyValue> list) {
        String[] result;
        if (list == null) {
            return null;
        }
        String[] array = new String[list.size()];
        int i = 0;
        while (true) {
            String[] target = array;
            result = target;
            if (i >= list.size()) {
                break;
            }
            target[i] = list.get(i).getKey();
            i++;
            array = target;
        }
        return result;
    }

    /**
     * Same copy as toKeyArray, but takes each SecondArea's name; used for the second-hand and
     * rental area labels.
     */
    private String[] toNameArray(List<SecondArea> list) {
        String[] result;
        if (list == null) {
            return null;
        }
        String[] array = new String[list.size()];
        int i = 0;
        while (true) {
            String[] target = array;
            result = target;
            if (i >= list.size()) {
                break;
            }
            target[i] = list.get(i).getName();
            i++;
            array = target;
        }
        return result;
    }

    /**
     * Same copy as toKeyArray, but takes each SecondPrice's text; used for the second-hand and
     * rental price labels.
     */
    private String[] toTextArray(List<SecondPrice> list) {
        String[] result;
        if (list == null) {
            return null;
        }
        String[] array = new String[list.size()];
        int i = 0;
        while (true) {
            String[] target = array;
            result = target;
            if (i >= list.size()) {
                break;
            }
            target[i] = list.get(i).getText();
            i++;
            array = target;
        }
        return result;
    }

    /**
     * Same copy as toKeyArray, over an area's zones; used only for the second-level zone picker of
     * new-house areas.
     */
    private String[] toZoneKeyArray(List<Zone> list) {
        String[] result;
        if (list == null) {
            return null;
        }
        String[] array = new String[list.size()];
        int i = 0;
        while (true) {
            String[] target = array;
            result = target;
            if (i >= list.size()) {
                break;
            }
            target[i] = list.get(i).getKey();
            i++;
            array = target;
        }
        return result;
    }

    /**
     * Sets the title and fills the per-mode option lists and label arrays. It expects the "deploy"
     * string to parse into a NewDeploy that holds the filtrate for the requested type. With no
     * arguments or an unknown type, nothing is loaded and the default labels remain, and picks
     * made from them set no selected object.
     */
    private void initView() {
        // The config is parsed before the arguments are checked, so it is read even when no type
        // is given.
        NewDeploy newDeploy = new Gson().fromJson(ServiceLocator.get(SiteConfig.class).getString(getContext(), "deploy"), NewDeploy.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.filterType = arguments.getString("type");
            if (TYPE_NEW.equals(this.filterType)) {
                this.mTitleV.setText("买新房");
                // dialogTitle keeps the same text as the title view, so confirm can pass it to the
                // listener without reading the view.
                this.dialogTitle = "买新房";
                this.newHouseFiltrate = newDeploy.getNewHouseFiltrate();
                this.newRooms = this.newHouseFiltrate.getRoomList();
                this.newPrices = this.newHouseFiltrate.getPriceList();
                this.newAreas = this.newHouseFiltrate.getAreaList();
                this.newFeatures = this.newHouseFiltrate.getFeatureList();
                // New-house areas and prices are KeyValue lists, so all four label arrays come
                // from keys. The place picker later relies on placeItems[i] and newAreas.get(i)
                // naming the same area.
                this.houseItems = toKeyArray(this.newRooms);
                this.placeItems = toKeyArray(this.newAreas);
                this.priceItems = toKeyArray(this.newPrices);
                this.featureItems = toKeyArray(this.newFeatures);
            } else if (TYPE_SECOND.equals(this.filterType)) {
                this.mTitleV.setText("买二手房");
                this.dialogTitle = "买二手房";
                this.secondFiltrate = newDeploy.getSecondFiltrate();
                this.secondModels = this.secondFiltrate.getSecondHouseModelList();
                this.secondPrices = this.secondFiltrate.getSecondPriceList();
                this.secondAreas = this.secondFiltrate.getSecondAreaList();
                this.secondFeatures = this.secondFiltrate.getSecondHouseLableList();
                this.houseItems = toKeyArray(this.secondModels);
                // Second-hand areas and prices have their own types, so their labels come from
                // name and text instead of key.
                this.placeItems = toNameArray(this.secondAreas);
                this.priceItems = toTextArray(this.secondPrices);
                this.featureItems = toKeyArray(this.secondFeatures);
            } else if (TYPE_RENT.equals(this.filterType)) {
                this.mTitleV.setText("找租房");
                this.dialogTitle = "找租房";
                this.rentFiltrate = newDeploy.getRentFiltrate();
                this.rentModels = this.rentFiltrate.getRentHouseModelList();
                this.rentPrices = this.rentFiltrate.getRentPriceList();
                this.rentAreas = this.rentFiltrate.getRentAreaList();
                this.rentFeatures = this.rentFiltrate.getRentHouseLableList();
                // Rental mode reuses the second-hand area and price types and the same label
                // builders.
                this.houseItems = toKeyArray(this.rentModels);
                this.placeItems = toNameArray(this.rentAreas);
                this.priceItems = toTextArray(this.rentPrices);
                this.featureItems = toKeyArray(this.rentFeatures);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before the content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.custom_made_dialog, container, false);
        // Binding must happen before initView, which writes the title view; the unbinder is
        // released in onDestroy.
        this.unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        this.unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, and window
        // styling is then skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Pinned to the bottom; the layout is full width and wrap-content height, over a
                // transparent background.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Entry and exit animations come from the animate_dialog style, and
                // setCancelable(true) lets the user cancel the dialog, for example with the back
                // button.
                window.setWindowAnimations(R.style.animate_dialog);
                setCancelable(true);
            }
        }
    }

    /**
     * The ids are the six cases handled in the switch below.
     */
    @OnClick({R.id.made_dialog_close, R.id.made_dialog_house_rela, R.id.made_dialog_place_rela, R.id.made_dialog_price_rela, R.id.made_dialog_feature_rela, R.id.made_dialog_sure})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.made_dialog_close:
                dismiss();
                return;
            case R.id.made_dialog_feature_rela:
                // The picker returns an index into featureItems. Because featureItems was built
                // from the current mode's feature list, the same index picks the KeyValue that
                // goes into the JSON.
                DialogManager.getInstance().showListChoice(getContext(), this.featureItems, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        CustomMadeDialog.this.mFeatureV.setText(CustomMadeDialog.this.featureItems[i]);
                        CustomMadeDialog.this.featureChosen = true;
                        if (CustomMadeDialog.TYPE_NEW.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedFeature = CustomMadeDialog.this.newFeatures.get(i);
                        } else if (CustomMadeDialog.TYPE_SECOND.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedFeature = CustomMadeDialog.this.secondFeatures.get(i);
                        } else if (CustomMadeDialog.TYPE_RENT.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedFeature = CustomMadeDialog.this.rentFeatures.get(i);
                        }
                    }
                });
                return;
            case R.id.made_dialog_house_rela:
                DialogManager.getInstance().showListChoice(getContext(), this.houseItems, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        // The text and flag are set before the mode check. With an unknown type
                        // the label still changes and counts as chosen, but selectedHouse stays
                        // unset.
                        CustomMadeDialog.this.mHouseV.setText(CustomMadeDialog.this.houseItems[i]);
                        CustomMadeDialog.this.houseChosen = true;
                        if (CustomMadeDialog.TYPE_NEW.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedHouse = CustomMadeDialog.this.newRooms.get(i);
                        } else if (CustomMadeDialog.TYPE_SECOND.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedHouse = CustomMadeDialog.this.secondModels.get(i);
                        } else if (CustomMadeDialog.TYPE_RENT.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedHouse = CustomMadeDialog.this.rentModels.get(i);
                        }
                    }
                });
                return;
            case R.id.made_dialog_place_rela:
                DialogManager.getInstance().showListChoice(getContext(), this.placeItems, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int i) {
                        // Only new-house areas can have zones; second-hand and rental areas are
                        // chosen in one step.
                        if (CustomMadeDialog.TYPE_NEW.equals(CustomMadeDialog.this.filterType)) {
                            List<Zone> zoneList = CustomMadeDialog.this.newAreas.get(i).getZoneList();
                            // An area with no zone list, or an empty one, is chosen directly, like
                            // the other pickers.
                            if (zoneList == null || zoneList.size() == 0) {
                                CustomMadeDialog.this.mPlaceV.setText(CustomMadeDialog.this.placeItems[i]);
                                CustomMadeDialog.this.placeChosen = true;
                                CustomMadeDialog.this.selectedNewArea = CustomMadeDialog.this.newAreas.get(i);
                                return;
                            }
                            // The area has zones: let the user pick one of them as well
                            final String areaName = CustomMadeDialog.this.placeItems[i];
                            // The area label and value are captured as finals because the nested
                            // callback runs later. The zone only changes the shown text, as in
                            // "area-zone"; the stored selection is the whole area.
                            final KeyValue areaValue = CustomMadeDialog.this.newAreas.get(i);
                            final String[] zoneKeys = CustomMadeDialog.this.toZoneKeyArray(zoneList);
                            DialogManager.getInstance().showListChoice(CustomMadeDialog.this.getContext(), zoneKeys, new ItemSelectListener() {
                                @Override
                                public void onItemSelected(int i) {
                                    // The place state is updated only here, once a zone is picked;
                                    // until then any earlier place choice stays as it was.
                                    CustomMadeDialog.this.mPlaceV.setText(areaName + "-" + zoneKeys[i]);
                                    CustomMadeDialog.this.selectedNewArea = areaValue;
                                    CustomMadeDialog.this.placeChosen = true;
                                }
                            });
                        } else if (CustomMadeDialog.TYPE_SECOND.equals(CustomMadeDialog.this.filterType)) {
                            // Second-hand and rental areas both go into selectedSecondArea, which
                            // buildFiltrateJson reads for either mode.
                            CustomMadeDialog.this.selectedSecondArea = CustomMadeDialog.this.secondAreas.get(i);
                            CustomMadeDialog.this.mPlaceV.setText(CustomMadeDialog.this.placeItems[i]);
                            CustomMadeDialog.this.placeChosen = true;
                        } else if (CustomMadeDialog.TYPE_RENT.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedSecondArea = CustomMadeDialog.this.rentAreas.get(i);
                            CustomMadeDialog.this.mPlaceV.setText(CustomMadeDialog.this.placeItems[i]);
                            CustomMadeDialog.this.placeChosen = true;
                        }
                    }
                });
                return;
            case R.id.made_dialog_price_rela:
                DialogManager.getInstance().showListChoice(getContext(), this.priceItems, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        // New-house prices are KeyValues and go to selectedNewPrice, while
                        // second-hand and rental prices share selectedSecondPrice.
                        CustomMadeDialog.this.mPriceV.setText(CustomMadeDialog.this.priceItems[i]);
                        CustomMadeDialog.this.priceChosen = true;
                        if (CustomMadeDialog.TYPE_NEW.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedNewPrice = CustomMadeDialog.this.newPrices.get(i);
                        } else if (CustomMadeDialog.TYPE_SECOND.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedSecondPrice = CustomMadeDialog.this.secondPrices.get(i);
                        } else if (CustomMadeDialog.TYPE_RENT.equals(CustomMadeDialog.this.filterType)) {
                            CustomMadeDialog.this.selectedSecondPrice = CustomMadeDialog.this.rentPrices.get(i);
                        }
                    }
                });
                return;
            case R.id.made_dialog_sure:
                // Confirm needs at least one chosen picker, which also keeps getSelectedSummary
                // from running on an empty summary. Otherwise a short toast asks the user to
                // choose one.
                if (!this.houseChosen && !this.placeChosen && !this.priceChosen && !this.featureChosen) {
                    Toast.makeText(getContext(), "请至少选择一个定制特色", Toast.LENGTH_SHORT).show();
                } else if (this.madeSureListener != null) {
                    // The summary is stored in selectedSummary before the listener call, and the
                    // listener's return value decides whether the dialog closes.
                    this.selectedSummary = getSelectedSummary();
                    if (this.madeSureListener.clickMadeSure(this.dialogTitle, this.selectedSummary, buildFiltrateJson())) {
                        dismiss();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Until this is called, confirming collects nothing and the dialog stays open.
     */
    public void setCallback(MadeSureListener madeSureListener) {
        this.madeSureListener = madeSureListener;
    }

    /**
     * These four overrides call the superclass first and then report the fragment's visibility and
     * lifecycle changes to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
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
