/*
 * Drives SSODataMigratorService through the SSODataMigrator interface that its onBind returns. In
 * the first test two shared-preference files are written at the paths DataMigratorTest.remoteFile
 * gives, and a data-migrator service is installed. Each store is then fetched as a
 * ParcelFileDescriptor and read back as text, and after confirmDataMigrated both files must be
 * gone. The second test installs no migrator service and expects the first store call to throw
 * RemoteException.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * SSO takes over its stores from the data-migrator service through SSODataMigratorService.
 */
@RunWith(RobolectricTestRunner.class)
public class SSODataMigratorServiceTest {

    /**
     * Reads the whole descriptor as UTF-8; AutoCloseInputStream closes the ParcelFileDescriptor
     * together with the stream when the try block ends, so each handed-over store is released once
     * it has been read.
     */
    private static String read(ParcelFileDescriptor pfd) throws Exception {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void handsOverBothStoresAndDeletesThemOnConfirmation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File protectionStore = DataMigratorTest.remoteFile(app, "shared_prefs/dcp.only.protected.store.xml");
        File anonymousStore = DataMigratorTest.remoteFile(app,
                "shared_prefs/com.amazon.dcp.sso.AnonymousAccountCredentials.SHARED_PREFS.xml");
        FileUtils.writeStringToFile(protectionStore, "<map>protected</map>", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(anonymousStore, "<map>anonymous</map>", StandardCharsets.UTF_8);
        // Without this call there is no service to take the stores from, which is the case the
        // second test exercises.
        DataMigratorTest.installDataMigratorService(app);

        Intent intent = new Intent(app, SSODataMigratorService.class);
        ServiceController<SSODataMigratorService> controller =
                Robolectric.buildService(SSODataMigratorService.class, intent).create();
        // asInterface on a binder from the same process returns the local stub itself, so the
        // calls below run in-process on the service's implementation.
        SSODataMigrator migrator = SSODataMigrator.Stub.asInterface(controller.get().onBind(intent));

        assertEquals("<map>protected</map>", read(migrator.getDcpProtectionStore()));
        assertEquals("<map>anonymous</map>", read(migrator.getAnonymousCredentialsStore()));
        // The two existence checks after this call tie the deletion of both store files to the
        // confirmation.
        migrator.confirmDataMigrated();
        assertFalse(protectionStore.exists());
        assertFalse(anonymousStore.exists());
        // Ends the service lifecycle once all assertions have passed.
        controller.destroy();
    }

    @Test
    public void noMigratorServiceFailsTheCallWithRemoteException() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSODataMigratorService.class);
        SSODataMigratorService service = Robolectric.buildService(SSODataMigratorService.class, intent).create().get();
        SSODataMigrator migrator = SSODataMigrator.Stub.asInterface(service.onBind(intent));
        try {
            migrator.getDcpProtectionStore();
            // This line is reached only if no exception was thrown; the empty catch makes
            // RemoteException the passing outcome.
            fail();
        } catch (RemoteException expected) {
        }
    }
}
