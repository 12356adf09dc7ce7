// Stands in for the BGAQRCode scanner activity (cn.bingoogolapple.qrcode.QRCodeScannerActivity, not
// served; a camera scanner, so a plain stand-in): hands the scan to an installed barcode scanner app
// through its public SCAN intent and returns the decoded text as the "QRCode" extra; with no
// scanner app, or when the scan is cancelled, it finishes with RESULT_CANCELED.
package cn.bingoogolapple.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class QRCodeScannerActivity extends Activity {

    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null
                && data.getStringExtra("SCAN_RESULT") != null) {
            setResult(RESULT_OK, new Intent().putExtra("QRCode", data.getStringExtra("SCAN_RESULT")));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
