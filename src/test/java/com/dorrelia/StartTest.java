/*
 * Drives the app's entry screens under Robolectric and checks where each one sends the user. Two
 * tests set or clear stored records with write, start the app and compare the launched activity's
 * class, then read back values the launch stored. The others build MainActivity or login directly,
 * press a labelled button with click, and take the started intent from nextStarted.
 */
package com.dorrelia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void newDeviceOnEmptyDatabaseIsSeededAndGoesToLogin() throws Exception {
        // Clearing these three paths makes the device look new, so the launch has to seed
        // totaluser, this user's record and the referral entry.
        write("totaluser", null);
        write("user/123", null);
        write("ref/" + CODE, null);
        assertEquals(login.class.getName(), startApp().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The progress dialog must already be dismissed once login is the launched screen.
        assertFalse(dialog.isShowing());
        assertEquals("73624", read("totaluser/refercode"));
        assertEquals("0", read("user/123/income"));
        assertEquals("0", read("user/123/R"));
        assertEquals("123", read("ref/" + CODE));
    }

    @Test
    public void signedUpDeviceGoesHome() throws Exception {
        write("user/" + device + "/income", "5");
        assertEquals(new_Home.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void googleSignupToastsThenOpensSignup() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the intent the launch itself started, so the later nextStarted returns the one the
        // button caused.
        nextStarted();
        click(activity, "Sign up with Google");
        // After 999 ms no toast exists yet, and one more millisecond shows it, so the toast
        // appears exactly 1000 ms after the click.
        idleFor(999);
        assertEquals(0, ShadowToast.shownToastCount());
        idleFor(1);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Google Signup Success", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertTrue(((LinearLayout) toast.getView()).getChildAt(0) instanceof ImageView);
        assertEquals(signup.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginOpensSignupAndClosesOnReturn() throws Exception {
        ActivityController<login> controller = Robolectric.buildActivity(login.class).setup();
        click(controller.get(), "Sign up");
        Intent started = nextStarted();
        assertEquals(signup.class.getName(), started.getComponent().getClassName());
        assertFalse(controller.get().isFinishing());
        // Pausing and resuming stands for coming back from signup, and login finishes only then.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
