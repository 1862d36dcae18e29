/*
 * Prints what the app's launcher screen shows instead of asserting anything. Optional system
 * properties first feed settings as SET_PREFERENCES service intents and a forced fetch intent,
 * each run through Helpers.runService. The package manager's launch intent names the activity
 * class, which is built and set up before the main looper is idled. print then walks the decor
 * view tree, writing visible text views and list rows with indentation.
 */
package com.amazon.device.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app the way Android does (Robolectric creates the manifest's Application, then this opens the
 * launcher activity) and prints what the screen shows. Run: mvn -B test -Dtest=AppLauncher
 * With -Dsettings="namespace/key=value;...", each entry is first sent to the app as a SET_PREFERENCES intent, as
 * another app on the device would send it; with -Dfetch=true, a forced ACTION_FETCH_SETTING follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // Async tasks then run on the calling thread, so their work is finished before the screen
        // is printed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With -Dsettings="ns/a=1;ns/b=2" this yields the entries "ns/a=1" and "ns/b=2"; an unset
        // property yields one empty entry, which the '=' check skips.
        for (String entry : System.getProperty("settings", "").split(";")) {
            if (entry.contains("=")) {
                // The key is the text before the first '=' and the value is everything after it,
                // so "ns/a=x=y" sends key "ns/a" and value "x=y".
                Helpers.runService(new Intent("com.amazon.dcp.action.SET_PREFERENCES")
                        .setPackage(context.getPackageName())
                        .putExtra("com.amazon.dcp.extra.PREFERENCE_KEY", entry.substring(0, entry.indexOf('=')))
                        .putExtra("com.amazon.dcp.extra.PREFERENCE_VALUE", entry.substring(entry.indexOf('=') + 1)));
            }
        }
        // Boolean.getBoolean is true only when the system property "fetch" equals "true", ignoring
        // case.
        if (Boolean.getBoolean("fetch")) {
            Helpers.runService(new Intent("com.amazon.dcp.settings.ACTION_FETCH_SETTING")
                    .setPackage(context.getPackageName())
                    .putExtra("com.amazon.dcp.settings.force_fetching", true));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class is loaded by name and must be an Activity; otherwise asSubclass
        // throws ClassCastException.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling lets posted work finish, so the printed views show the settled screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree recursively. A ListView prints its row count and then each adapter row one
     * level deeper, other groups recurse at the same indent, and only visible TextViews print a
     * line. A null adapter counts as 0 rows.
     */
    private static void print(View view, String indent) {
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            System.out.println(indent + "list, " + count + " rows:");
            for (int i = 0; i < count; i++) {
                // Rows are built from the adapter, with no recycled view, rather than taken from
                // the list's child views.
                print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
    }
}
