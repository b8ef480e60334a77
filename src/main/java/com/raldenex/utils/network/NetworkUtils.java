package com.raldenex.utils.network;

/**
 * Network state types and the listener for connectivity changes.
 */
public class NetworkUtils {

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_UNKNOWN, NETWORK_NO
    }
}
