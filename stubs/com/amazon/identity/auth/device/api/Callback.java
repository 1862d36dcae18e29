// Stand-in for the sign-in services' (MAP, LWA) result callback: the callers here pass none and wait on the result.
package com.amazon.identity.auth.device.api;

/**
 * Told the result of a sign-in service request.
 */
public interface Callback {
}
