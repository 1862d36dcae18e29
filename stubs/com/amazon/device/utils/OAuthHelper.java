/*
 * Stand-in for the crash reporting library's OAuthHelper (com.amazon.device.utils): gives the access token crash
 * reports are sent with.
 */
package com.amazon.device.utils;

/**
 * Source of an OAuth access token.
 */
public interface OAuthHelper {

    String getAccessToken();
}
