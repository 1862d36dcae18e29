package com.amazon.dcp.framework;

/**
 * Event type for intents. Only its {@link Factory} is in use: {@link FrameworkModule} binds it so that it can be
 * injected.
 */
public class IntentEvent {

    /**
     * Injectable factory of IntentEvents.
     */
    public static class Factory {
    }
}
