package com.solsarix.wmhd;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app as a user starts it, lets the screen settle and prints
 * the app's log lines and what the screen shows. Left out of the test run; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity main = AppDriver.launch().get();
        AppDriver.settle(main, 3000, 60000);
        System.out.println("==== log ====");
        System.out.print(AppDriver.logs());
        System.out.println("==== screen ====");
        System.out.print(AppDriver.screen(main));
    }
}
