/*
 * QR-code screen that reads a device MAC and hands it to MainActivity. initView limits the scanner
 * view to QR codes. onStart starts the camera at once when permission 123 is held; otherwise it
 * posts a permission request whose callback starts the camera and, 500 ms later, spotting.
 * onResume restarts spotting and onStop stops the camera. A successful read stops scanning and
 * checks the text for a single query with a 12-hex-digit value. It then either opens MainActivity
 * with the colon-separated uppercase MAC and finishes, or shows an invalid-code message that
 * closes the screen when clicked.
 */
package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import app.ui.binding.ScanActivityBinding;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.util.PermissionUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ScanActivity extends BaseActivity<ScanActivityBinding> implements QRCodeView.Delegate {
    /**
     * Local mirror of the torch state; each flashlight tap flips it and calls the matching open or
     * close.
     */
    private boolean flashOn = false;
    private final Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);

    private void handleBackPressed(Object obj) throws Exception {
        onBackPressed();
    }

    private void closeOnDialogClick(View view) {
        finish();
    }

    private void toggleFlashlight(View view) {
        if (this.flashOn) {
            this.flashOn = false;
            this.binding.qrCodeView.closeFlashlight();
            return;
        }
        this.flashOn = true;
        this.binding.qrCodeView.openFlashlight();
    }

    private void resumeScan() {
        if (this.binding.qrCodeView != null) {
            this.binding.qrCodeView.startSpotAndShowRect();
        }
    }

    private void resumeScanner() {
        if (this.binding.qrCodeView != null) {
            this.binding.qrCodeView.startSpotAndShowRect();
        }
    }

    /**
     * The result argument is not examined; any exception from starting the camera is swallowed,
     * leaving the scanner idle.
     */
    private void onPermissionResult(int i) {
        try {
            if (this.binding.qrCodeView != null) {
                this.binding.qrCodeView.startCamera();
                this.binding.qrCodeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScanActivity.this.resumeScanner();
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onContentReady() {
        clicksById(R.id.btnBack).subscribe(obj -> handleBackPressed(obj));
    }

    @Override
    public void initData() {
    }

    /**
     * Skipped when the activity is missing or finishing, so a late post after finish requests
     * nothing.
     */
    private void startCameraIfVisible() {
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            requestStoragePermission(true, i -> onPermissionResult(i));
        }
    }

    @Override
    public ScanActivityBinding inflateBinding() {
        return ScanActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void initView() {
        this.decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        this.decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        this.decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        this.binding.qrCodeView.setType(BarcodeType.ONLY_QR_CODE, this.decodeHints);
        this.binding.qrCodeView.setDelegate(this);
        this.binding.flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.toggleFlashlight(view);
            }
        });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera-open failure is reported and then retried through the permission path.
        onError("onScanQRCodeOpenCameraError--->");
        startCameraIfVisible();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate2();
        // Camera and spotting stop before any dialog or navigation, so no further results arrive
        // while the code is handled.
        this.binding.qrCodeView.stopCamera();
        this.binding.qrCodeView.stopSpotAndHiddenRect();
        // Example: "x?mac=AABBCCDDEEFF" passes, with exactly one '?' and an '='; a text with two
        // '?' splits into three parts and is rejected.
        if (!result.contains("?") || !result.contains("=") || result.split("[?]").length != 2) {
            DialogHelper2.showMessageWithListener(this, getString(R.string.tip_invalid_qrcode), view -> closeOnDialogClick(view));
            return;
        }
        // The device MAC is the value of the code's query parameter
        String[] query = result.split("[?]")[1].split("=");
        // Only the part after the first '=' is checked, and it must be exactly 12 hex digits; in
        // "a=b=c" only b is tested.
        if (query.length < 2 || !Pattern.compile("[0-9a-fA-F]{12}").matcher(query[1]).matches()) {
            DialogHelper2.showMessageWithListener(this, getString(R.string.tip_invalid_qrcode), view -> closeOnDialogClick(view));
            return;
        }
        String mac = query[1];
        Intent intent = new Intent(this.activityContext, MainActivity.class);
        // AABBCCDDEEFF reaches MainActivity as AA:BB:CC:DD:EE:FF, and conn_mac_only is set
        // alongside it.
        intent.putExtra("conn_mac", formatMacAddress(mac, ":").toUpperCase());
        intent.putExtra("conn_mac_only", true);
        this.activityContext.startActivity(intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean dark) {
        // When dark, the hint is appended once; when light, the text is cut at the hint's first
        // occurrence, which also drops anything after it; an empty tip is never changed.
        String tipText = this.binding.qrCodeView.getScanBoxView().getTipText();
        if (!TextUtils.isEmpty(tipText)) {
            String hint = getString(R.string.str_place_near_code);
            if (dark) {
                if (!tipText.contains(hint)) {
                    this.binding.qrCodeView.getScanBoxView().setTipText(tipText + hint);
                }
            } else if (tipText.contains(hint)) {
                this.binding.qrCodeView.getScanBoxView().setTipText(tipText.substring(0, tipText.indexOf(hint)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the base class destroys the activity.
        if (this.binding.qrCodeView != null) {
            this.binding.qrCodeView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spotting restarts 500 ms after resume, and only when permission 123 is held.
        if (this.binding.qrCodeView != null && PermissionUtil.hasPermission(123)) {
            this.binding.qrCodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScanActivity.this.resumeScan();
                }
            }, 500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.binding.qrCodeView == null || !PermissionUtil.hasPermission(123)) {
            if (this.binding.qrCodeView != null) {
                this.binding.qrCodeView.post(new Runnable() {
                    @Override
                    public void run() {
                        ScanActivity.this.startCameraIfVisible();
                    }
                });
                return;
            }
            return;
        }
        this.binding.qrCodeView.startCamera();
    }

    @Override
    protected void onStop() {
        if (this.binding.qrCodeView != null) {
            this.binding.qrCodeView.stopCamera();
        }
        super.onStop();
    }

    private String formatMacAddress(String mac, String separator) {
        // Validated again here and throws on a mismatch, although onScanQRCodeSuccess already
        // checked the same pattern.
        if (!Pattern.compile("[0-9a-fA-F]{12}").matcher(mac).matches()) {
            throw new IllegalArgumentException("mac format is error");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(mac.charAt(i));
            // A separator follows odd indexes 1, 3, 5, 7 and 9 only, giving five separators and
            // none after the last pair: aabbccddeeff becomes aa:bb:cc:dd:ee:ff.
            if ((i & 1) == 1 && i <= 9) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Called on each successful read; vibrates for 200 ms.
     */
    private void vibrate2() {
        ((Vibrator) getSystemService("vibrator")).vibrate(200L);
    }
}
