/*
 * Shows a screen of tool entries whose taps open calculators, a price query, an activities list,
 * web pages or a QR scanner. The layout is inflated in onCreateView and wired in initViews, which
 * runs from onActivityCreated, so rootView is set before any listener is attached. The fund
 * calculator entry stays hidden unless the stored deploy config sets fundGet to 1. Scanning goes
 * through a camera permission check first; the scanner is started with request code 1, and
 * onActivityResult opens a returned URL in WebActivity.
 */
package agreement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.QRCodeScannerActivity;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.ActivitiesActivity;
import com.ixvebex.app.activity.CalculatorActivity;
import com.ixvebex.app.activity.FundLoanQuotaActivity;
import com.ixvebex.app.activity.QueryPriceActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.library.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import config.SiteConfig;
import app.location.StringUtils;
import com.yanzhenjie.permission.PermissionListener;
import app.device.ToolbarUtils;
import util.ServiceLocator;

import java.util.List;

/**
 * 发现fragment
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the layout inflated in onCreateView; initViews looks up every entry view under it.
     */
    private View rootView;


    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // When the camera is not yet granted, an explanatory dialog is shown first, and the system
        // request happens only if the user taps allow. Once the permission is granted, this method
        // runs again and takes the else branch, which starts the scanner.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("要允许安家访问您的相机拍摄照片和视频吗？");
            builder.setMessage("我们访问您的摄像头是为了使您可以进行拍照、视频拍摄功能");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Requests the camera through AndPermission. On success this method re-enters,
                    // now finds the permission granted and opens the scanner without a second tap.
                    // A denial does nothing here.
                    AndPermission.with(getActivity()).permission(Manifest.permission.CAMERA).callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            requestCameraPermission();
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                        }
                    }).start();
                    // Both buttons dismiss the dialog and report the click to the analytics
                    // helper. The deny button does nothing else, so the scanner is not opened.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {//有权限,直接去扫一扫
            //去扫描二维码
            startActivityForResult((AppCompatActivity) getActivity(), QRCodeScannerActivity.class, null, 1);
        }

    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithNavigation((AppCompatActivity) getActivity(), R.id.tl_discovery, "发现", 0);
        rootView.findViewById(R.id.txt_loan_caculator).setOnClickListener(this);
        rootView.findViewById(R.id.txt_tax_caculator).setOnClickListener(this);
        TextView txt_fund_caculator = (TextView) rootView.findViewById(R.id.txt_fund_caculator);
        txt_fund_caculator.setOnClickListener(this);
        // The fund calculator entry starts hidden. It is shown only when the stored deploy JSON is
        // non-empty, parses to a non-null object and has fundGet equal to 1. Any other value keeps
        // it gone.
        txt_fund_caculator.setVisibility(View.GONE);
        rootView.findViewById(R.id.txt_scan).setOnClickListener(this);
        rootView.findViewById(R.id.txt_activity).setOnClickListener(this);
        rootView.findViewById(R.id.txt_check_price).setOnClickListener(this);
        rootView.findViewById(R.id.txt_join_fccs).setOnClickListener(this);
        // Reads the cached deploy JSON under the key deploy from SiteConfig, obtained through the
        // service locator.
        String deployJson = ServiceLocator.get(SiteConfig.class).getString(getContext(), "deploy");
        if (!TextUtils.isEmpty(deployJson)) {
            NewDeploy newDeploy = StringUtils.parseNewDeploy(deployJson);
            if (newDeploy != null) {
                if (newDeploy.getFundGet() == 1) {
                    txt_fund_caculator.setVisibility(View.VISIBLE);
                }
            }
        }

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here rather than in onCreateView because the toolbar setup and the
        // config read need the attached activity and context.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1, the code used to start the scanner, is
        // handled. The scanned text arrives in the QRCode extra. It is opened in WebActivity only
        // if StringUtils.isUrl accepts it; any other text is dropped.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String result = data.getStringExtra("QRCode");
            //打开web页面
            if (StringUtils.isUrl(result)) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", result);
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
            }

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One bundle serves all cases. Entries that start their activity with null pass no extras
        // and leave the bundle unused.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            //房贷计算器
            case R.id.txt_loan_caculator:
                // The loan calculator is a web page, opened in WebActivity with a fixed URL and a
                // page title.
                bundle.putString("URL", "http://m.housing.example/tools/loan.html");
                bundle.putString("page_title", "房贷计算器");
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
                break;
            //扫一扫
            case R.id.txt_scan:
                requestCameraPermission();
                break;
            //个税计算器
            case R.id.txt_tax_caculator:
                // Passes tab 1 to CalculatorActivity for the tax calculator entry.
                bundle.putInt("tab", 1);
                startActivity((AppCompatActivity) getActivity(), CalculatorActivity.class, bundle);
                break;
            //公积金额度计算
            case R.id.txt_fund_caculator:
                startActivity((AppCompatActivity) getActivity(), FundLoanQuotaActivity.class, null);
                break;
            //精选活动
            case R.id.txt_activity:
                startActivity((AppCompatActivity) getActivity(), ActivitiesActivity.class, null);
                break;
            //查房产信息询价
            case R.id.txt_check_price:
                startActivity((AppCompatActivity) getActivity(), QueryPriceActivity.class, null);
                break;
            //加盟合作
            case R.id.txt_join_fccs:
                // The join entry opens the same URL that the Share object points to. The Share
                // object carries title, content, link and picture, and goes to WebActivity as a
                // Serializable under the key share.
                Share share = new Share();
                share.setTitle("房产加盟,网站加盟,首选安家网，我们寻找长期合作伙伴，共同成就财富梦想。");
                share.setContent("安家网作为国内重要的全国性加盟创业平台，提供及时的房产资讯，方便的房源搜索。为网络创业投资人提供全面的创业支持,优厚的投资回报。房产网站加盟伙伴可获得新房、二手房、租房、家装、资讯等方面的优秀运作平台。");
                share.setUrl("http://jm.housing.example/");
                share.setPicUrl("http://m.housing.example/images/app/jm.png");
                bundle.putString("URL", "http://jm.housing.example/");
                bundle.putSerializable("share", share);
                startActivity((AppCompatActivity) getActivity(), WebActivity.class, bundle);
                break;
        }
        // Reports every click to analytics after the switch, including ids that no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles a system permission result for request code 1, where an empty grantResults means
        // the request was cancelled. A grant re-enters requestCameraPermission, which then opens
        // the scanner; otherwise a toast asks the user to request again.
        if (1 == requestCode) {
            // 如果请求被取消，grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                Toast.makeText(getContext(), "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container nothing is inflated, so the fragment has no view and rootView stays
        // null.
        if (null == container) {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        return rootView;
    }
}
