package com.ralvafen.android;

import android.app.Activity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the backend stand-in, lets
 * Robolectric create the manifest's Application, launches the launcher activity, follows the
 * activities the app starts, then prints the shown screen's text and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Backend stand-in: " + AppDriver.startServer().getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application created: RalvaFenApplication.onCreate done");
        // -Dqualifiers=sw600dp-land starts it on a tablet in landscape
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        Activity shown = new AppDriver().launch();
        if (shown == null) {
            return;
        }
        System.out.println("Shown screen: " + shown.getClass().getName());
        for (String text : AppDriver.visibleText(shown)) {
            System.out.println("  " + text);
        }
        File png = AppDriver.screenshot(shown, new File("target/screenshot.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
