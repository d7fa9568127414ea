/*
 * Starts the Cordova app. On create it starts an update check against a URL that a system property
 * can override. It then asks for camera and storage permissions if the camera one is missing, and
 * loads the launch page. A back press exits only when it comes within two seconds of the press
 * that last showed the toast; otherwise it shows the toast again and records the time.
 */
package com.dalnenix.zmpf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.kcode.lib.UpdateWrapper;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    /**
     * Time of the last back press that showed the exit toast; zero means none yet, so the first
     * press always shows the toast.
     */
    private long mPressedTime = 0;

    /** Requests camera and storage permissions when camera permission is not granted */
    void verifyPermissions() {

        int permission_camera = ActivityCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.CAMERA);

        //The camera has no permission and it needs to be reapplied
        if (permission_camera != PackageManager.PERMISSION_GRANTED) {
            // Storage permissions are asked for together with the camera one, but only when the
            // camera permission is missing.
            String[] permissions = {
                    Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            //request permission
            ActivityCompat.requestPermissions(MainActivity.this, permissions,
                    1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the system property is set, its value replaces the default update endpoint.
        String serverUrl=System.getProperty("zmpf.updateUrl", "https://203.0.113.10/wxcard/zmapp.json");
        UpdateWrapper updateWrapper = new UpdateWrapper.Builder(getApplicationContext())
//         设置请求的URL(必须要设置)
                        .setUrl(serverUrl)
//         是否显示成功弹框提示(默认为false)
                       .setIsShowToast(true)
                        .build();
        updateWrapper.start();

        verifyPermissions();

        // launchUrl is inherited from CordovaActivity.
        loadUrl(launchUrl);
    }

    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取第一次按键时间
        // Presses at 10000 ms and 11500 ms give a gap of 1500, so the second one exits; a gap of
        // 2500 would show the toast again and restart the window.
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//退出程序
            finish();
            // System.exit ends the whole process after finish, not just this activity.
            System.exit(0);
        }

    }

}
