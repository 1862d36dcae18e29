package com.amazon.dcp.messaging;

import android.content.Intent;

/**
 * A todo item delivered by the messaging service.
 */
public class TodoV1Message {
    private final String mId;
    private final String mTopic;
    private final String mTextValue;

    private TodoV1Message(String id, String topic, String textValue) {
        mId = id;
        mTopic = topic;
        mTextValue = textValue;
    }

    /**
     * @param intent Intent delivering the todo item (action
     *        com.amazon.dcp.messaging.action.TODO_ITEM_RECEIVED).
     * @return The todo item, or null if the intent has no id or no topic.
     */
    public static TodoV1Message constructMessageFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String id = intent.getStringExtra(MessagingContract.EXTRA_TODO_ITEM_ID);
        String topic = intent.getStringExtra(MessagingContract.EXTRA_TOPIC);
        if (id == null || topic == null) {
            return null;
        }
        return new TodoV1Message(id, topic, intent.getStringExtra(MessagingContract.EXTRA_TEXT_VALUE));
    }

    public String getId() {
        return mId;
    }

    public String getTopic() {
        return mTopic;
    }

    public String getTextValue() {
        return mTextValue;
    }
}
