package com.telmelia.mkc;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, under Robolectric with the stand-in API running, and prints
 * what its first screen shows (README: "Start"). Not run by plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubApi.start();
        Activity screen = Screens.firstScreen();
        System.out.println(screen.getClass().getSimpleName() + " shows: "
                + String.join(" | ", Screens.texts(screen.getWindow().getDecorView())));
    }
}
