/*
 * Robolectric tests that write component states through ComponentDebugState and read them back,
 * both through that helper and straight through the application's content resolver on the
 * component's table URI. The first test checks how rows with different keys share one table. The
 * second checks resolver update, delete and getType on a component table, and that a table never
 * written behaves as empty.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Component states kept by ComponentDebugStateProvider, a table per component and a column per key.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentDebugStateProviderTest {

    /**
     * Builds the helper for a component on the test application's content resolver.
     */
    @SuppressWarnings("deprecation")
    private static ComponentDebugState state(String component) {
        Application app = RuntimeEnvironment.getApplication();
        return new ComponentDebugState(app.getContentResolver(), component);
    }

    @Test
    public void stateWithTwoKeysThenAThirdIsQueriedBack() throws Exception {
        ComponentDebugState sync = state("Sync");
        ContentValues two = new ContentValues();
        two.put("status", "running");
        two.put("attempts", "2");
        sync.addOrUpdateRow(null, "first", two).get();
        ContentValues third = new ContentValues();
        third.put("error", "none");
        sync.addOrUpdateRow(null, "second", third).get();

        // Row "first" never had "error" set, so it reads back null there while row "second" holds
        // it.
        ContentValues first = sync.getRow(null, "first");
        assertEquals("running", first.getAsString("status"));
        assertEquals("2", first.getAsString("attempts"));
        assertNull(first.getAsString("error"));
        assertEquals("none", sync.getRow(null, "second").getAsString("error"));
        Cursor all = sync.query(null, null, null, null, null);
        assertEquals(2, all.getCount());
        // There is one column per key in first-seen order after "id": status and attempts from row
        // first, then error from row second.
        assertEquals(Arrays.asList("id", "status", "attempts", "error"), Arrays.asList(all.getColumnNames()));
        all.close();
    }

    @Test
    public void updateDeleteAndTypeGoThroughToTheComponentTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentDebugState sync = state("Sync");
        Uri table = Uri.withAppendedPath(ComponentDebugStateProvider.AUTHORITY_URI, "Sync");
        sync.setState("state", "Running").get();
        sync.setState("phase", "upload").get();

        ContentValues stopped = new ContentValues();
        stopped.put("value", "NotRunning");
        // The state's key is the row's id and its value sits in the "value" column, so exactly one
        // matching row is updated.
        assertEquals(1, app.getContentResolver().update(table, stopped, "id = ?", new String[] {"state"}));
        assertEquals("NotRunning", sync.getState("state"));
        sync.deleteState("phase").get();
        assertNull(sync.getState("phase"));
        assertEquals("NotRunning", sync.getState("state"));
        assertEquals("vnd.android.cursor.dir/" + ComponentDebugStateProvider.ROW_MIME_SUBTYPE,
                app.getContentResolver().getType(table));

        // A component with no table gives an empty cursor, not null, and deletes nothing.
        Uri unknown = Uri.withAppendedPath(ComponentDebugStateProvider.AUTHORITY_URI, "Unknown");
        Cursor none = app.getContentResolver().query(unknown, null, null, null, null);
        assertEquals(0, none.getCount());
        none.close();
        assertEquals(0, app.getContentResolver().delete(unknown, null, null));
    }
}
