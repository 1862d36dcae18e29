package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.dcp.settings.SettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen: the namespaces the settings provider holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsNamespaceListActivityTest {

    @Test
    public void listsEachNamespaceOnce() {
        ContentValues[] rows = new ContentValues[3];
        String[][] settings = {{"com.example.b", "k"}, {"com.example.a", "k"}, {"com.example.b", "j"}};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = SettingsManageHelper.getContentValues(settings[i][0], settings[i][1], "v");
        }
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(SettingsContract.VALUES_CONTENT_URI, rows);
        // The loader's background part runs at once; its result arrives on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(SettingsNamespaceListActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1))
                    .getText().toString());
        }
        assertEquals(SettingsNamespaceListActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), shown);
    }
}
