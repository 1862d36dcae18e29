// Stand-in for the sign-in services' (MAP, LWA) result callback.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Told the result of a sign-in service request.
 */
public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle error);
}
