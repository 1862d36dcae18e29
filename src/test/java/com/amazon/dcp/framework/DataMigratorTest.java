package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.device.settings.Helpers;
import com.amazon.device.settings.SettingsManageHelper;
import com.amazon.device.settings.SettingsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The settings provider takes over Settings.db from the data-migrator service on its first open.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigratorTest {
    static final String ACTION_BIND_DATA_MIGRATOR = "com.amazon.dcp.framework.action.BIND_DATA_MIGRATOR";

    /**
     * Installs the data-migrator service as another application's service that Android binds for its action.
     */
    static void installDataMigratorService(Application app) throws Exception {
        ComponentName name = new ComponentName("com.amazon.dcp", DataMigratorService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(ACTION_BIND_DATA_MIGRATOR));
        Intent bind = new Intent(ACTION_BIND_DATA_MIGRATOR).setComponent(name);
        DataMigratorService service = Robolectric.buildService(DataMigratorService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
    }

    /**
     * @return the file at the path in the data-migrator service's data directory, its parent created
     */
    static File remoteFile(Application app, String path) {
        File file = new File(app.getDir(DataMigratorService.DATA_DIRECTORY, Context.MODE_PRIVATE), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * @return the start intent of the forced settings fetch, or null if none was started
     */
    private static Intent startedForcedFetch(Application app) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (SettingsService.ACTION_FETCH_SETTING.equals(intent.getAction())
                    && intent.getBooleanExtra("com.amazon.dcp.settings.force_fetching", false)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void settingsServiceStartTakesOverSettingsDbAndDeletesItThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File remote = remoteFile(app, "databases/Settings.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(remote, null);
        db.execSQL("CREATE TABLE settings(namespace TEXT, key TEXT, value TEXT, PRIMARY KEY (namespace, key))");
        // The old settings turn remote settings off: the service takes them and fetches nothing.
        db.execSQL("INSERT INTO settings VALUES (?, ?, ?)",
                new Object[] {app.getPackageName(), SettingsManageHelper.REMOTE_SETTINGS_ENABLED, "false"});
        db.setVersion(1);
        db.close();
        installDataMigratorService(app);

        // A fetch trigger starts the service: its onCreate, on the main thread, opens the provider first.
        Helpers.runService(new Intent(SettingsService.ACTION_FETCH_SETTING).setPackage(app.getPackageName()));
        assertEquals(SettingsManageHelper.REMOTE_SETTINGS_ENABLED + "=false;", Helpers.read(app.getPackageName()));
        assertTrue(app.getDatabasePath("Settings.db").exists());
        assertFalse(remote.exists());
        assertNull(startedForcedFetch(app));
    }

    @Test
    public void serviceWithoutSettingsDbLeavesAnEmptyDatabaseAndFetchesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installDataMigratorService(app);

        assertEquals("", Helpers.read(app.getPackageName()));
        assertNull(startedForcedFetch(app));
    }

    @Test
    public void noServiceStartsAForcedFetch() {
        Application app = RuntimeEnvironment.getApplication();

        Helpers.read(app.getPackageName());
        assertNotNull(startedForcedFetch(app));
    }
}
