package com.amazon.device.settings;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.dcp.settings.SettingsContract;

/**
 * Helper class for creating uri, setting parameters and showing the toasts and alerts.
 */
public final class SettingsManageHelper {

    public static final String NAMESPACE = "namespace";
    public static final String KEY_SETTING = "settingKey";
    public static final String KEY_DEFAULT = "defaultKey";
    public static final String VALUE_SETTING = "settingValue";
    public static final String VALUE_DEFAULT = "defaultValue";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String BASE_COLUMN_ID = "_id";
    public static final String REMOTE_SETTINGS_ENABLED = "remote_setting_enabled";

    public static final String DELETE_FAILED_MESSAGE = "Delete failed.";
    public static final String DELETE_SUCCESSFUL_MESSAGE = "Deleted successfully.";

    public static final String INPUT_EMPTY_MESSAGE =
            "Input cannot be empty, please input again.";
    public static final String INPUT_INVALID_CHARACTER_MESSAGE =
            "Input cannot contains \"=\" or \";\", please input again";
    public static final String INPUT_WHITESPACE_MESSAGE =
            "Your input cannot begin or end with any whitespaces, please input again.";

    public static final int REVERT_ALERT = 1;
    public static final int DELETE_ALERT = 0;
    public static final int INPUT_EMPTY = 1;
    public static final int INPUT_INVALID_CHARACTER = 2;
    public static final int INPUT_WHITESPACE = 3;
    public static final int INPUT_VALID = 0;

    // Yellow values used for highlight.
    public static final int ALL_COLOR_ALPHA = 0xFF;
    public static final int YELLOW_COLOR_R = 0xFF;
    public static final int YELLOW_COLOR_G = 0xFF;
    public static final int YELLOW_COLOR_B = 0x00;

    // The whole time of entry highlight in milliseconds.
    public static final int TOTAL_TIME_HIGHLIGHT = 1500;
    // Actively change the alpha number(yellow to transparent) for every 5 milliseconds.
    public static final int HIGHLIGHT_TIME = 5;

    // Action string if key value can be deleted.
    public static final String DELETE = "Delete";
    // Action string if key value can be reverted.
    public static final String REVERT = "Revert";

    // Action string for alert if reverting.
    public static final String YES = "Yes";

    /**
     * Determine a valid URI based on namespace and key.
     *
     * @param namespace package name
     * @param key key value.
     * @return URI for management data.
     */
    public static Uri getDeleteUri(String namespace, String key) {
        return Uri.withAppendedPath(
                Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace), key);
    }

    /**
     * Convert namespace, key and value into ContentValues type for querying from database.
     *
     * @param namespace package name
     * @param key key of the setting.
     * @param value value of the setting.
     * @return valid information after converting based on information.
     */
    public static ContentValues getContentValues(String namespace, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(SettingsManageHelper.NAMESPACE, namespace);
        values.put(SettingsManageHelper.KEY, key);
        values.put(SettingsManageHelper.VALUE, value);
        return values;
    }

    /**
     * Judge the keys are valid or not. If the keys are not valid, error message will appear.
     *
     * @param input namespace or key typed by the user.
     * @return valid number for current key.
     */
    public static int inputValid(String input) {
        if (input == null || input.trim().isEmpty()) {
            return INPUT_EMPTY;
        }
        if (input.contains(";") || input.contains("=")) {
            return INPUT_INVALID_CHARACTER;
        }
        if (!input.trim().equals(input)) {
            return INPUT_WHITESPACE;
        }
        return INPUT_VALID;
    }

    /**
     * Get the toast message for an invalid input result code.
     *
     * @param resultCode valid number converted before.
     * @return alert message string.
     */
    public static String getToastContent(int resultCode) {
        String toastMessage;
        switch (resultCode) {
            case INPUT_EMPTY:
                toastMessage = INPUT_EMPTY_MESSAGE;
                break;
            case INPUT_INVALID_CHARACTER:
                toastMessage = INPUT_INVALID_CHARACTER_MESSAGE;
                break;
            case INPUT_WHITESPACE:
                toastMessage = INPUT_WHITESPACE_MESSAGE;
                break;
            default:
                throw new IllegalArgumentException("ERROR: unrecognized error code.");
        }
        return toastMessage;
    }

    /**
     * When users delete an entry, alert will automatically pop up based on the judgment
     * of alertType.
     *
     * @param context activity context.
     * @param alertType int alert type to be specified.
     * @return Alert builder to add delete click handler.
     */
    public static AlertDialog.Builder createAlert(Context context, int alertType) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        switch (alertType) {
            case DELETE_ALERT:
                // Builds a warning delete message to alert box.
                alert.setTitle("Delete Entry").setMessage("This will delete the setting. Are you "
                        + "sure?");
                break;
            case REVERT_ALERT:
                // Builds a warning revert message to alert box.
                alert.setTitle("Revert Entry").setMessage("This will revert to the device default "
                        + "value. Are you sure?");
                break;
            default:
                break;
        }
        alert.setNegativeButton("Cancel", null);
        return alert;
    }

    /**
     * Query the database to see whether remote settings is enabled or not.
     *
     * @param context activity context
     * @return boolean of remote_setting_enabled.
     */
    public static boolean remoteSettingsEnabled(Context context) {
        Uri packageUri = Uri.withAppendedPath(
                SettingsContract.VALUES_CONTENT_URI, context.getPackageName());
        Cursor cursor = context.getContentResolver().query(packageUri, new String[]{KEY, VALUE},
                null, null, null);

        if (cursor == null) {
            return true;
        }

        try {
            while (cursor.moveToNext()) {
                if (REMOTE_SETTINGS_ENABLED.equals(
                        cursor.getString(cursor.getColumnIndex(KEY)))) {
                    return Boolean.parseBoolean(
                            cursor.getString(cursor.getColumnIndex(SettingsManageHelper.VALUE)));
                }
            }
        } finally {
            cursor.close();
        }

        return true;
    }

    private SettingsManageHelper() {
    }

}
