package com.pritelor.hexun.testing;

import android.app.Activity;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.GuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app from its launcher activity (through AppContext), in Robolectric, against the stand-ins;
 * prints each screen reached and the text it shows. On a fresh install: Splash, Guide (its start button tapped), Login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void start() {
        Activity screen = Screens.launch();
        while (true) {
            System.out.println(screen.getClass().getSimpleName() + ": " + Screens.text(screen));
            if (screen instanceof GuideActivity) {
                System.out.println("  (tap start)");
                Screens.click(screen, R.id.guide_startbtn);
            } else if (!screen.isFinishing()) {
                return;
            }
            screen = Screens.next();
        }
    }
}
