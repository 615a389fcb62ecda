/*
 * Opens a camera barcode view and returns the first decoded code to the caller as RESULT_OK, with
 * its text in "code", then closes the screen.
 */
package com.torravia.activities;

import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.torravia.R;

/**
 * Scans one barcode with the camera and returns its text as the String extra "code".
 */
public class ScannerCodeActivity extends BaseActivity {
    DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_code);
        barcodeView = findViewById(R.id.barcode_scanner);
        // decodeSingle fires once and the screen finishes at once, so only one code is returned.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra("code", result.getText());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the screen is in front, because its resume and pause
        // follow the activity's own.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
