package com.dorrelia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric (not one of the tests): launches MainActivity on a device with the id
 * -Ddevice (a new one by default) and prints the screen it reaches, its activity and visible texts.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // -Ddevice picks an existing device id; without it the fresh id from host() is kept.
        useDevice(System.getProperty("device", device));
        Intent next = startApp();
        // Builds whichever activity MainActivity routed to, from the started intent's class name.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + texts(screen));
    }
}
