/*
 * Drives PlatformSdk as the engine would, under Robolectric, and checks what it passes on: calls
 * into the Atlas SDK, AppsFlyer and the game's scripts are read back from their logs, and
 * statistics reports from a local HTTP server. setUp starts that server, points the manifest's
 * CommonSDK_ReportUrl at it, and only then builds the PlatformSdk, because building it already
 * sends reports. Reports travel on another thread, so each test takes them in arrival order from a
 * blocking queue.
 */
package com.obvifen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.atlas.gamesdk.AtlasGameSDKApi;
import com.obvifen.x3dgame.lib.GameScripts;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Each job of PlatformSdk, called as the engine calls it, with the stand-ins behind it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    /**
     * Matches one logged loginResult call: state 1, three empty params, then the key-value pairs
     * with a 32-hex-digit sign and a numeric timestamp. Group 1 captures the uid, so "..., uid,
     * 12345678]]" yields "12345678".
     */
    private static final Pattern LOGIN_RESULT = Pattern.compile(
            "loginResult \\[1, , , , \\[ditch_name, twand, sign, [0-9a-f]{32}, timeStamp, \\d+, uid, (\\d+)]]");

    /**
     * The server's handler thread adds each request's query string here.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Activity activity;
    private PlatformSdk sdk;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which getAddress reads back for the report URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends no response body, so close alone ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manifest's report address points at this test's server.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("CommonSDK_ReportUrl",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        // The construction must come after the metaData change, since the activation and step-100
        // reports it sends read the address then.
        sdk = new PlatformSdk(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String logs(String tag) {
        // Joins every message logged under the tag, oldest first, one per line; gives "" when
        // there is none.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private String nextReport() throws InterruptedException {
        // Gives null after 15 seconds without a report, so the caller's assertion fails instead of
        // the test hanging.
        return reports.poll(15, TimeUnit.SECONDS);
    }

    /** Logs in and returns the uid that the engine's side received. */
    private String login() {
        sdk._QdopenLogin();
        Matcher result = LOGIN_RESULT.matcher(logs(GameScripts.TAG));
        String uid = null;
        // Keeps the last match, since an earlier login in the same test has already logged its own
        // loginResult.
        while (result.find()) {
            uid = result.group(1);
        }
        assertTrue(logs(GameScripts.TAG), uid != null);
        return uid;
    }

    @Test
    public void startReadsManifestInitialisesSdkAndReports() throws InterruptedException {
        assertTrue(logs("x3dgame").contains("CommonSDK_AppID : 1021"));
        assertTrue(logs(PlatformSdk.class.getName()).contains("SDK sqSDKInit SUCCESS com.obvifen.platform GID:"));
        assertTrue(logs(AtlasGameSDKApi.TAG).contains("onCreate"));
        // The constructor's activation report is expected before its step-100 report.
        String activate = nextReport();
        assertTrue(activate, activate.startsWith("event=activate&step=&gameid=121&ditchid=163&"));
        assertTrue(nextReport().startsWith("event=lost&step=100&gameid=121&ditchid=163&"));
    }

    @Test
    public void platformAppIdIsManifestValueWithoutPrefix() {
        assertEquals("1021", sdk._QdgetPlatformAppId());
    }

    @Test
    public void lifecycleReachesSdk() {
        sdk._QdonStart();
        sdk._QdonStop();
        sdk._QdonRestart();
        sdk._QdonResume();
        sdk._QdonPause();
        sdk._QdonActivityResult(3, Activity.RESULT_OK, null);
        sdk._QdonDestory();
        // onCreate comes from the construction; the rest follow the calls above in order, and -1
        // is RESULT_OK.
        assertEquals("onCreate\nonStart\nonStop\nonRestart\nonResume\nonPause\nonActivityResult 3, -1\nonDestroy",
                logs(AtlasGameSDKApi.TAG));
    }

    @Test
    public void quitCallsExitGame() {
        assertTrue(sdk._QdisSdkQuit());
        sdk._QddoSdkQuit(null);
        assertEquals("exit_game []", logs(GameScripts.TAG));
    }

    @Test
    public void loginGivesEngineResultAndReports() throws InterruptedException {
        String uid = login();
        // Skips the constructor's two reports, activate and step 100.
        nextReport();
        nextReport();
        assertTrue(nextReport().matches("event=login&step=&gameid=121&ditchid=163&uid=" + uid + "&device=.*"));
        assertTrue(nextReport().startsWith("event=lost&step=101&gameid=121&ditchid=163&uid=" + uid + "&"));
    }

    @Test
    public void logoutTellsEngineAlsoWhenSdkHasNoLogin() {
        // Logout is called here with no login yet, and the engine is still expected to get
        // logoutCallback.
        sdk._Qdlogout("");
        assertTrue(logs(GameScripts.TAG).endsWith("logoutCallback []"));
        login();
        sdk._Qdlogout("");
        assertTrue(logs(GameScripts.TAG).endsWith("logoutCallback []"));
    }

    @Test
    public void loginAfterLogoutSwitchesAccountThroughLoginView() {
        String first = login();
        // The first login goes without the login view; after a logout the next one opens it and
        // signs in a new account, so the two uids differ.
        assertFalse(logs(AtlasGameSDKApi.TAG).contains("sqSDKPresentLoginView"));
        sdk._Qdlogout("");
        String second = login();
        assertTrue(logs(AtlasGameSDKApi.TAG).contains("sqSDKPresentLoginView"));
        assertNotEquals(first, second);
    }

    @Test
    public void onlyFirstUserInfoAfterLoginEntersServer() throws InterruptedException {
        login();
        sdk._QdsetUserInfo(1, 7, 1001, "u", "s", "", "Hero", 5, "");
        sdk._QdsetUserInfo(1, 7, 1001, "u", "s", "", "Hero", 6, "");
        // Skips activate, step 100, login and step 101, so the next report is the first
        // setUserInfo's step 108.
        for (int i = 0; i < 4; i++) {
            nextReport();
        }
        assertTrue(nextReport().startsWith("event=lost&step=108&"));
        // No report within 500 ms shows that the second setUserInfo sent none.
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
        sdk._Qdlogout("");
        login();
        sdk._QdsetUserInfo(1, 8, 1002, "u", "s", "", "Mage", 1, "");
        // Logging out and in again makes the next setUserInfo report its server code once more.
        assertEquals("[sqSDKReportServerCode 7, 1001, Hero, sqSDKReportServerCode 8, 1002, Mage]",
                ShadowLog.getLogsForTag(AtlasGameSDKApi.TAG).stream().map(item -> item.msg)
                        .filter(message -> message.startsWith("sqSDKReportServerCode")).collect(Collectors.toList())
                        .toString());
    }

    @Test
    public void statisticsSendEventsAndOpenPages() {
        // A null parameter and "2" send no AppsFlyer event, while "1" and id 76 each send one.
        sdk._QdSendStatistic(1, null);
        sdk._QdSendStatistic(1, "2");
        assertEquals("", logs(AppsFlyerLib.TAG));
        sdk._QdSendStatistic(1, "1");
        sdk._QdSendStatistic(76, "7");
        assertEquals("af_level_achieved {af_level=10002}\npoint {point=7}", logs(AppsFlyerLib.TAG));
        sdk._QdSendStatistic(65, "");
        // Ids 65 and 66 each start an ACTION_VIEW intent for a web page.
        Intent first = shadowOf(activity).getNextStartedActivity();
        sdk._QdSendStatistic(66, "");
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("https://mobile.publisher.example/mh/", first.getDataString());
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals("https://www.facebook.com/examplegamepage", second.getDataString());
    }

    @Test
    public void customerServiceShowsUserCenter() {
        sdk._QdOverseaCustomServer();
        assertTrue(logs(AtlasGameSDKApi.TAG).contains("sqSDKPresentUserCenterView"));
    }

    @Test
    public void payPassesRoleAndLevelAndLogsAnswer() {
        // The level set here comes back as the third purchase value; the order is role id, role
        // name, level, server, ext2, ext3, ext1.
        sdk._QdSendStatistic(1, "12");
        sdk._QdopenPay(5, 60, 99, 1, 7, 1001, "u", "n", "s7", "gold", 1f, "Hero", "x", "ext1", "ext2", "ext3");
        assertTrue(logs(AtlasGameSDKApi.TAG).contains("sqSDKInAppPurchase 1001, Hero, 12, 7, ext2, ext3, ext1"));
        assertTrue(logs(PlatformSdk.class.getName()).endsWith("message: not paid: the stand-in takes no payment"));
        assertEquals("af_level_achieved {af_level=10001}", logs(AppsFlyerLib.TAG));
        AtlasGameSDKApi.setPaidForTests(true);
        try {
            sdk._QdopenPay(5, 60, 99, 1, 7, 1001, "u", "n", "s7", "gold", 1f, "Hero", "x", "ext1", "ext2", "ext3");
        } finally {
            // paid is static, so it is reset to keep later tests on unpaid purchases.
            AtlasGameSDKApi.setPaidForTests(false);
        }
        assertTrue(logs(PlatformSdk.class.getName()).endsWith("productId: ext2"));
    }
}
