/*
 * Resolves the launcher activity from the package manager's launch intent for the app's own
 * package, as a device launcher would, then sets it up and advances the main looper so that posted
 * and delayed work runs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start in its host here, Robolectric: it creates MyApplication, launches the launcher
 * activity and runs the main looper for ten seconds. Not part of the tests: the README's start
 * command runs it, with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest without a launcher activity gives a null intent, and this assert names that
        // cause instead of a NullPointerException on the next line.
        assertNotNull("no launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }
}
