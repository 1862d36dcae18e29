/*
 * Shows one setting's key with an editable value, both taken from the launching intent. When done
 * is tapped, a changed value is inserted into the settings content provider and the key is
 * returned to the caller. The result is RESULT_OK only when the text differs from the original;
 * otherwise it is RESULT_CANCELED and nothing is written.
 */
package com.amazon.device.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.dcp.settings.SettingsContract;

/**
 * Activity class to handle editing a key's value.
 */
public class SettingsEditActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(com.amazon.device.settings.redist.R.layout.setting_edit);

        final String namespace = this.getIntent().getStringExtra("namespace");
        final String key = this.getIntent().getStringExtra("key");
        // Must be non-null, since value.length() is called below to place the cursor.
        final String value = this.getIntent().getStringExtra("value");

        final TextView keyText = (TextView) this.findViewById(com.amazon.device.settings.redist.R.id.textview_key_edit);
        final EditText valueText = (EditText) this.findViewById(com.amazon.device.settings.redist.R.id.edittext_value_edit);
        final Button doneButton = (Button) this.findViewById(com.amazon.device.settings.redist.R.id.button_edit_complete);

        keyText.setText(key);
        valueText.setText(value);
        valueText.setSelection(value.length()); // Set cursor in the end

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int resultCode = RESULT_CANCELED;
                final String newValue = valueText.getText().toString();
                // Uses exact string equality, so adding a single trailing space counts as a change
                // and is written.
                if (!newValue.equals(value)) {
                    final ContentValues cv = SettingsManageHelper.getContentValues(namespace, key, newValue);
                    SettingsEditActivity.this.getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI, cv);
                    resultCode = RESULT_OK;
                }
                final Intent intent = new Intent();
                // The key is returned with either result code.
                intent.putExtra("key", key);
                SettingsEditActivity.this.setResult(resultCode, intent);
                SettingsEditActivity.this.finish();
            }
        });

    }

}
