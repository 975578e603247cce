/*
 * Drives the home activity's navigation drawer after signing a device up. Helpers open the drawer
 * through the toolbar's menu icon and tap a row. They step the clock in 16 ms frames so the
 * drawer's slide finishes, then read the fragment placed in main_frame. One test walks every row
 * and checks the fragment class, the toolbar title, and the pages or share each row starts. The
 * other test checks that back first closes the drawer and then exits.
 */
package com.dorrelia;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTest {
    home home;

    /** Runs the clock frame by frame; Robolectric draws no frames, whose draw moves the drawer on a device. */
    void idle(long millis) {
        // Each step is one 60 fps frame and calls computeScroll, so the drawer's scroller advances
        // as it would when drawn; 500 ms is 32 steps, from 0 to 496.
        for (long time = 0; time < millis; time += 16) {
            idleFor(16);
            drawer().computeScroll();
        }
    }

    DrawerLayout drawer() {
        return home.findViewById(R.id.drawer);
    }

    /** Taps the toolbar's menu icon. */
    void openDrawer() {
        Toolbar toolbar = home.findViewById(R.id.mtoolbar);
        // Taps every ImageButton child of the toolbar, with the navigation icon expected among
        // them; the assertion below fails if none of them opened the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle(500);
        assertTrue(drawer().isDrawerOpen(Gravity.LEFT));
    }

    /** Opens the drawer and taps a row; the fragment in the frame once the drawer has closed. */
    Fragment row(int id) {
        openDrawer();
        home.findViewById(id).performClick();
        // Gives the drawer time to close after the row's tap before the frame is read.
        idle(1000);
        assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
        return home.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void rowsShowTheirScreensAndPages() throws Exception {
        String code = signedUp("9876500040");
        home = Robolectric.buildActivity(home.class).setup().get();
        TextView title = home.findViewById(R.id.tvToolbarTitle);
        assertEquals("Home", title.getText().toString());
        // Each row holds the drawer row id, the fragment class expected in main_frame, and the
        // toolbar title the row sets.
        Object[][] rows = {
                {R.id.llTask, taskFragment.class, "Wallet"},
                {R.id.llNotification, content_frag.class, "Today Task"},
                {R.id.llTWallet, WalletFragment.class, "Redeem"},
                {R.id.llRequest, redem_his.class, "Redeem History"},
                {R.id.llLogout, redem_his.class, "My Group"},
                {R.id.llhome, ShareFragment.class, "Home"},
        };
        for (Object[] row : rows) {
            Fragment fragment = row((Integer) row[0]);
            assertEquals(row[1], fragment.getClass());
            assertEquals(row[2], title.getText().toString());
            // Both redem_his rows use one class and differ only by the edttext argument: a for My
            // Group and aa for Redeem History.
            if (fragment instanceof redem_his) {
                assertEquals(row[2].equals("My Group") ? "a" : "aa", fragment.getArguments().getString("edttext"));
            }
        }
        // The links and the share text need the activity's refer code, so the test waits until
        // refc holds the code this device was given.
        until(() -> code.equals(home.refc));
        // The History and Share rows start view intents and the Rate Us row a share chooser, each
        // read back from the started activities.
        row(R.id.llHistory);
        assertEquals("https://t.me/example_channel", nextStarted().getDataString());
        row(R.id.llShare);
        assertEquals("market://details?id=com.dorrelia", nextStarted().getDataString());
        row(R.id.llRateUs);
        assertSharedCode(code);
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondBackWithinTwoSeconds() throws Exception {
        signedUp("9876500041");
        home = Robolectric.buildActivity(home.class).setup().get();
        openDrawer();
        // With the drawer open, the first back only closes it and shows no exit toast.
        home.onBackPressed();
        idle(500);
        assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
        assertFalse(texts(home).contains("Press back again to exit"));

        // With the drawer closed, this back shows the exit toast and opens the two-second window.
        home.onBackPressed();
        idle(100);
        assertTrue(texts(home).contains("Press back again to exit"));
        Thread.sleep(2100); // the app times backs by the wall clock
        // The window has lapsed after the 2.1 s sleep, so this back only shows the toast again;
        // the next back, right after, finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
