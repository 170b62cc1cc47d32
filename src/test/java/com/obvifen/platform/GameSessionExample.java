package com.obvifen.platform;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's part in one game session, under Robolectric, with the log on stdout. Not one of the
 * tests: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {

    @Test
    public void session() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        PlatformSdk sdk = new PlatformSdk(controller.get());
        controller.start();
        sdk._QdonStart();
        controller.resume();
        sdk._QdonResume();

        sdk._QdopenLogin();
        sdk._QdsetUserInfo(1, 7, 1001, "", "", "", "Hero", 1, "");
        sdk._QdSendStatistic(1, "1");
        sdk._QdopenPay(5, 60, 99, 1, 7, 1001, "", "", "", "gold", 1f, "Hero", "", "order-1", "gold_60", "");
        sdk._QdOverseaCustomServer();
        sdk._Qdlogout("");

        if (sdk._QdisSdkQuit()) {
            sdk._QddoSdkQuit(null);
        }
        controller.pause();
        sdk._QdonPause();
        controller.stop();
        sdk._QdonStop();
        controller.destroy();
        sdk._QdonDestory();
        // The statistics reports are sent off the UI thread: give them time to reach the server.
        Thread.sleep(1000);
    }
}
