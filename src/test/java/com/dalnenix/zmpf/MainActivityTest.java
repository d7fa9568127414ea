/*
 * Robolectric tests that drive MainActivity through its launch page, update check, permission
 * request, back press and the "sunmipda" Cordova plugin. One local HTTP server serves the static
 * json string for the whole class, and its address reaches the app through the zmpf.updateUrl
 * system property. A test can set json and call start() again to build a fresh activity that
 * fetches it. Plugin replies are collected in sent, and await polls for effects posted from
 * background threads.
 */
package com.dalnenix.zmpf;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Callable;
import org.apache.cordova.*;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Response body for every request, read at request time, so tests reassign it before calling
     * start().
     */
    static String json = "{}";
    MainActivity activity;
    CordovaWebView appView;
    List<String> sent = new ArrayList<>();

    @BeforeClass
    public static void serveUpdate() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(json.getBytes());
            exchange.close();
        });
        server.start();
        // Set in @BeforeClass so it is in place before any activity from @Before reads it.
        System.setProperty("zmpf.updateUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // appView is read by reflection rather than through a getter.
        appView = ReflectionHelpers.getField(activity, "appView");
    }

    boolean execute(String action) throws Exception {
        return appView.getPluginManager().getPlugin("sunmipda").execute(action, new JSONArray(),
                new CallbackContext("1", appView) {
                    public void sendPluginResult(PluginResult result) {
                        // Each reply is recorded as "STATUS message". The message is JSON-encoded,
                        // so the string 690 becomes "OK \"690\"".
                        sent.add(PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage());
                    }
                });
    }

    static <T> T await(Callable<T> check) throws Exception {
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper so that posted
        // tasks run. If the check is still null, null is returned and the caller's assertion
        // fails.
        for (int i = 0; i < 500 && check.call() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return check.call();
    }

    @Test
    public void startLoadsLaunchPage() {
        assertEquals("file:///android_asset/www/index.html", appView.getUrl());
    }

    @Test
    public void updateOpensNewerVersionElseToasts() throws Exception {
        // The test expects versionCode 2 to count as newer than the installed app and versionCode
        // 1 not to.
        json = "{\"versionCode\":2,\"url\":\"http://127.0.0.1/a.apk\"}";
        start();
        assertEquals("http://127.0.0.1/a.apk",
                await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity().getDataString()));
        json = "{\"versionCode\":1}";
        start();
        assertEquals("已是最新版本", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void permissionsAskedOnlyWithoutCamera() {
        // The activity from @Before has no grants, so it asks for all three permissions.
        assertArrayEquals(new String[] {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void firstBackToastsAndStays() {
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pluginStartsAndAddsItsLayout() {
        assertTrue(((ViewGroup) appView.getView().getParent()).getChildAt(1) instanceof PluginLayout);
    }

    @Test
    public void scanSendsValueElseError() throws Exception {
        HmsScan scan = new HmsScan();
        scan.originalValue = "690";
        // Two rounds: first a result carrying the scan, then null data. Both use result code -1,
        // which is RESULT_OK, and should produce OK and then ERROR -1.
        for (Intent data : new Intent[] {new Intent().putExtra(ScanUtil.RESULT, scan), null}) {
            assertTrue(execute("scan"));
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, data);
        }
        assertEquals(Arrays.asList("OK \"690\"", "ERROR -1"), sent);
    }

    @Test
    public void smprintSucceedsOthersRefused() throws Exception {
        assertTrue(execute("smprint"));
        // Only "smprint" is accepted. "print" returns false and sends nothing, so sent holds a
        // single entry.
        assertFalse(execute("print"));
        assertEquals(Arrays.asList("OK \"OK\""), sent);
    }
}
