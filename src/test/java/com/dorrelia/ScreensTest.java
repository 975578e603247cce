/*
 * Covers the smaller screens. Updates shows the notice at noti/1, or a default, and links home. A
 * denied read still closes its progress dialog and toasts the error. Demo writes a sample entry
 * under his, and install_test just opens.
 */
package com.dorrelia;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ScreensTest extends AppTest {

    /** Opens the updates screen once it has read the database. */
    updates openUpdates() throws Exception {
        updates activity = Robolectric.buildActivity(updates.class).setup().get();
        // The latest dialog is the loading one the screen opened; it is dismissed once the
        // database answers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> !dialog.isShowing());
        return activity;
    }

    @Test
    public void updatesShowTheNoticeAndOpenHome() throws Exception {
        // Writing null deletes the notice, so the default text shows.
        write("noti/1", null);
        assertEquals("No updates yet", ((TextView) openUpdates().findViewById(R.id.noti)).getText().toString());
        write("noti/1", "Double points today");
        updates activity = openUpdates();
        assertEquals("Double points today", ((TextView) activity.findViewById(R.id.noti)).getText().toString());
        click(activity, "Home");
        assertEquals(home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedReadClosesTheSpinnerAndSaysWhy() throws Exception {
        write("noti/1", "Double points today");
        // These rules on the server deny every read but still allow writes.
        rules("{\"rules\": {\".read\": false, \".write\": true}}");
        try {
            assertEquals("No updates yet", ((TextView) openUpdates().findViewById(R.id.noti)).getText().toString());
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores open rules even on failure, since later tests share the server.
            rules("{\"rules\": {\".read\": true, \".write\": true}}");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void demoInsertsASampleStudent() throws Exception {
        Robolectric.buildActivity(demo.class).setup();
        assertEquals("Data Inserted Successfully into Firebase Database", ShadowToast.getTextOfLatestToast());
        // his holds entries under generated keys, so any entry carrying the sample values passes.
        until(() -> ((Map<String, Map<String, Object>>) await("his")).values().stream().anyMatch(entry ->
                "sample_user".equals(entry.get("studentName")) && "5550000000".equals(entry.get("studentPhoneNumber"))));
    }

    @Test
    public void installTestOpens() {
        install_test activity = Robolectric.buildActivity(install_test.class).setup().get();
        // The content view holds exactly one root view.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
