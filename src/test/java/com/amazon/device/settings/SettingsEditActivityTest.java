/*
 * Opens the edit screen with namespace, key and value extras, edits the value field and presses
 * done. A changed value is written to the settings provider, and the activity finishes with
 * RESULT_OK and the key in its result intent. Pressing done on an unchanged value gives
 * RESULT_CANCELED and leaves the provider as it was.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.device.settings.redist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The edit screen the manage screen opens for one setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditActivityTest {

    private static final String NS = "com.example.edit";

    @Test
    public void doneStoresAChangedValueAndCancelsAnUnchangedOne() {
        // The starting value comes only from the intent extras; the provider holds nothing for
        // "color" until done is pressed.
        Activity activity = open("red");
        assertEquals("color", ((TextView) activity.findViewById(R.id.textview_key_edit)).getText().toString());
        ((EditText) activity.findViewById(R.id.edittext_value_edit)).setText("blue");
        activity.findViewById(R.id.button_edit_complete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The manage screen test hands back a result of this shape, with the key, to highlight the
        // edited row.
        assertEquals("color", shadowOf(activity).getResultIntent().getStringExtra(SettingsManageHelper.KEY));
        assertEquals("blue", Helpers.value(NS, "color"));

        // Reopened with the value now stored, so done finds nothing changed.
        activity = open("blue");
        activity.findViewById(R.id.button_edit_complete).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("blue", Helpers.value(NS, "color"));
    }

    private static Activity open(String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsEditActivity.class)
                .putExtra(SettingsManageHelper.NAMESPACE, NS)
                .putExtra(SettingsManageHelper.KEY, "color")
                .putExtra(SettingsManageHelper.VALUE, value);
        return Robolectric.buildActivity(SettingsEditActivity.class, intent).setup().get();
    }
}
