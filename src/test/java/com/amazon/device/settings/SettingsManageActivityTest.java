/*
 * Drives the manage screen of one namespace with background tasks run inline. The first test adds
 * a row and answers the edit screen with a changed value. It lets the row's highlight fade,
 * deletes the row through its confirmation dialog, and flips the remote settings toggle, which
 * writes "true" or "false" under the app's package namespace. The second test installs a provider
 * backed by a device defaults database. A setting over a default then offers Revert and falls back
 * to the default, while a setting with no default offers Delete. Most steps idle the main looper,
 * since loader results and provider broadcasts arrive there.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amazon.dcp.settings.SettingsContract;
import com.amazon.device.settings.redist.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The manage screen of one namespace: its rows joined with the device defaults, add, edit, delete, revert and
 * the remote settings toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsManageActivityTest {

    private static final String NS = "com.example.manage";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Loaders and the highlight task run their background part at once; results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void addsEditsDeletesRowsAndTogglesRemoteSettings() {
        Activity activity = open(NS);
        assertEquals(NS, ((TextView) activity.findViewById(R.id.namespace_for_keyvalue)).getText().toString());
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleButton);
        // On a fresh provider, the toggle starts checked.
        assertTrue(toggle.isChecked());

        ((EditText) activity.findViewById(R.id.edittext_key)).setText("color");
        ((EditText) activity.findViewById(R.id.edittext_value)).setText("red");
        activity.findViewById(R.id.button_add).performClick();
        // Idling lets the loader deliver the new row before row(activity, 0) reads the adapter.
        idle();
        assertEquals("red", Helpers.value(NS, "color"));
        View row = row(activity, 0);
        assertEquals("color", text(row, R.id.textview_key));
        assertEquals("red", text(row, R.id.textview_value));

        // The edit button only starts SettingsEditActivity. The test plays that screen's part by
        // storing "blue" itself and handing back the RESULT_OK intent with the key.
        row.findViewById(R.id.button_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("red", edit.getStringExtra(SettingsManageHelper.VALUE));
        Helpers.put(NS, "color", "blue");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra(SettingsManageHelper.KEY, "color"));
        // Advances the looper 100 ms so the highlight of the returned key can run and fade before
        // the background colour is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row = row(activity, 0);
        assertEquals("blue", text(row, R.id.textview_value));
        // The edited row's highlight has faded: it is drawn black again, as the others.
        assertEquals(Color.BLACK, ((ColorDrawable) row.getBackground()).getColor());

        Button delete = (Button) row.findViewById(R.id.button_delete);
        // A row with no device default behind it offers Delete, not Revert.
        assertEquals(SettingsManageHelper.DELETE, delete.getText().toString());
        delete.performClick();
        // Deletion waits for the dialog. confirm presses the positive button and idles, so the
        // toast and the reloaded empty list arrive.
        confirm();
        assertEquals(SettingsManageHelper.DELETE_SUCCESSFUL_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertNull(Helpers.value(NS, "color"));
        assertEquals(0, list(activity).getAdapter().getCount());

        // The click stores the new state at once; the value is read before any idle.
        toggle.performClick();
        assertEquals("false", Helpers.value(mApp.getPackageName(), SettingsManageHelper.REMOTE_SETTINGS_ENABLED));
        idle();
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("true", Helpers.value(mApp.getPackageName(), SettingsManageHelper.REMOTE_SETTINGS_ENABLED));
    }

    @Test
    public void revertsASettingOverADefaultButDeletesAPlainOne() {
        // A plain SQLite file built with the provider's own table schema, holding the default
        // "size"="small" for this namespace only.
        File defaults = new File(mApp.getCacheDir(), "defaults.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(defaults, null);
        db.execSQL(SettingsProvider.CREATE_TABLE_SETTINGS);
        db.execSQL("INSERT INTO settings VALUES (?, 'size', 'small')", new Object[] {NS});
        db.close();
        // Registered under the authority, so both the helpers' writes and the activity's queries
        // reach the provider that knows these defaults.
        SettingsProviderTest.DefaultsProvider provider = new SettingsProviderTest.DefaultsProvider();
        provider.mPath = defaults.getPath();
        provider.attachInfo(mApp, new ProviderInfo());
        ShadowContentResolver.registerProviderInternal(SettingsContract.AUTHORITY, provider);
        Helpers.put(NS, "size", "large");
        Helpers.put(NS, "weight", "9");
        // The setting wins because value() keeps the last row for a key, and the provider lists
        // defaults first.
        assertEquals("large", Helpers.value(NS, "size"));

        Activity activity = open(NS);
        // Two rows: "size", joined with its default, and "weight", which has none.
        assertEquals(2, list(activity).getAdapter().getCount());
        View size = row(activity, 0);
        assertEquals("large", text(size, R.id.textview_value));
        assertEquals(SettingsManageHelper.REVERT, text(size, R.id.button_delete));
        assertEquals(SettingsManageHelper.DELETE, text(row(activity, 1), R.id.button_delete));

        size.findViewById(R.id.button_delete).performClick();
        // The dialog title tells a revert apart from a delete.
        assertEquals("Revert Entry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        // After reverting, the provider gives the default "small" for "size" again.
        assertEquals("small", Helpers.value(NS, "size"));
        size = row(activity, 0);
        assertEquals("small", text(size, R.id.textview_value));
        // With only the default left there is nothing to revert, so the button is disabled.
        assertFalse(size.findViewById(R.id.button_delete).isEnabled());
    }

    private Activity open(String namespace) {
        Intent intent = new Intent(mApp, SettingsManageActivity.class)
                .putExtra(SettingsManageHelper.NAMESPACE, namespace);
        // setup runs the activity through create, start and resume; the idle after it lets the
        // loaders fill the list.
        Activity activity = Robolectric.buildActivity(SettingsManageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * getView with no recycled view builds a fresh row from the adapter's current data, so each
     * call reflects the latest load.
     */
    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
