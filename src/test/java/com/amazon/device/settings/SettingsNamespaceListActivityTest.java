/*
 * Launches the activity that the package manager gives as the app's launch intent, and checks the
 * namespace list, adding a namespace, and name validation. The list shows the settings provider's
 * namespaces, sorted, with each one once. Tapping a namespace or adding a valid name starts the
 * manage screen with the namespace as an extra. A refused name starts nothing and shows a toast
 * naming the rule it broke.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.settings.redist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen: the namespaces the settings provider holds, adding a namespace, and opening the manage screen
 * of one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsNamespaceListActivityTest {

    @Before
    public void runTasksInline() {
        // Loaders run their background part at once; results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listsEachNamespaceOnceAndOpensATappedOne() {
        // Written out of order and with "com.example.b" twice, so the expected list proves both
        // sorting and deduplication.
        Helpers.put("com.example.b", "k", "v");
        Helpers.put("com.example.a", "k", "v");
        Helpers.put("com.example.b", "j", "v");
        Activity activity = launch();
        // Idling lets the loader's cursor reach the list adapter before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1))
                    .getText().toString());
        }
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), shown);

        // Position 1 holds "com.example.b" once the list is sorted.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("com.example.b",
                shadowOf(activity).getNextStartedActivity().getStringExtra(SettingsManageHelper.NAMESPACE));
    }

    @Test
    public void addingANamespaceOpensItsManageScreen() {
        // A valid name opens the manage screen straight away.
        Intent manage = add(launch(), "com.example.added");
        assertEquals(SettingsManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("com.example.added", manage.getStringExtra(SettingsManageHelper.NAMESPACE));
    }

    @Test
    public void refusesEmptyNamesSeparatorsAndOuterWhitespace() {
        Activity list = launch();
        // A refused name leaves no started activity, so add returns null. The toast then tells
        // which check failed: empty input, an "=" in the name, or leading whitespace.
        assertNull(add(list, ""));
        assertEquals(SettingsManageHelper.INPUT_EMPTY_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(add(list, "a=b"));
        assertEquals(SettingsManageHelper.INPUT_INVALID_CHARACTER_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(add(list, " a"));
        assertEquals(SettingsManageHelper.INPUT_WHITESPACE_MESSAGE, ShadowToast.getTextOfLatestToast());
    }

    /**
     * @return the manifest's launcher activity, started as the launcher starts it
     */
    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checking the resolved component ties the test to the manifest's launcher entry and not
        // only to the class.
        assertEquals(SettingsNamespaceListActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsNamespaceListActivity.class, launch).setup().get();
    }

    private static Intent add(Activity list, String namespace) {
        ((EditText) list.findViewById(R.id.edittext_namespace)).setText(namespace);
        list.findViewById(R.id.button_add_namespace).performClick();
        // getNextStartedActivity consumes the intent it returns, so each add sees only the
        // activity its own click started, or null.
        return shadowOf(list).getNextStartedActivity();
    }
}
