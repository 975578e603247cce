/*
 * Exercises the new_Home screen, whose buttons put fragments into framelay in place of main_lay;
 * back returns to the home layout. Each test signs a device up, then drives one fragment and
 * checks what it reads from or writes to the database. The areas covered are task counts and the
 * task Go picks, wallet balances, redeeming, and the history and team lists. Database values are
 * points stored as strings; the screens show rupees at 50 points each, as the wallet and withdraw
 * checks bear out.
 */
package com.dorrelia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    new_Home home;

    /** Opens the home screen and taps one of its buttons; the fragment it puts in the frame. */
    Fragment show(String button) {
        // Builds the activity once per test and reuses it, so later buttons act on the same screen
        // after back.
        if (home == null) {
            home = Robolectric.buildActivity(new_Home.class).setup().get();
        }
        click(home, button);
        // Lets the fragment transaction posted by the click run.
        idleFor(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.framelay);
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeButtonsShowTheirScreensAndPages() throws Exception {
        String code = signedUp("9876500010");
        // Each entry holds the button text, the fragment class expected in framelay, and the title
        // shown.
        Object[][] buttons = {
                {"Today's Task", content_frag.class, "Task"},
                {"Wallet", taskFragment.class, "Wallet"},
                {"Withdraw", WalletFragment.class, "Withdraw"},
                {"History", redem_his.class, "History"},
                {"My Team", redem_his.class, "My Team"},
        };
        for (Object[] button : buttons) {
            assertEquals(button[1], show((String) button[0]).getClass());
            assertEquals(button[2], text(R.id.titlea));
            // A shown fragment hides main_lay and shows framelay; back swaps them again and resets
            // the title.
            assertEquals(View.VISIBLE, home.findViewById(R.id.framelay).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.main_lay).getVisibility());
            home.onBackPressed();
            assertEquals("Home", text(R.id.titlea));
            assertEquals(View.VISIBLE, home.findViewById(R.id.main_lay).getVisibility());
        }
        // The links and the share need refc, loaded from the database, to match this device's
        // code.
        until(() -> code.equals(home.refc));
        String[][] pages = {
                {"Earn More", "https://promo-blog.example/pocket-money-for-2019/"},
                {"Terms", "https://promo-blog.example/privacy-policy/"},
                {"Channel", "https://t.me/example_updates_channel"},
                {"Rate Us", "market://details?id=com.dorrelia"},
        };
        for (String[] page : pages) {
            // Each link button starts a view intent for its page, read back from the started
            // activities.
            click(home, page[0]);
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page[1], intent.getDataString());
        }
        click(home, "Share");
        assertSharedCode(code);
    }

    @Test
    public void todaysTaskSetsCountsOnFirstVisitAndGoStartsAnImpression() throws Exception {
        signedUp("9876500011");
        show("Today's Task");
        // The first visit writes 0 to both task counters for a new device.
        until(() -> "0".equals(read("task/" + device + "/total")));
        assertEquals("0", read("task/" + device + "/view"));
        until(() -> text(R.id.imptxt).equals("0") && text(R.id.click).equals("0") && text(R.id.install).equals("0"));
        click(home, "Go");
        Intent intent = nextStarted();
        assertEquals(main_earn.class.getName(), intent.getComponent().getClassName());
        // With no work done, Go starts the impression task, type i.
        assertEquals("i", intent.getStringExtra("type"));
    }

    @Test
    public void taskRulesPickImpressionClickInstallOrDone() throws Exception {
        signedUp("9876500012");
        show("Today's Task");
        await("task/" + device + "/total");
        // Clicks are shown as total capped at 2 and installs as the rest, and view is shown as is;
        // for example, total 5 shows 2 clicks and 3 installs.
        String[][] rules = {
                // view, total, the impressions, clicks and installs shown, what Go does
                {"12", "0", "12 0 0", "ii"},
                {"12", "1", "12 1 0", "i"},
                {"24", "2", "24 2 0", "i"},
                {"36", "2", "36 2 0", "iii"},
                {"48", "4", "48 2 2", "i"},
                {"72", "5", "72 2 3", "iii"},
                {"72", "6", "72 2 4", "Today TaskCompleted"},
                {"80", "6", "80 2 4", "Today TaskCompleted"},
        };
        for (String[] rule : rules) {
            write("task/" + device + "/view", rule[0]);
            write("task/" + device + "/total", rule[1]);
            // Counters are written directly, and Go is tapped only once the screen shows all three
            // numbers.
            until(() -> rule[2].equals(text(R.id.imptxt) + " " + text(R.id.click) + " " + text(R.id.install)));
            // Cleared so that a done row's toast cannot be mistaken for an earlier one.
            ShadowToast.reset();
            click(home, "Go");
            if (rule[3].startsWith("i")) {
                assertEquals(rule[3], nextStarted().getStringExtra("type"));
            } else {
                assertEquals(rule[3], ShadowToast.getTextOfLatestToast());
                // A finished day starts no activity.
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
    }

    @Test
    public void walletShowsIncomeRAndWInRupees() throws Exception {
        signedUp("9876500013");
        write("user/" + device + "/income", "250");
        write("user/" + device + "/R", "100");
        write("user/" + device + "/W", "25");
        show("Wallet");
        // Income 250, R 100 and W 25 points show as 5.0, 2.0 and 0.5, each divided by 50.
        until(() -> text(R.id.total).equals("5.0"));
        assertEquals("2.0", text(R.id.rbal));
        assertEquals("0.5", text(R.id.wbal));
        // Keeps the total view to check that it stops following the database once closed: income
        // set to 500 afterwards leaves it at 5.0.
        TextView closed = home.findViewById(R.id.total);
        home.onBackPressed();
        write("user/" + device + "/income", "500");
        assertEquals("5.0", closed.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void redeemFromTwoHundredFiftyPoints() throws Exception {
        signedUp("9876500014");
        show("Withdraw");
        View request = home.findViewById(R.id.req);
        // A new user's 5 sign-up points are Rs 0.1, below the 5 rupee minimum, so the request
        // stays disabled.
        until(() -> text(R.id.errort).equals("Your Have Rs 0.1 balance. You can make request of 5rs"));
        assertFalse(request.isEnabled());
        write("user/" + device + "/W", "100");
        write("user/" + device + "/income", "249");
        // W is not counted: 249 points give 4.98, one point short.
        until(() -> text(R.id.errort).equals("Your Have Rs 4.98 balance. You can make request of 5rs"));
        assertFalse(request.isEnabled());
        write("user/" + device + "/income", "250");
        // At 250 points the text names the registered number and the request is enabled.
        until(() -> text(R.id.errort).equals("Request 5rs Paytm cash to 9876500014"));
        assertTrue(request.isEnabled());
        request.performClick();
        assertEquals("Redem Success", ShadowToast.getTextOfLatestToast());
        // Redeeming moves the 250 points from income to W, which goes from 100 to 350.
        until(() -> "0".equals(read("user/" + device + "/income")) && "350".equals(read("user/" + device + "/W")));
        // Entries sit under generated keys, so the first child's map is read; the redeem entry is
        // keyed by the phone number.
        Map<String, Object> redeem = (Map<String, Object>) ((Map<String, Object>) await("redems/" + device)).values().iterator().next();
        assertEquals("5rs Paytm", redeem.get("9876500014"));
        // The history entry reuses the StudentDetails fields: studentName holds the number and
        // studentPhoneNumber holds the text.
        Map<String, Object> history = (Map<String, Object>) ((Map<String, Object>) await("his/" + device)).values().iterator().next();
        assertEquals("9876500014", history.get("studentName"));
        assertEquals("5rs to Paytm", history.get("studentPhoneNumber"));
    }

    @Test
    public void historyAndTeamListTheirEntries() throws Exception {
        String code = signedUp("9876500015");
        String user = device;
        StudentDetails redeem = new StudentDetails();
        redeem.setStudentName("9876500015");
        redeem.setStudentPhoneNumber("5rs to Paytm");
        // The object is written as a map of its bean properties under a fixed key.
        write("his/" + user + "/first", redeem);
        // A second device signs up with this code so that an entry appears under team for the
        // first device.
        useDevice(user + "-friend");
        signUp("Ravi", "9876500016", code);
        await("team/" + user);
        // Switches back so the screens read this device's history and team.
        useDevice(user);
        show("History");
        until(() -> texts(home).contains("9876500015\n5rs to Paytm\n"));
        home.onBackPressed();
        show("My Team");
        // Each row shows its two texts in order: the number, then the level income label.
        until(() -> texts(home).contains("9876500016\n15% Level Income\n"));
    }
}
