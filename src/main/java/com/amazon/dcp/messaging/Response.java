package com.amazon.dcp.messaging;

/**
 * The response of a handler to a todo item.
 */
public class Response {
    private final String mTodoItemId;
    private final int mCode;
    private final String mDescription;

    /**
     * @param todoItemId Id of the todo item answered.
     * @param code Result code (e.g. 1 for success).
     * @param description Text describing the result.
     */
    public Response(String todoItemId, int code, String description) {
        mTodoItemId = todoItemId;
        mCode = code;
        mDescription = description;
    }

    public String getTodoItemId() {
        return mTodoItemId;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }
}
