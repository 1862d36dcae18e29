/*
 * Wraps an Android ConnectivityManager and forwards each call to it unchanged, except that
 * NetworkInfo results come back as NetworkInfoWrapper objects, with null staying null. The inner
 * manager comes from one of three constructors: looked up from a Context, injected directly, or
 * left null by the no-argument constructor.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

/**
 * A wrapper class for the {@link ConnectivityManager} android system service.
 */
public class ConnectivityManagerWrapper {

	/**
	 * The system manager every method delegates to; fixed at construction.
	 */
	private final ConnectivityManager mInner;

	public ConnectivityManagerWrapper() {
		this.mInner = null;
	}

	public ConnectivityManagerWrapper(final Context context) {
		// Fetches the service registered under Context.CONNECTIVITY_SERVICE and casts it to
		// ConnectivityManager.
		this.mInner = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

    /**
     * Guice uses this constructor when it builds the wrapper by injection.
     */
    @Inject
	public ConnectivityManagerWrapper(final ConnectivityManager inner) {
		this.mInner = inner;
	}

	public void setNetworkPreference(final int preference) {
		this.mInner.setNetworkPreference(preference);
	}

	public int getNetworkPreference() {
		return this.mInner.getNetworkPreference();
	}

	public NetworkInfoWrapper getActiveNetworkInfo() {
		final NetworkInfo inner = this.mInner.getActiveNetworkInfo();
		return wrapNetworkInfo(inner);
	}

	public NetworkInfoWrapper getNetworkInfo(final int networkType) {
		final NetworkInfo inner = this.mInner.getNetworkInfo(networkType);
		return wrapNetworkInfo(inner);
	}

	public NetworkInfoWrapper[] getAllNetworkInfo() {
		final NetworkInfo[] inner = this.mInner.getAllNetworkInfo();
		// The result has the same length as the inner array, and each slot is wrapped separately,
		// so null entries stay null at the same index.
		final NetworkInfoWrapper[] retval = new NetworkInfoWrapper[inner.length];
		for (int i = 0; i < inner.length; i++) {
			retval[i] = wrapNetworkInfo(inner[i]);
		}
		return retval;
	}

	private NetworkInfoWrapper wrapNetworkInfo(final NetworkInfo inner) {
		// Passing null through rather than wrapping it lets callers such as
		// ConnectivityUtils.isConnected treat a missing network as not connected.
		return (inner == null) ? null : new NetworkInfoWrapper(inner);
	}

	public int startUsingNetworkFeature(final int networkType, final String feature) {
		return this.mInner.startUsingNetworkFeature(networkType, feature);
	}

	public int stopUsingNetworkFeature(final int networkType, final String feature) {
		return this.mInner.stopUsingNetworkFeature(networkType, feature);
	}

	public boolean requestRouteToHost(final int networkType, final int hostAddress) {
		return this.mInner.requestRouteToHost(networkType, hostAddress);
	}

	public boolean getBackgroundDataSetting() {
		return this.mInner.getBackgroundDataSetting();
	}
}
