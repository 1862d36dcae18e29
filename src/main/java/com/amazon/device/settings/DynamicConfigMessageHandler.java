package com.amazon.device.settings;

import android.content.Intent;
import android.util.Log;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.amazon.dcp.framework.AmazonIntentService;
import com.amazon.dcp.messaging.MessagingContract;
import com.amazon.dcp.messaging.MessagingHelper;
import com.amazon.dcp.messaging.Response;
import com.amazon.dcp.messaging.TodoV1Message;

/**
 * The <code>DynamicConfigMessageHandler</code> will process todo messages that originate
 * from the Dynamic Configuration service. Supported topics are SCFG SET and
 * SCFG DOWNLOAD.
 */
public class DynamicConfigMessageHandler extends AmazonIntentService {
    /**
     * The class name is passed to the superclass as the service's name.
     */
    public DynamicConfigMessageHandler() {
        super(DynamicConfigMessageHandler.class.getName());
    }

    /** Topic that indicates this is a dynamic configuration todo item. */
    public static final String DYN_CONFIG_TOPIC =
            MessagingContract.convertTypeActionToTopic("SCFG", "SET");

    /** Topic that indicates this is a request to download the settings from configuration service. */
    public static final String DOWNLOAD_SETTINGS_TOPIC =
            MessagingContract.convertTypeActionToTopic("SCFG", "DOWNLOAD");

    private final static String TAG = DynamicConfigMessageHandler.class.getName();

    @Override
    protected void protectedOnHandleIntent(Intent intent) {
        Log.i(TAG, "Processing dynamic config todo item");
        TodoV1Message todoItem = TodoV1Message.constructMessageFromIntent(intent);

        Response response;

        // A null message has no id to answer, so nothing is sent back.
        if (todoItem == null) {
            Log.e(TAG, "Failed to construct message from intent.");
            return;
        } else if (DOWNLOAD_SETTINGS_TOPIC.equals(todoItem.getTopic())) {
            handleDownloadSettingsTodoItem(todoItem);
            return;
        } else if (DYN_CONFIG_TOPIC.equals(todoItem.getTopic())) {
            response = handleDynamicConfigTodoItem(todoItem);
        } else {
            Log.e(TAG, "Unrecognized topic");
            response =
                    new Response(todoItem.getId(), 101, "Unrecognized topic");
        }
        // Reached only for the SET and unrecognized-topic branches, each of which has assigned the
        // response.
        MessagingHelper.respondTo(this, response);
    }

    private Response handleDynamicConfigTodoItem(TodoV1Message todoItem) {
        String value = todoItem.getTextValue();
        DynamicConfigPreferences prefs = new DynamicConfigPreferences(this);
        try {
            // Any DynamicConfigInvalidException becomes a 101 response that includes the exception
            // message, instead of leaving the service.
            prefs.processDynamicConfigMessage(value);
        } catch (DynamicConfigInvalidException e) {
            String responseDescription = "Failed Processing Dynamic Config Todo Item: " + e.getMessage();
            Log.e(TAG, responseDescription);
            return new Response(todoItem.getId(), 101, responseDescription);
        }
        String responseDescription = "Dynamic config preferences changed";
        Log.i(TAG, responseDescription);
        // Code 1 marks success, in contrast to the 101 used for every failure in this class.
        return new Response(todoItem.getId(), 1, responseDescription);
    }

    private void handleDownloadSettingsTodoItem(TodoV1Message todoItem) {
        // setPackage limits delivery to a service inside this app's own package.
        Intent intent = new Intent("com.amazon.dcp.settings.ACTION_FETCH_SETTING").setPackage(getPackageName());
        intent.putExtra("com.amazon.dcp.settings.EXTRA_TODO_ITEM_ID", todoItem.getId());
        startService(intent);
    }
}
