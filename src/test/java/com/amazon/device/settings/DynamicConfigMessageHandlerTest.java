package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.dcp.messaging.MessagingContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Todo items delivered to the handler the manifest names for them, answered through response broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigMessageHandlerTest {

    private static final String NS = "com.example.todo";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void scfgSetStoresSettingsAndAnswersSuccess() throws Exception {
        Intent response = deliver("item-1", "SCFG.SET", NS + "/first=1;" + NS + "/second=two");
        assertEquals("item-1", response.getStringExtra(MessagingContract.EXTRA_TODO_ITEM_ID));
        assertEquals(1, response.getIntExtra(MessagingContract.EXTRA_RESPONSE_CODE, -1));
        // Helpers.read returns the namespace's stored entries as "key=value;" pairs without the
        // namespace prefix.
        assertEquals("first=1;second=two;", Helpers.read(NS));
    }

    @Test
    public void malformedScfgSetAnswers101AndStoresNothing() throws Exception {
        // a key with two '/' after a good entry
        Intent response = deliver("item-2", "SCFG.SET", NS + "/first=1;" + NS + "/a/b=2");
        assertEquals(101, response.getIntExtra(MessagingContract.EXTRA_RESPONSE_CODE, -1));
        assertTrue(response.getStringExtra(MessagingContract.EXTRA_RESPONSE_DESCRIPTION),
                response.getStringExtra(MessagingContract.EXTRA_RESPONSE_DESCRIPTION).startsWith(
                        "Failed Processing Dynamic Config Todo Item: "));
        // The well-formed first entry is not stored either, so the item is accepted or rejected as
        // a whole; an empty string means nothing was written under NS.
        assertEquals("", Helpers.read(NS));
    }

    @Test
    public void scfgDownloadStartsSettingsServiceWithTheId() throws Exception {
        // A null return means no response broadcast was sent for this topic.
        assertNull(deliver("item-3", "SCFG.DOWNLOAD", null));
        Intent fetch = shadowOf(mApp).getNextStartedService();
        // The started intent is resolved through the package manager rather than read from its
        // component, so an implicit intent also passes if it resolves to SettingsService.
        assertEquals(SettingsService.class.getName(),
                mApp.getPackageManager().resolveService(fetch, 0).serviceInfo.name);
        assertEquals("item-3", fetch.getStringExtra(SettingsService.EXTRA_TODO_ITEM_ID));
    }

    @Test
    public void unknownTopicAnswers101() throws Exception {
        Intent response = deliver("item-4", "SCFG.OTHER", NS + "/first=1");
        assertEquals(101, response.getIntExtra(MessagingContract.EXTRA_RESPONSE_CODE, -1));
        assertEquals("Unrecognized topic", response.getStringExtra(MessagingContract.EXTRA_RESPONSE_DESCRIPTION));
        assertEquals("", Helpers.read(NS));
    }

    /**
     * Starts the service resolved for a todo item intent, and returns the last response broadcast, if any.
     */
    private Intent deliver(String id, String topic, String text) throws Exception {
        // setPackage keeps the intent within this app; the text extra may be null, as it is for
        // SCFG.DOWNLOAD.
        Intent intent = new Intent("com.amazon.dcp.messaging.action.TODO_ITEM_RECEIVED").setPackage(mApp.getPackageName())
                .putExtra(MessagingContract.EXTRA_TODO_ITEM_ID, id)
                .putExtra(MessagingContract.EXTRA_TOPIC, topic)
                .putExtra(MessagingContract.EXTRA_TEXT_VALUE, text);
        Helpers.runService(intent);
        // Returns null when the delivered item produced no response broadcast.
        return Helpers.lastResponse();
    }
}
