/*
 * Shows a tab page of shortcut entries, each of which opens another screen: loan and tax
 * calculator tabs, a fund quota screen, price query, activities, a web page with share data, and a
 * QR scanner. initLayoutViews wires every entry to onClick, which dispatches on the view id. The
 * fund entry stays hidden unless the cached settings enable it. Scanning first checks the camera
 * permission, and openScan runs again once the permission is granted. A scan that succeeds opens
 * the scanned text in the web screen if that text is a URL. ActivityTabUtils is initialised and
 * refreshed on creation, and refreshed again each time the fragment becomes visible.
 */
package com.ixvebex.app.fragment;

import util.NumberUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.QRCodeScannerActivity;

import com.ixvebex.app.R;
import config.SiteConfig;
import com.ixvebex.app.activity.ActivitiesActivity;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.FundLoanQuotaActivity;
import com.ixvebex.app.activity.QueryPriceActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Deploy;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.utils.ActivityTabUtils;
import util.JsonUtils;
import util.ServiceLocator;
import app.location.StringUtils;
import com.ixvebex.library.base.BaseFragment;
import app.device.ToolbarUtils;

import java.lang.reflect.Type;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One request code is shared by the camera permission request and the scanner's activity
     * result, so both callbacks can recognise the scan flow.
     */
    private static final int REQUEST_QR_CODE_SCANNER = 1;

    /**
     * Holds the inflated layout so that initLayoutViews can look up views after onCreateView has
     * returned.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is built and rootView is left unset.
        if (container == null) return null;
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        ActivityTabUtils.init(getActivity());
        ActivityTabUtils.refresh(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView already exists when the views are wired.
        initLayoutViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment is shown again, not when it is hidden.
        if (!hidden) {
            ActivityTabUtils.refresh(getActivity());
        }
    }

    @Override
    protected void initLayoutViews() {
        ToolbarUtils.initToolbarWithNavigation((AppCompatActivity) getActivity(), R.id.tl_discovery, "发现", 0);

        ((TextView) rootView.findViewById(R.id.txt_loan_caculator)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_tax_caculator)).setOnClickListener(this);
        TextView txtFundCaculator = rootView.findViewById(R.id.txt_fund_caculator);
        txtFundCaculator.setOnClickListener(this);
        // Hidden by default; the settings check at the end of this method may make it visible.
        txtFundCaculator.setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.txt_scan)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_activity)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_check_price)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_join_fccs)).setOnClickListener(this);

        // the fund calculator is only shown when the cached deploy config enables it
        ServiceLocator appSettings = ServiceLocator.get(SiteConfig.class);
        // A missing or empty cached value skips parsing and keeps the entry hidden. Otherwise
        // getFundGet() == 1 shows the entry, and 0 or any other value keeps it hidden.
        if (!TextUtils.isEmpty(appSettings.getString(getContext(), "deploy"))) {
            Deploy deploy = (Deploy) JsonUtils.fromJson(appSettings.getString(getContext(), "deploy"), (Type) Deploy.class);
            if (deploy != null) {
                if (deploy.getFundGet() == 1) {
                    txtFundCaculator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One Bundle is built up front. Only the two calculator cases fill it; the other cases
        // pass null or build their own bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.txt_loan_caculator:
                // The "tab" extra chooses which calculator tab opens: 0 here for the loan entry, 1
                // below for the tax entry.
                bundle.putInt("tab", 0);
                startActivity((AppCompatActivity) getActivity(), CalculatorActivity.class, bundle);
                break;
            case R.id.txt_tax_caculator:
                bundle.putInt("tab", 1);
                startActivity((AppCompatActivity) getActivity(), CalculatorActivity.class, bundle);
                break;
            case R.id.txt_fund_caculator:
                startActivity((AppCompatActivity) getActivity(), FundLoanQuotaActivity.class, null);
                break;
            case R.id.txt_check_price:
                startActivity((AppCompatActivity) getActivity(), QueryPriceActivity.class, null);
                break;
            case R.id.txt_activity:
                startActivity((AppCompatActivity) getActivity(), ActivitiesActivity.class, null);
                break;
            case R.id.txt_scan:
                openScan();
                break;
            case R.id.txt_join_fccs:
                // The Share object carries the title, text, link and picture for the web screen.
                // It is passed as a Serializable next to the page URL.
                Share share = new Share();
                share.setTitle("房产加盟,网站加盟,首选示例置业平台，我们寻找长期合作伙伴，共同成就财富梦想。");
                share.setContent("示例置业平台作为国内重要的全国性加盟创业平台，提供及时的房产资讯，方便的房源搜索。为网络创业投资人提供全面的创业支持,优厚的投资回报。房产网站加盟伙伴可获得新房、二手房、租房、家装、资讯等方面的优秀运作平台。");
                share.setUrl("http://jm.housing.example/");
                share.setPicUrl("http://m.housing.example/images/app/jm.png");
                Bundle joinBundle = new Bundle();
                joinBundle.putString("URL", "http://jm.housing.example/jmwebapp/index.html");
                joinBundle.putSerializable("share", share);
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, joinBundle);
                break;
        }
    }

    /**
     * If the camera permission is missing, this only requests it. The answer arrives in
     * onRequestPermissionsResult, which calls this method again, so the scanner starts on that
     * second pass.
     */
    private void openScan() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_QR_CODE_SCANNER);
        } else {
            startActivityForResult((AppCompatActivity) getActivity(), QRCodeScannerActivity.class, null, REQUEST_QR_CODE_SCANNER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_QR_CODE_SCANNER == requestCode) {
            // An empty grantResults array means the request was interrupted. It is handled like a
            // denial, and a toast asks the user to request the permission again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScan();
            } else {
                Toast.makeText(getContext(), "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the scanner request are handled; a cancelled scan or any
        // other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_QR_CODE_SCANNER) {
            // The scanned text arrives in the "QRCode" extra. Content that is not a URL is dropped
            // without any message.
            String url = data.getStringExtra("QRCode");
            if (StringUtils.isUrl(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
            }
        }
    }
}
