/*
 * Brings up activities the way the system would. launch() asks the package manager for the app's
 * launch Intent, and start() builds the activity any Intent names through Robolectric, running it
 * to resumed and visible. MantraPlayerTest uses both to reach MA and then MPA. The start test
 * prints the launcher's title, then every text and list row found in a depth-first walk of its
 * view tree.
 */
package com.zaldafen.allgod_goddessmantraaudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher does: the activity that the manifest
 * names for the launcher, on the app's own resources. Then it prints what that screen shows. The
 * README's start command runs it; the test run leaves it out, since it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the manifest's launcher activity and returns it, set up and shown. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The Intent comes from the manifest's launcher entry, so the tests follow whichever
        // activity the manifest names rather than naming MA.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that intent names, with that intent, and returns it set up and shown. */
    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the Intent's component name, so an Intent without an explicit
        // component fails here. setup() runs create, start, post-create, resume and visible in
        // order.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("== " + screen.getTitle() + " (" + screen.getLocalClassName() + ") ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // AdapterView is tested before ViewGroup because it is one. Its rows are printed from the
        // adapter, numbered from 1, instead of walking its child views.
        if (view instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) view;
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println((i + 1) + ". " + rows.getItemAtPosition(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
