/*
 * Shows the full detail page of a new-house project from a FloorDetail passed in the intent
 * extras, together with a site and an issue id that later go into subscription and chat calls.
 * onCreate reads the extras, then initView finds every view, wires the help-find, opening-notice
 * and price-change buttons, and calls bindData to fill the texts. bindData runs most fields
 * through formatText so blank values show a dash placeholder, and hides sections when their data
 * is empty or when the stored cityOperate value is 3. The bottom adviser panel sends its main
 * button to a phone dialog or a chat, depending on how many advisers the detail lists.
 */
package com.ixvebex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.newhouse.Establish;
import com.ixvebex.app.bean.newhouse.FloorBrief;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatHelper;
import app.condition.HouseRequests;
import app.adapter.PriceListAdapter;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.AdviserPanel;
import app.location.LoginGate;
import app.location.StringUtils;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.ServiceLocator;

public class FloorDetailInfoActivity extends FccsBaseActivity{

    /**
     * Root returned by inflating the ViewStub; bindData sets it to GONE before binding anything.
     */
    private View detailInfoView;
    private Bundle extras;
    private FloorDetail floorDetail;
    /**
     * Site from the extras, or from SiteConfig when the extra is empty; passed into each chat
     * message.
     */
    private String site;
    /**
     * Stays 0 when the extras or the key are missing; sent with every subscription and chat call.
     */
    private int issueId;
    private LinearLayout llayCompanyIntroduce;

    private TextView txtBasicInfo, txtPrice, txtFloorUse, txtAreaBelong, txtDecoration, txtNewCompany, txtDeveloper, txtFloorAddress, txtRightYear;
    private TextView  txtOpenQuotationDate, txtShelloutDate, txtSalePermit, txtPhoneSell, txtAddressSell, txtBuildRate, txtBuildArea, txtOccupyArea;
    private TextView txtCubageRate, txtTotalHouseholds, txtTotalHouses, txtCarbarnExplain,txtPriceWyf,txtWuye,txtEmporium,txtHotel;
    private TextView txtHospital,txtMarket,txtBank,txtSchool,txtPark;
    private TextView txtBasicParameter,txtBusinessInfo;
    private ExpandableTextView expandTextFloor,expandTextCompany;
    private LinearLayout llayPrice,llayShop,llayFloorIntroduce;
    private SVListView lvPrice;

    /**
     * Starts extras and floorDetail as null; if no extras arrive they stay null and bindData skips
     * all binding.
     */
    public FloorDetailInfoActivity() {
        extras = null;
        floorDetail = null;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_floor_detail_info);
        extras = getIntent().getExtras();
        if(extras != null) {
            // A missing or empty "site" extra falls back to the site stored in SiteConfig.
            if(TextUtils.isEmpty(extras.getString("site"))) {
                site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
            } else {
                site = extras.getString("site");
            }
            floorDetail = (FloorDetail)extras.getSerializable("floorDetail");
            issueId = extras.getInt("issueId", 0);
        }

