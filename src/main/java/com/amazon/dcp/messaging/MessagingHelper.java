package com.amazon.dcp.messaging;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers for the handlers of todo items.
 */
public final class MessagingHelper {

    /**
     * Sends the response to a todo item back to the messaging service, as the broadcast
     * {@link MessagingContract#ACTION_TODO_ITEM_RESPONSE}.
     *
     * @param context Context to send the broadcast with.
     * @param response The response.
     */
    public static void respondTo(Context context, Response response) {
        Intent intent = new Intent(MessagingContract.ACTION_TODO_ITEM_RESPONSE);
        intent.putExtra(MessagingContract.EXTRA_TODO_ITEM_ID, response.getTodoItemId());
        intent.putExtra(MessagingContract.EXTRA_RESPONSE_CODE, response.getCode());
        intent.putExtra(MessagingContract.EXTRA_RESPONSE_DESCRIPTION, response.getDescription());
        context.sendBroadcast(intent);
    }

    private MessagingHelper() {
    }
}
