/*
 * Runs the main_earn task screen for task types i, ii and iii and checks what it credits in the
 * database. The ad is driven through its listener, found by reflection, whose calls act out the
 * user opening, leaving and closing it. The main looper's clock is stepped to time the ad. Credits
 * are checked as string counters under task/ and user/, against values read before the task.
 */
package com.dorrelia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarnTest extends AppTest {

    main_earn earn(String type) {
        return Robolectric.buildActivity(main_earn.class, new Intent(app, main_earn.class).putExtra("type", type)).setup().get();
    }

    /** The ad's listener: the user's actions on the ad are its calls. */
    static AdListener ad(main_earn activity) {
        // Reads the private mInterstitialAd field, then that object's listener field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mInterstitialAd"), "listener");
    }

    static int points(String path) throws Exception {
        // Counters are stored as decimal strings, so they are parsed before any arithmetic.
        return Integer.parseInt((String) read(path));
    }

    @Test
    public void impressionCountsDownThenCreditsOnePoint() throws Exception {
        signedUp("9876500030");
        write("task/" + device + "/view", "3");
        main_earn activity = earn("i");
        // A back press before the countdown ends is refused with a toast and leaves the screen
        // open.
        activity.onBackPressed();
        assertEquals("Wait 10 Seconds", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The anim counter drops by one every 700 ms of clock: it reads 9 after 700 ms and 2 after
        // 5600 ms, and by then the success toast has shown.
        for (int second = 9; second >= 2; second--) {
            idleFor(700);
            assertEquals(String.valueOf(second), ((TextView) activity.findViewById(R.id.anim)).getText().toString());
        }
        assertEquals("Impression Success", ShadowToast.getTextOfLatestToast());
        // One impression adds 1 to view, from 3 to 4, and 1 point to income, from the 5 given at
        // sign-up to 6.
        until(() -> "4".equals(read("task/" + device + "/view")) && "6".equals(read("user/" + device + "/income")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adThatFailsToLoadClosesTheTask() {
        // With no active network the ad fails to load, which toasts and closes the task at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main_earn offline = earn("i");
        assertEquals("Ad Failed to Load", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void clickCreditsUserAndTwoReferrersOnlyAfterEighteenSeconds() throws Exception {
        // The first device becomes the referrer, and device -b signs up with its code. The chain
        // then runs from the new user to the first device to account 123.
        String referrer = device;
        String code = signedUp("9876500031");
        useDevice(device = referrer + "-b");
        signUp("Ravi", "9876500032", code);
        await("user/" + device + "/referid");
        write("task/" + device + "/view", "12");
        write("task/" + device + "/total", "0");
        // Balances are taken first because account 123 is also credited by other tests.
        int[] before = {points("user/" + referrer + "/income"), points("user/" + referrer + "/R"),
                points("user/123/income"), points("user/123/R")};

        main_earn tooSoon = earn("ii");
        assertEquals("Click on Ad and wait for 20 seconds", ((TextView) tooSoon.findViewById(R.id.text_t)).getText().toString());
        ad(tooSoon).onAdOpened();
        ad(tooSoon).onAdLeftApplication();
        // 17 s of clock between leaving and closing is too short and the click fails; the 18 s
        // below succeeds.
        idleFor(17000);
        ad(tooSoon).onAdClosed();
        assertEquals("Click Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(tooSoon.isFinishing());

        main_earn clicked = earn("ii");
        ad(clicked).onAdOpened();
        ad(clicked).onAdLeftApplication();
        idleFor(18000);
        ad(clicked).onAdClosed();
        assertEquals("Click Success", ShadowToast.getTextOfLatestToast());
        // A click adds 1 to total and view and 35 to the user's income, 5 to 40. It adds 7 to the
        // direct referrer's income and R, and 4 to account 123's income and R.
        until(() -> "1".equals(read("task/" + device + "/total")) && "13".equals(read("task/" + device + "/view"))
                && "40".equals(read("user/" + device + "/income")) && points("user/123/R") == before[3] + 4);
        assertEquals(before[0] + 7, points("user/" + referrer + "/income"));
        assertEquals(before[1] + 7, points("user/" + referrer + "/R"));
        assertEquals(before[2] + 4, points("user/123/income"));
        assertTrue(clicked.isFinishing());
    }

    @Test
    public void installCreditsOnlyWhenMoreAppsAreInstalled() throws Exception {
        signedUp("9876500033");
        // View 36 with total 2 makes iii the expected task, as in HomeTest's rule table.
        write("task/" + device + "/view", "36");
        write("task/" + device + "/total", "2");
        int[] before = {points("user/123/income"), points("user/123/R")};

        main_earn notInstalled = earn("iii");
        ad(notInstalled).onAdLeftApplication();
        // Closing with no new package installed counts as a failed install.
        ad(notInstalled).onAdClosed();
        assertEquals("Install Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(notInstalled.isFinishing());

        main_earn installed = earn("iii");
        ad(installed).onAdLeftApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.advertised";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // The package installed through the shadow package manager before the close is what makes
        // this install succeed.
        shadowOf(this.app.getPackageManager()).installPackage(app);
        ad(installed).onAdClosed();
        assertEquals("Install Sucess", ShadowToast.getTextOfLatestToast());
        // An install adds 1 to total and view and 35 to income. It adds 7 to account 123's income
        // and R, 123 being the direct referrer here.
        until(() -> "3".equals(read("task/" + device + "/total")) && "37".equals(read("task/" + device + "/view"))
                && "40".equals(read("user/" + device + "/income")) && points("user/123/R") == before[1] + 7);
        assertEquals(before[0] + 7, points("user/123/income"));
    }
}
