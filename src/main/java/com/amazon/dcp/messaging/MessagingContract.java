package com.amazon.dcp.messaging;

/**
 * Contract between the messaging service and the handlers of its todo items: the intents that
 * deliver a todo item and carry back its response, and the topics.
 */
public final class MessagingContract {

    /**
     * Action of the broadcast answering a todo item, with the extras {@link #EXTRA_TODO_ITEM_ID},
     * {@link #EXTRA_RESPONSE_CODE} and {@link #EXTRA_RESPONSE_DESCRIPTION}.
     */
    public static final String ACTION_TODO_ITEM_RESPONSE =
            "com.amazon.dcp.messaging.action.TODO_ITEM_RESPONSE";

    /** Id of the todo item (String), an extra of the intent delivering it and of its response. */
    public static final String EXTRA_TODO_ITEM_ID = "com.amazon.dcp.messaging.extra.TODO_ITEM_ID";
    /** Topic of the todo item (String), see {@link #convertTypeActionToTopic(String, String)}. */
    public static final String EXTRA_TOPIC = "com.amazon.dcp.messaging.extra.TOPIC";
    /** Text value of the todo item (String). */
    public static final String EXTRA_TEXT_VALUE = "com.amazon.dcp.messaging.extra.TEXT_VALUE";
    /** Code of the response (int). */
    public static final String EXTRA_RESPONSE_CODE = "com.amazon.dcp.messaging.extra.RESPONSE_CODE";
    /** Description of the response (String). */
    public static final String EXTRA_RESPONSE_DESCRIPTION =
            "com.amazon.dcp.messaging.extra.RESPONSE_DESCRIPTION";

    /**
     * @param type Type of the todo item, e.g. "SCFG".
     * @param action Action of the todo item, e.g. "SET".
     * @return The topic of todo items of this type and action, e.g. "SCFG.SET".
     */
    public static String convertTypeActionToTopic(String type, String action) {
        return type + "." + action;
    }

    private MessagingContract() {
    }
}
