// Stand-in for the sign-in service's (MAP) start-up. No sign-in service runs here, so there is nothing to start.
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Starts the sign-in library in an application.
 */
public final class MAPInit {

    private MAPInit() {
    }

    public static MAPInit getInstance(Context context) {
        return new MAPInit();
    }

    public void initialize() {
    }
}
