/*
 * Checks the sign-up screen against the database. Invalid input is refused with a toast and no
 * user record. A valid refer code creates the user, takes the next refer code and credits the
 * referrer. The second part has another sign-up claim a code between the app's read and its write,
 * and expects the app to move on to the next free code.
 */
package com.dorrelia;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTest {

    @Test
    public void refusalsToastAndWriteNothing() throws Exception {
        // Each row holds the name, number, refer code and expected toast; an empty name, a
        // five-digit number, an empty code and an unknown code are each refused.
        String[][] refusals = {
                {"", "9876543210", CODE, "Enter Valid Name"},
                {"Asha", "98765", CODE, "Enter Valid Number"},
                {"Asha", "9876543210", "", "if you don't have refer code then use 1234"},
                {"Asha", "9876543210", "999999999", "Enter Valid Refer code"},
        };
        startApp();
        for (String[] refusal : refusals) {
            ShadowToast.reset();
            signUp(refusal[0], refusal[1], refusal[2]);
            until(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(refusal[3], ShadowToast.getTextOfLatestToast());
            // The toast uses a custom view whose first child is an icon.
            assertTrue(((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0) instanceof ImageView);
            // Nothing is written under user for this device after a refusal.
            assertNull(read("user/" + device));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signupWithKnownCodeWritesUserAndCreditsReferrer() throws Exception {
        // Sets the referral bonus to 10 points for this test.
        write("totaluser/income", "10");
        startApp();
        int referrerIncome = Integer.parseInt((String) read("user/123/income"));
        int referrerR = Integer.parseInt((String) read("user/123/R"));
        signup activity = signUp("Asha", "9876500001", CODE);
        // Waits for both the new code's ref entry and a change in the referrer's R, since the two
        // are written separately.
        until(() -> read("ref/" + await("user/" + device + "/referid")) != null
                && !read("user/123/R").equals(String.valueOf(referrerR)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Map<String, Object> user = (Map<String, Object>) read("user/" + device);
        int code = Integer.parseInt((String) user.get("referid"));
        assertEquals("Asha", user.get("name"));
        assertEquals("9876500001", user.get("number"));
        // A new user starts with income 5 and zero R and W, and By holds the referrer's account
        // id.
        assertEquals("5", user.get("income"));
        assertEquals("0", user.get("R"));
        assertEquals("0", user.get("W"));
        assertEquals("123", user.get("By"));
        assertEquals(device, read("ref/" + code));
        assertEquals(String.valueOf(code), read("totaluser/refercode"));
        assertTrue(((Map<String, Map<String, Object>>) read("team/123")).values().stream().anyMatch(entry ->
                "9876500001".equals(entry.get("studentName")) && "15% Level Income".equals(entry.get("studentPhoneNumber"))));
        // The referrer gains the 10-point bonus on both income and R.
        assertEquals(String.valueOf(referrerIncome + 10), read("user/123/income"));
        assertEquals(String.valueOf(referrerR + 10), read("user/123/R"));
        assertFalse(activity.isFinishing());
        // The screen finishes after 1 s of clock, not at once.
        idleFor(1000);
        assertTrue(activity.isFinishing());

        String second = useDevice(device + "-2");
        signUp("Ravi", "9876500002", CODE);
        // Bounded to 15 s on the wall clock; it exits as soon as the main looper has work queued.
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5); // until the app's read of the refer code has come back
        }
        new Firebase(f_link.link + "totaluser/refercode").setValue(String.valueOf(code + 1)); // meanwhile another device signs up
        new Firebase(f_link.link + "ref/" + (code + 1)).setValue("another");
        until(() -> second.equals(read("ref/" + read("user/" + second + "/referid"))));
        // With code+1 taken in between, the second device is expected to get code+2 and to leave
        // the other device's ref entry alone.
        assertEquals(String.valueOf(code + 2), read("user/" + second + "/referid"));
        assertEquals("another", read("ref/" + (code + 1)));
        // Clears the bonus so that later tests see no bonus setting.
        write("totaluser/income", null);
    }
}
