package com.amazon.dcp.framework;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains methods for asserting device network connectivity and types.
 */
public final class ConnectivityUtils {

    public static final int TYPE_ANY = -1;

    /**
     * The list of network types which are considered WAN
     */
    public static final List<Integer> TYPE_WAN =
            Arrays.asList(
                    ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_MOBILE_DUN,
                    ConnectivityManager.TYPE_MOBILE_HIPRI,
                    ConnectivityManager.TYPE_MOBILE_MMS,
                    ConnectivityManager.TYPE_MOBILE_SUPL,
                    ConnectivityManager.TYPE_WIMAX
            );

    private ConnectivityUtils() {
        // Don't allow instantiation
    }

    /**
     * Returns whether the Wifi network is connected.
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @return      Whether the Wifi network is connected.
     */
    public static boolean isWifiConnected(final ConnectivityManagerWrapper connectivityManager) {
        return isConnected(connectivityManager, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns whether any of the devices' WAN network types are connected.
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @return      Whether any of the devices' WAN network types are connected.
     */
    public static boolean isWanConnected(final ConnectivityManagerWrapper connectivityManager) {
        return isConnectedToAny(connectivityManager, TYPE_WAN.toArray(new Integer[TYPE_WAN.size()]));
    }

    /**
     * Returns whether any of the devices' network types are connected.
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @return      Whether any of the devices' network types are connected.
     */
    public static boolean isConnected(final ConnectivityManagerWrapper connectivityManager) {
        return isConnected(connectivityManager, TYPE_ANY);
    }

    /**
     * Returns whether any of the network types provided are connected.
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @param types     The network types to check for connectivity; may not be empty
     * @return      Whether any of the network types provided are connected.
     * @throws IllegalArgumentException if no types are provided
     */
    public static boolean isConnectedToAny(
            final ConnectivityManagerWrapper connectivityManager, final Integer... types) {

        Checks.checkNotEmpty(types, IllegalArgumentException.class, "types may not be empty");

        boolean connected = false;

        for (final int type : types) {
            if (isConnected(connectivityManager, type)) {
                connected = true;
                break;
            }
        }

        return connected;
    }

    /**
     * @param connectivityManager       {@link ConnectivityManagerWrapper}
     * @param type      Connectivity type - Same as "ConnectivityManager.TYPE_*"
     * @return          Whether the active network is connected and of the given type
     *                  ({@link #TYPE_ANY} matches any type)
     */
    public static boolean isConnected(final ConnectivityManagerWrapper connectivityManager, final int type) {

        final NetworkInfoWrapper wrapper = connectivityManager.getActiveNetworkInfo();

        return wrapper != null && wrapper.isConnected() && (TYPE_ANY == type || type == wrapper.getType());
    }

    public static boolean isConnectedToAny(final ConnectivityManagerWrapper connectivityManager,
                                           final List<String> types) {
        for (final String s : types) {
            final int networkType = Integer.valueOf(s);
            if (isConnected(connectivityManager, networkType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWanNetworkType(final String networkType) {
        return isWanNetworkType(Integer.valueOf(networkType));
    }

    public static boolean isWanNetworkType(final int networkType) {
        return TYPE_WAN.contains(networkType);
    }

    public static List<String> getWanNetworkTypesAsStrings() {
        final List<String> networkTypeStr = new ArrayList<String>();
        for (final Integer networkType : TYPE_WAN) {
            networkTypeStr.add(String.valueOf(networkType));
        }
        return networkTypeStr;
    }

}
