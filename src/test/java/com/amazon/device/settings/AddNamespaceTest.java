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

import com.amazon.dcp.settings.SettingsContract;
import com.amazon.device.settings.redist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a namespace on the launcher screen and opening its manage screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNamespaceTest {

    @Before
    public void runTasksInline() {
        // Loaders run their background part at once; results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void addingANamespaceOpensItsManageScreen() {
        Activity list = launch();
        Intent manage = add(list, "com.example.added");
        assertEquals(SettingsManageActivity.class.getName(), manage.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SettingsManageActivity.class, manage).setup().get();
        assertEquals("com.example.added",
                ((TextView) activity.findViewById(R.id.namespace_for_keyvalue)).getText().toString());
    }

    @Test
    public void tappingANamespaceOpensItsManageScreen() {
        RuntimeEnvironment.getApplication().getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI,
                SettingsManageHelper.getContentValues("com.example.tapped", "k", "v"));
        Activity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("com.example.tapped",
                shadowOf(activity).getNextStartedActivity().getStringExtra(SettingsManageHelper.NAMESPACE));
    }

    @Test
    public void refusesEmptyNamesSeparatorsAndOuterWhitespace() {
        Activity list = launch();
        assertNull(add(list, ""));
        assertEquals(SettingsManageHelper.INPUT_EMPTY_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(add(list, "a=b"));
        assertEquals(SettingsManageHelper.INPUT_INVALID_CHARACTER_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(add(list, "a;b"));
        assertEquals(SettingsManageHelper.INPUT_INVALID_CHARACTER_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(add(list, " a"));
        assertEquals(SettingsManageHelper.INPUT_WHITESPACE_MESSAGE, ShadowToast.getTextOfLatestToast());
    }

    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SettingsNamespaceListActivity.class, launch).setup().get();
    }

    private static Intent add(Activity list, String namespace) {
        ((EditText) list.findViewById(R.id.edittext_namespace)).setText(namespace);
        list.findViewById(R.id.button_add_namespace).performClick();
        return shadowOf(list).getNextStartedActivity();
    }
}
