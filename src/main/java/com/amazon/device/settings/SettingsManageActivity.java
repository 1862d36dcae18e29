package com.amazon.device.settings;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amazon.dcp.settings.SettingsContract;
import com.amazon.device.settings.redist.R;

/**
 * The class manages configurations. Users will see a list of all configuration keys with their
 * following values and available buttons. There is also "remote settings enable" button
 * associated with this application.
 */
public class SettingsManageActivity extends ListActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int EDIT_SETTING_REQUEST_CODE = 0x0A;
    public static final int LISTVIEW_LOADER = 0;
    public static final int TOGGLE_BUTTON_LOADER = 1;

    // Value "sBackgroundColor" "sKeyHighlight" is related to highlight changing colors when user
    // delete an entry, those value indicate key and background color of the entry.
    private static String sKeyHighlight = null;

    // Initially the highlight color is opaque yellow.
    private static int sBackgroundColor = Color.YELLOW;

    private KeyValuePairAdapter mAdapter;
    private String mNamespace;
    private Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list_manage);
        mAdapter = new KeyValuePairAdapter(this, null, true);
        setListAdapter(mAdapter);
        mNamespace = getIntent().getStringExtra(SettingsManageHelper.NAMESPACE);
        initializeUI();
        hideKeyboardWhenTouchAreasExceptKeyboard();
        getLoaderManager().initLoader(LISTVIEW_LOADER, null, this);
        getLoaderManager().initLoader(TOGGLE_BUTTON_LOADER, null, this);
    }

    /**
     * Initialize UI to set namespace and toggle button.
     */
    public void initializeUI() {
        TextView namespaceText = (TextView) findViewById(R.id.namespace_for_keyvalue);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        namespaceText.setText(mNamespace);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setRemoteSettingsEnabled(true);
                } else {
                    setRemoteSettingsEnabled(false);
                }
            }
        });
    }

    /**
     * Triggered when "ADD" button clicked.
     *
     * @param view current view to handle the event.
     */
    public void addButtonAction(View view) {
        EditText keyEditText = (EditText) findViewById(R.id.edittext_key);
        EditText valueEditText = (EditText) findViewById(R.id.edittext_value);
        String newKey = keyEditText.getText().toString();
        String newValue = valueEditText.getText().toString();
        int resultCode = SettingsManageHelper.inputValid(newKey);
        if (resultCode == SettingsManageHelper.INPUT_VALID) {
            addAction(newKey, newValue);
        } else {
            showToast(SettingsManageHelper.getToastContent(resultCode));
        }
        keyEditText.getText().clear();
        valueEditText.getText().clear();
        hideKeyBoardandClearFocus();
    }

    /**
     * When users touch screen except the keyboard, the keyboard will be hidden automatically
     */
    public void hideKeyboardWhenTouchAreasExceptKeyboard() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoardandClearFocus();
                return false;
            }
        });
    }

    /**
     * Hide virtual keyboard and clear focus from current focused EditText string.
     */
    public void hideKeyBoardandClearFocus() {
        View focusedView = getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        focusedView.clearFocus();
    }

    /**
     * Display a toast.
     *
     * @param content toast display content.
     */
    public void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        if (content.equals(SettingsManageHelper.DELETE_FAILED_MESSAGE) || content.equals(
                SettingsManageHelper.DELETE_SUCCESSFUL_MESSAGE)) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 120);
        }
        mToast.show();
    }

    /**
     * Deletion alert for original config.
     *
     * @param key    key for the configuration.
     * @param action button action of the configuration.
     */
    public void deleteAction(final String key, final String action) {
        // an revert alert will be creat if action equals REVERT.
        AlertDialog.Builder alert =
                SettingsManageHelper.createAlert(this, SettingsManageHelper.REVERT.equals(
                        action) ? SettingsManageHelper.REVERT_ALERT : SettingsManageHelper.DELETE_ALERT);
        alert.setPositiveButton(SettingsManageHelper.YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Uri uri = SettingsManageHelper.getDeleteUri(mNamespace, key);
                int deleteRows = getContentResolver().delete(uri, null, null);
                if (SettingsManageHelper.DELETE.equals(action)) {
                    String toastDisplay =
                            deleteRows == 1 ? SettingsManageHelper.DELETE_SUCCESSFUL_MESSAGE :
                                    SettingsManageHelper.DELETE_FAILED_MESSAGE;
                    showToast(toastDisplay);
                }
                new ChangeColorTask(key).execute();
            }
        });
        alert.show();
    }

    /**
     * Edit action for the configuration.
     *
     * @param key   key for the configuration.
     * @param value value of the configuration.
     */
    public void editAction(String key, String value) {
        Intent intent = new Intent(this, SettingsEditActivity.class);
        intent.putExtra(SettingsManageHelper.NAMESPACE, mNamespace);
        intent.putExtra(SettingsManageHelper.KEY, key);
        intent.putExtra(SettingsManageHelper.VALUE, value);
        startActivityForResult(intent, EDIT_SETTING_REQUEST_CODE);
    }

    /**
     * Add new entry to the table.
     *
     * @param key   new configuration to be added.
     * @param value value for the new key.
     */
    public void addAction(String key, String value) {
        ContentValues values =
                SettingsManageHelper.getContentValues(mNamespace, key, value);
        getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI, values);
        new ChangeColorTask(key).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_SETTING_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // Received callback from edit activity with new key
                        new ChangeColorTask(data.getStringExtra(SettingsManageHelper.KEY)).execute();
                        break;
                    default:
                        // Do nothing
                }
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Enable remote settings by inserting package name and remote setting enabled.
     *
     * @param enable boolean checkedChange, true stands for enable, false stands for disable.
     */
    public void setRemoteSettingsEnabled(Boolean enable) {
        ContentValues values =
                SettingsManageHelper.getContentValues(getPackageName(), SettingsManageHelper.REMOTE_SETTINGS_ENABLED, String.valueOf(enable));
        getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI, values);
    }

    /**
     * Initialize the toggle button depending on the control table configuration state.
     */
    public void initRemoteButton() {
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        toggleButton.setChecked(
                SettingsManageHelper.remoteSettingsEnabled(getApplicationContext()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader loader;
        switch (id) {
            case LISTVIEW_LOADER:
                Uri namespaceUri =
                        Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_JOIN_URI, mNamespace);
                loader = new CursorLoader(this, namespaceUri, null, null, null, null);
                break;
            case TOGGLE_BUTTON_LOADER:
                Uri packageUri = Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, getPackageName());
                loader = new CursorLoader(this, packageUri,
                        new String[] { SettingsManageHelper.KEY, SettingsManageHelper.VALUE, "_ROWID_ AS " + SettingsManageHelper.BASE_COLUMN_ID },
                        null, null, null);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()) {
            case LISTVIEW_LOADER:
                mAdapter.swapCursor(cursor);
                break;
            case TOGGLE_BUTTON_LOADER:
                initRemoteButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        switch (cursorLoader.getId()) {
            case LISTVIEW_LOADER:
                mAdapter.swapCursor(null);
                break;
            default:
                break;
        }
    }

    /**
     * This task is executed when user action cause config changes on the listview which makes the
     * entry will first highlighted then change back to transparent. The changing color step is
     * based on HIGHLIGHT_TIME milliseconds.
     */
    public class ChangeColorTask extends AsyncTask<Void, Void, Void> {
        private String mHighlightRow;

        public ChangeColorTask(String key) {
            mHighlightRow = key;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = SettingsManageHelper.ALL_COLOR_ALPHA; i >= 0; i--) {
                final int alpha = i;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The last step clears the highlight, so that the row is drawn as the others again.
                        sKeyHighlight = (alpha == 0) ? null : mHighlightRow;
                        sBackgroundColor = Color.argb(alpha, SettingsManageHelper.YELLOW_COLOR_R,
                                SettingsManageHelper.YELLOW_COLOR_G,
                                SettingsManageHelper.YELLOW_COLOR_B);
                        mAdapter.notifyDataSetChanged();
                    }
                }, (SettingsManageHelper.ALL_COLOR_ALPHA - i) * SettingsManageHelper.HIGHLIGHT_TIME);
            }
            return null;
        }

        /**
         * Clears the highlighted key when the task finishes.
         *
         * @param result null at this time.
         */
        @Override
        protected void onPostExecute(Void result) {
            sKeyHighlight = null;
            // deactivate color state control value when task finished.
        }
    }

    private class KeyValuePairAdapter extends CursorAdapter {
        private final LayoutInflater mInflater;

        public KeyValuePairAdapter(Context context, Cursor c, Boolean autoRequery) {
            super(context, c, autoRequery);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return mInflater.inflate(R.layout.setting_key_value_row, null);
        }

        @Override
        public void bindView(final View view, Context context, Cursor cursor) {
            TextView tvKey = (TextView) view.findViewById(R.id.textview_key);
            TextView tvValue = (TextView) view.findViewById(R.id.textview_value);
            Button buttonDelete = (Button) view.findViewById(R.id.button_delete);
            Button buttonEdit = (Button) view.findViewById(R.id.button_edit);
            String defaultKey = cursor.getString(cursor.getColumnIndex(SettingsManageHelper.KEY_DEFAULT));
            String settingKey = cursor.getString(cursor.getColumnIndex(SettingsManageHelper.KEY_SETTING));
            String defaultValue = cursor.getString(cursor.getColumnIndex(SettingsManageHelper.VALUE_DEFAULT));
            String settingValue = cursor.getString(cursor.getColumnIndex(SettingsManageHelper.VALUE_SETTING));
            final String key = (defaultKey == null) ? settingKey : defaultKey;
            final String value = (settingValue == null) ? defaultValue : settingValue;
            final String action =
                    (defaultKey == null) ? SettingsManageHelper.DELETE : SettingsManageHelper.REVERT;
            tvKey.setText(key);
            tvValue.setText(value);
            buttonDelete.setText(action);
            buttonDelete.setEnabled(((defaultKey != null) && (settingValue != null)) || (defaultKey == null));
            if (key.equals(sKeyHighlight)) {
                view.setBackgroundColor(sBackgroundColor);
            } else {
                view.setBackgroundColor(Color.BLACK);
            }
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAction(key, action);
                }
            });
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAction(key, value);
                }
            });
        }
    }
}
