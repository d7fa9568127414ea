/*
 * Cordova plugin that starts an HMS Scan Kit barcode scan for the "scan" action and answers
 * "smprint" with an immediate success. On initialize it adds a full-size PluginLayout to the web
 * view's parent on the UI thread. The callback from the latest execute call is kept in a field.
 * onActivityResult later resolves that callback with the scan's original value, or rejects it with
 * the result code.
 */
package com.dalnenix.zmpf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin providing barcode scanning through HMS Scan Kit.
 */
public class sunmipda  extends CordovaPlugin {
    /**
     * Replaced on every execute call, so a call made before a scan returns takes over that scan's
     * reply.
     */
    CallbackContext callbackContext;
    private PluginLayout pluginLayout;
    void toast(String cont){
        Toast toast =Toast.makeText(cordova.getActivity().getApplicationContext(),cont,Toast.LENGTH_LONG);
        // 显示toast
        toast.show();
    }
    @Override
    public void initialize(CordovaInterface cordova, final CordovaWebView webView) {
        super.initialize(cordova, webView);

        pluginLayout = new PluginLayout(webView.getContext());
        // Match-parent params make the layout fill the web view's parent.
        pluginLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Changes to the view hierarchy are posted to the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pluginLayout.bringToFront();
                ViewGroup parentViewGroup = (ViewGroup) webView.getView().getParent();
                parentViewGroup.addView(pluginLayout);
            }
        });
    }
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean ret = true;
        this.callbackContext = callbackContext;
        if (action.equals("scan")) {
            // The scan result is delivered to onActivityResult
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(0)
                    .setPhotoMode(false)
                    .create();
            try {
                ScanUtil.startScan(cordova.getActivity(), REQUEST_CODE_SCAN_ONE, options);
                // Registering this plugin as the result callback routes the scan activity's result
                // to onActivityResult below.
                cordova.setActivityResultCallback(this);
                Thread.sleep(1000);
            }catch (InterruptedException e){
                e.printStackTrace();//输出异常信息
            }

        } else if (action.equals("smprint")){
            callbackContext.success();
        }else  {
            // Returning false tells Cordova that the action is unknown.
            ret = false;
        }
        return ret;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one without a result, falls through to error with resultCode, for
        // example 0 for RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            HmsScan obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj != null) {

                this.callbackContext.success(obj.originalValue);
                return;
            }
        }
        this.callbackContext.error(resultCode);
    }
    /**
     * Request code passed to startScan and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
}
