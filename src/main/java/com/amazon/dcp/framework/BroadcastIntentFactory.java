package com.amazon.dcp.framework;

import android.content.Intent;

/**
 * Creates {@link Intent}s to be sent as broadcasts.
 */
public final class BroadcastIntentFactory {
    private BroadcastIntentFactory() {
    }

    /**
     * @param action the broadcast action
     * @return a new Intent for the given action
     */
    public static Intent createIntent(final String action) {
        return new Intent(action);
    }
}
