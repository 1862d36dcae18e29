/*
 * Shows the stored namespaces in a list and opens SettingsManageActivity for one of them. onCreate
 * sets up an empty SimpleCursorAdapter and starts a single loader, and the loader callbacks swap
 * the cursor from NAMESPACE_LIST_CONTENT_URI in and out of that adapter. Tapping a row passes that
 * row's namespace to the manage screen. The add button first validates the typed name with
 * SettingsManageHelper.inputValid. It then opens the manage screen on success or shows a toast on
 * failure.
 */
package com.amazon.device.settings;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.dcp.settings.SettingsContract;
import com.amazon.device.settings.redist.R;

/**
 * The class lists all namespaces. The user could add new namespaces or select an existing one to
 * start the SettingsManageActivity to manage configuration.
 */
public class SettingsNamespaceListActivity extends ListActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String[] CONTENT_COLUMNS = new String[]{SettingsManageHelper.NAMESPACE};
    /**
     * CursorAdapter needs an "_id" column, so the namespace is selected a second time under that
     * alias to supply one.
     */
    private static final String[] PROJECTIONS =
            new String[]{SettingsManageHelper.NAMESPACE, SettingsManageHelper.NAMESPACE +
                    " as " + SettingsManageHelper.BASE_COLUMN_ID};
    private ListView mNamespaceList;
    private SimpleCursorAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_namespace_list);
        mNamespaceList = getListView();
        mAdapter = createAdapter();
        mNamespaceList.setAdapter(mAdapter);
        // Loader id 0 is the only loader here, so onCreateLoader ignores the id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        Intent intent = new Intent(this, SettingsManageActivity.class);
        // The namespace is read from the row's displayed text, which the adapter fills from the
        // namespace column.
        String namespace = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
        intent.putExtra(SettingsManageHelper.NAMESPACE, namespace);
        EditText editText = (EditText) findViewById(R.id.edittext_namespace);
        editText.clearFocus();
        startActivityForResult(intent, 1);
    }

    /**
     * Triggered when "ADD" button clicked.
     *
     * @param view current view to handle the event.
     */
    public void addNamespaceButtonOnclick(View view) {
        EditText editText = (EditText) findViewById(R.id.edittext_namespace);
        String namespace = editText.getText().toString();
        // The field is cleared before validation, so it is emptied even when the input is
        // rejected.
        editText.getText().clear();
        editText.clearFocus();
        // For example, "a=b" gives INPUT_INVALID_CHARACTER, " app" gives INPUT_WHITESPACE, and a
        // blank string gives INPUT_EMPTY. Each of these leads to a toast.
        int resultCode = SettingsManageHelper.inputValid(namespace);
        if (resultCode == SettingsManageHelper.INPUT_VALID) {
            Intent intent = new Intent(this, SettingsManageActivity.class);
            intent.putExtra(SettingsManageHelper.NAMESPACE, namespace);
            // Nothing is inserted here. SettingsManageActivity writes the namespace only together
            // with a key added there.
            startActivityForResult(intent, 1);
        } else {
            Toast toast = Toast.makeText(this, SettingsManageHelper.getToastContent(resultCode),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
            toast.show();
        }
    }

    /**
     * Create adapter for listview in SettingsNamespaceListActivity.
     *
     * @return List of namespace as CONTENT_COLUMNS in database.
     */
    public SimpleCursorAdapter createAdapter() {
        // With flags 0 the adapter watches no content itself. The CursorLoader delivers fresh
        // cursors through onLoadFinished.
        return new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                CONTENT_COLUMNS, new int[]{android.R.id.text1}, 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new CursorLoader(this, SettingsContract.NAMESPACE_LIST_CONTENT_URI,
                PROJECTIONS, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Dropping the reference on reset stops the adapter from touching a cursor the loader is
        // about to close.
        mAdapter.swapCursor(null);
    }
}