        this.initView();
    }

    protected void initView(){
        ToolbarUtils.initToolbarWithTitle(this, "楼盘详情", R.drawable.ic_back);
        // inflate swaps the stub for its layout in the view hierarchy and returns that layout's
        // root.
        detailInfoView = ((ViewStub)findViewById(R.id.floor_detail_info_viewstub)).inflate();

        txtBasicInfo = findViewById(R.id.txt_basic_info);
        txtPrice=findViewById(R.id.txt_price);
        txtFloorUse=findViewById(R.id.txt_floor_use);
        txtAreaBelong=findViewById(R.id.txt_area_belong);
        txtDecoration=findViewById(R.id.txt_decoration);
        txtNewCompany=findViewById(R.id.txt_new_company);
        txtDeveloper=findViewById(R.id.txt_developer);
        txtFloorAddress=findViewById(R.id.txt_floor_address);
        txtRightYear=findViewById(R.id.txt_right_year);
        txtOpenQuotationDate=findViewById(R.id.txt_open_quotation_date);
        txtShelloutDate=findViewById(R.id.txt_shellout_date);
        txtSalePermit=findViewById(R.id.txt_sale_permit);
        txtPhoneSell=findViewById(R.id.txt_phone_sell);
        txtAddressSell=findViewById(R.id.txt_address_sell);
        txtBuildRate=findViewById(R.id.txt_build_rate);
        txtBuildArea=findViewById(R.id.txt_build_area);
        txtOccupyArea=findViewById(R.id.txt_occupy_area);
        txtCubageRate=findViewById(R.id.txt_floor_cubage_rate);
        txtTotalHouseholds=findViewById(R.id.txt_total_households);
        txtTotalHouses=findViewById(R.id.txt_total_houses);
        txtCarbarnExplain=findViewById(R.id.txt_carbarn_explain);
        txtPriceWyf = findViewById(R.id.txt_priceWyf);
        txtWuye = findViewById(R.id.txt_wuye);
        txtEmporium = findViewById(R.id.txt_emporium);
        txtHotel = findViewById(R.id.txt_hotel);
        txtHospital =findViewById(R.id.txt_hospital);
        txtMarket =findViewById(R.id.txt_market);
        txtBank=findViewById(R.id.txt_bank);
        txtSchool =findViewById(R.id.txt_school);
        txtPark =findViewById(R.id.txt_park);
        txtBasicParameter=findViewById(R.id.txt_basic_parameter);
        txtBusinessInfo=findViewById(R.id.txt_businessInfoStr);
        llayShop=findViewById(R.id.llay_shop);
        llayFloorIntroduce=findViewById(R.id.ll_floor_introduce);
        expandTextCompany=findViewById(R.id.expand_text_company);
        expandTextFloor=findViewById(R.id.expand_text_floor);
        llayPrice=findViewById(R.id.llay_price);
        lvPrice=findViewById(R.id.lv_price);
        llayCompanyIntroduce=findViewById(R.id.txt_company_introduce_linear);
        // Help-find button: a user with no stored id is sent to login; otherwise
        // SearchHelpActivity is opened.
        findViewById(R.id.floor_detail_help_find).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);
                int userId = userPrefs.getInt(FloorDetailInfoActivity.this, "user_id");
                // A stored user_id of 0 is treated as logged out, and the login is started with a
                // null argument.
                if (userId == 0) {
                    LoginGate loginGate = new LoginGate(FloorDetailInfoActivity.this);
                    loginGate.startLogin(null);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FloorDetailInfoActivity.this, SearchHelpActivity.class);
                    startActivity(intent);
                }
                // Each click handler here ends by reporting the click to Sensors analytics; the
                // SensorsDataInstrumented annotation marks the method for that tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // bindData writes into the fields found above, so it has to run after all the lookups or
        // it would hit null views.
        bindData();

        // Opening-notice button: logs a Baidu stat event, then shows a phone dialog of type 5
        // whose submitted number is subscribed with TYPE_C.
        findViewById(R.id.floor_detail_info_open_notice).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                StatService.onEvent(FloorDetailInfoActivity.this, "A4", "新房：开盘通知");
                FloorDetailDialog dialog = new FloorDetailDialog();
                dialog.setListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        // floorDetail is read when the phone is submitted; getFloor is the same
                        // value used in the basic-info title.
                        HouseRequests.subscribeHouse(FloorDetailInfoActivity.this, issueId, HouseRequests.TYPE_C, phone, floorDetail.getFloor());
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(),"open_to_remind");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Price-change button: same flow as the opening notice, but with dialog type 1 and
        // subscription TYPE_B.
        findViewById(R.id.floor_detail_info_down_notice).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                StatService.onEvent(FloorDetailInfoActivity.this, "A3", "新房：变价通知");
                FloorDetailDialog dialog = new FloorDetailDialog();
                dialog.setListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        HouseRequests.subscribeHouse(FloorDetailInfoActivity.this, issueId, HouseRequests.TYPE_B, phone, floorDetail.getFloor());
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(),"notice_of_lowe_price");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
    }

    /**
     * Hides the inflated detail view first, then fills fields only when floorDetail is non-null.
     * The brief and establish blocks are checked separately, so a missing block leaves its rows
     * with whatever text the layout holds.
     */
    private void bindData() {
        detailInfoView.setVisibility(View.GONE);
        if(floorDetail != null) {
            txtBasicInfo.setText(floorDetail.getFloor()+"基本信息");
            // getDeputyPrice() may return null, and then no price is shown.
            String price = floorDetail.getDeputyPrice() == null ? null : floorDetail.getDeputyPrice().getPrice();
            txtPrice.setText(price);
            FloorBrief floorBrief = floorDetail.getBrief();
            Establish establish = floorDetail.getEstablish();
            if(floorBrief != null) {
                txtFloorUse.setText(formatText(floorBrief.getHouseUse()));
                txtAreaBelong.setText(formatText(floorBrief.getArea()));
                txtDecoration.setText(formatText(floorBrief.getFitment()));
                txtNewCompany.setText(formatText(floorBrief.getCompany()));
                txtDeveloper.setText(formatText(floorBrief.getDevelop()));
                txtFloorAddress.setText(formatText(floorBrief.getAddress()));
                txtRightYear.setText(formatText(floorBrief.getRightsYear()));
                txtOpenQuotationDate.setText(formatText(floorBrief.getOpenQuotationDate()));
                txtShelloutDate.setText(formatText(floorBrief.getShelloutDate()));
                txtSalePermit.setText(formatText(floorBrief.getPresellLic1()));
                txtPhoneSell.setText(formatText(floorBrief.getPhone()));
                txtAddressSell.setText(formatText(floorBrief.getAddressSell()));
                txtBuildRate.setText(formatText(floorBrief.getBuildRate()));
                txtBuildArea.setText(formatText(floorBrief.getBuildArea()));
                txtOccupyArea.setText(formatText(floorBrief.getOccupyArea()));
                txtCubageRate.setText(formatText(floorBrief.getCubageRate()));
                txtTotalHouseholds.setText(formatText(floorBrief.getIareaHouseHolds()));
                txtTotalHouses.setText(formatText(floorBrief.getIbuildingHolds()));
                txtCarbarnExplain.setText(formatText(floorBrief.getCarbarn()));
                txtPriceWyf.setText(formatText(floorBrief.getPriceWyf()));
                txtWuye.setText(formatText(floorBrief.getWuYe()));
                // A stored cityOperate of 3 hides the project introduction; the same check also
                // hides the company introduction and the price list below.
                if(SPUtils.getInstance().getInt("cityOperate")==3){
                    llayFloorIntroduce.setVisibility(View.GONE);
                }
                // A null brief becomes an empty string, fromHtml drops the markup, and the result
                // is trimmed; if nothing is left, for example from "<p> </p>", the placeholder
                // "暂无介绍" is shown.
                expandTextFloor.setText(StringUtils.firstNonEmpty(Html.fromHtml(floorBrief.getFlorBrief() == null ? "" : floorBrief.getFlorBrief()).toString().trim(),"暂无介绍"));
                // The company section is hidden when its brief is empty or cityOperate is 3;
                // otherwise the HTML is turned into trimmed plain text.
                if(TextUtils.isEmpty(floorBrief.getCompanyBrief())||SPUtils.getInstance().getInt("cityOperate")==3){
                    llayCompanyIntroduce.setVisibility(View.GONE);
                }else {
                    expandTextCompany.setText(Html.fromHtml(floorBrief.getCompanyBrief()).toString().trim());
                }
            }
            if(establish != null) {
                txtEmporium.setText(formatText(establish.getEmporium()));
                txtHotel.setText(formatText(establish.getHotel()));
                txtHospital.setText(formatText(establish.getHospital()));
                txtMarket.setText(formatText(establish.getVmarket()));
                txtBank.setText(formatText(establish.getBank()));
                txtSchool.setText(formatText(establish.getSchool()));
                txtPark.setText(formatText(establish.getPark()));
            }

            // The price history list is hidden when it is empty or when cityOperate is 3;
            // otherwise it is bound through PriceListAdapter.
            if(CollectionUtils.isEmpty(floorDetail.getPriceList())||SPUtils.getInstance().getInt("cityOperate")==3){
                llayPrice.setVisibility(View.GONE);
            }else {
                lvPrice.setAdapter(new PriceListAdapter(FloorDetailInfoActivity.this,floorDetail.getPriceList()));
            }
            // The business section is shown only when the business info string is non-empty, and
            // VISIBLE is set explicitly in that branch.
            if(TextUtils.isEmpty(floorDetail.getBusinessInfoStr())){
                llayShop.setVisibility(View.GONE);
            }else {
                llayShop.setVisibility(View.VISIBLE);
                int floorUse=floorDetail.getFloorUse();
                // floorUse 3 and 4 each pick their own title; any other value, including 0, gets
                // the general business-parameter title.
                if(floorUse==3){
                    txtBasicParameter.setText("写字楼基本参数");
                }else if(floorUse==4){
                    txtBasicParameter.setText("商铺基本参数");
                }else {
                    txtBasicParameter.setText("商业基本参数");
                }
                // The HTML is stripped and trimmed; if only markup or whitespace remains, "暂无参数"
                // is shown.
                txtBusinessInfo.setText(StringUtils.firstNonEmpty(Html.fromHtml(formatText(floorDetail.getBusinessInfoStr())).toString().trim(),"暂无参数"));
            }

            // Binds the bottom bar with the adviser list and three handlers: the main button, the
            // project phone button, and chat or phone actions for each listed adviser.
            AdviserPanel.bindAdviserPanel(findViewById(R.id.floor_detail_info_bottom),
                    floorDetail.getAdviserList(), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // With no advisers the main button opens an appointment dialog of type
                            // 3 and subscribes with TYPE_A and an empty project name. With exactly
                            // one adviser it opens a chat with that adviser. With two or more,
                            // neither branch runs and only the click is tracked.
                            if (CollectionUtils.isEmpty(floorDetail.getAdviserList())) {
                                StatService.onEvent(FloorDetailInfoActivity.this, "A1", "新房：预约看房");
                                FloorDetailDialog dialog = new FloorDetailDialog();
                                dialog.setListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                                    @Override
                                    public void onPhoneSubmit(String phone) {
                                        HouseRequests.subscribeHouse(FloorDetailInfoActivity.this,
                                                issueId, HouseRequests.TYPE_A, phone, "");
                                    }
                                });
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 3);// 预约看房
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(),"order_to_watch_house2");
                            } else if(floorDetail.getAdviserList().size() == 1) {
                                Adviser adviser = floorDetail.getAdviserList().get(0);
                                StatService.onEvent(FloorDetailInfoActivity.this, "A2", "新房：在线咨询");
                                // issueId is turned into a string by concatenation; the call
                                // matches the one in onChatClick below.
                                ChatHelper.sendHouseMessage(FloorDetailInfoActivity.this,
                                        adviser.getAdviserId(), 9, issueId + "", 3, site, floorDetail, adviser);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Dials the project's own phone number, passing an anonymous
                            // DialogOption with no overrides.
                            DeviceUtils.callPhone(FloorDetailInfoActivity.this,
                                    floorDetail.getPhone(), new DeviceUtils.DialogOption() {});
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new AdviserAdapter.OnAdviserClickListener() {
                        @Override
                        public void onChatClick(Adviser adviser) {
                            StatService.onEvent(FloorDetailInfoActivity.this, "A2", "新房：在线咨询");
                            ChatHelper.sendHouseMessage(FloorDetailInfoActivity.this,
                                    adviser.getAdviserId(), 9, issueId + "", 3, site, floorDetail, adviser);
                        }

                        @Override
                        public void onPhoneClick(Adviser adviser) {
                            // Calls the adviser's extension number rather than the project phone.
                            DeviceUtils.callPhone(FloorDetailInfoActivity.this, adviser.getExtPhone(),
                                    new DeviceUtils.DialogOption() {});
                        }
                    });
        }
    }

    /**
     * Returns text, or "——" whenever StringUtils.firstNonEmpty rejects it; almost every detail
     * field goes through here so blank data shows a dash.
     */
    private String formatText(String text) {
        return StringUtils.firstNonEmpty(text, "——");
    }

}
