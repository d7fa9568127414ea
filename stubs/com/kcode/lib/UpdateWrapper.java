// Stand-in update checker: fetches {"versionCode": 2, "url": "..."}; opens url if newer, else may toast.
package com.kcode.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class UpdateWrapper {
    private Context context;
    private String url;
    private boolean showToast;

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Scanner scanner = new Scanner(new URL(url).openStream())) {
                JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
                if (json.getInt("versionCode") > context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode) {
                    Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")));
                    main.post(() -> context.startActivity(download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
                } else if (showToast) {
                    main.post(() -> Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static class Builder {
        private final UpdateWrapper wrapper = new UpdateWrapper();

        public Builder(Context context) { wrapper.context = context; }

        public Builder setUrl(String url) { wrapper.url = url; return this; }

        public Builder setIsShowToast(boolean showToast) { wrapper.showToast = showToast; return this; }

        public UpdateWrapper build() { return wrapper; }
    }
}
