/*
 * Wraps WifiManager and ConnectivityManager in one shared instance to query Wi-Fi state and to
 * enable or disable saved networks by SSID. SSIDs are compared after all double quotes are
 * stripped, so "Home" with quotes matches Home. connectToNetwork and disconnectFromNetwork both
 * search getConfiguredNetworks. Each returns false when Wi-Fi is off, the SSID is null or no saved
 * entry matches. getCurrentSsid returns the marker "0x" when the SSID is null, and isConnected
 * treats that marker as not connected.
 */
package com.zenlavik.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiHelper {
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private static WifiHelper instance;

	private WifiHelper(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The class lock ensures only one instance is built. Services are taken from the application
	 * context, and the context passed to later calls is ignored.
	 */
	public static WifiHelper getInstance(Context context) {
		synchronized (WifiHelper.class) {
			if (instance == null) {
				instance = new WifiHelper(context.getApplicationContext());
			}
		}
		return instance;
	}

	private String intToIp(int i) {
		return String.format("%d.%d.%d.%d", (i & 0xff), (i >> 8 & 0xff),
				(i >> 16 & 0xff), (i >> 24 & 0xff));
	}

	/**
	 * check whether wifi is enabled
	 * 
	 * @return boolean true if wifi is enabled
	 */
	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Connect to a known network
	 * 
	 * @param ssid
	 *            the ssid to connect to
	 * @return boolean true if the network was found among the configured
	 *         networks and enabled
	 */
	public boolean connectToNetwork(String ssid) {
		if (!isWifiEnabled() || ssid == null) {
			return false;
		}

		ArrayList<WifiConfiguration> activeEntries = new ArrayList<WifiConfiguration>();
		List<WifiConfiguration> configEntries = getConfiguredNetworks();
		int targetNetworkId = -1;

		if (configEntries != null) {
			Iterator<WifiConfiguration> iterator = configEntries.iterator();
			WifiConfiguration wifiConfig;

			while (iterator.hasNext()) {
				wifiConfig = iterator.next();

				// Entries that are current or enabled are remembered so they can be switched back
				// on after the target is enabled.
				if (wifiConfig.status == WifiConfiguration.Status.CURRENT
						|| wifiConfig.status == WifiConfiguration.Status.ENABLED) {
					activeEntries.add(wifiConfig);
				}

				if (wifiConfig.SSID == null) {
					continue;
				}

				// If several saved entries match, the last one in the list wins.
				if (wifiConfig.SSID.replace("\"", "").equals(
						ssid.replace("\"", ""))) {
					targetNetworkId = wifiConfig.networkId;
				}
			}
		}

		if (targetNetworkId == -1) {
			return false;
		}

		// The true flag asks the platform to disable all other networks while it connects to the
		// target.
		wifiManager.enableNetwork(targetNetworkId, true);

		// re-enable the previously active networks without disabling others
		for (WifiConfiguration oldConfig : activeEntries) {
			wifiManager.enableNetwork(oldConfig.networkId,
					false);
		}

		return true;
	}

	/**
	 * set whether wifi is enable
	 * 
	 * @param enable
	 *            set to true enable wifi adapter
	 * @return boolean true if successfully set
	 */
	public boolean setWifiEnabled(boolean enable) {
		return wifiManager.setWifiEnabled(enable);
	}

	/**
	 * check whether the active network is connected and a wifi ssid is known
	 * 
	 * @return boolean true if connected
	 */
	public boolean isConnected() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean connectedToWifi = (networkInfo != null)
				&& (networkInfo.getState() == NetworkInfo.State.CONNECTED);
		boolean notGarbage = true;

		// The active network may be of any type. Only the "0x" marker from getCurrentSsid is
		// rejected here.
		if (connectedToWifi && (getCurrentSsid().equals("0x"))) {
			notGarbage = false;
		}

		return (connectedToWifi && notGarbage);
	}

	public boolean disconnectFromNetwork(String ssid) {
		if (ssid == null || !isWifiEnabled()) {
			return false;
		}

		List<WifiConfiguration> configEntries = getConfiguredNetworks();

		if (configEntries != null) {
			Iterator<WifiConfiguration> iterator = configEntries.iterator();
			WifiConfiguration wifiConfig;

			while (iterator.hasNext()) {
				wifiConfig = iterator.next();

				if (wifiConfig.SSID == null) {
					continue;
				}

				if (wifiConfig.SSID.replace("\"", "").equals(
						ssid.replace("\"", ""))) {
					// Only the first matching entry is disabled before returning.
					wifiManager.disableNetwork(wifiConfig.networkId);
					return true;
				}
			}
		}
		return false;
	}

	public String getCurrentSsid() {
		String ssid = wifiManager.getConnectionInfo().getSSID();
		if (ssid != null) {
			ssid = ssid.replace("\"", "");
		} else {
			ssid = "0x";
		}
		return ssid;
	}

	public int getRssi() {
		return wifiManager.getConnectionInfo().getRssi();
	}

	public String getMacAddress() {
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public String getGatewayIp() {
		return intToIp(wifiManager.getDhcpInfo().gateway);
	}

	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	public boolean startScan() {
		return wifiManager.startScan();
	}

	public List<WifiConfiguration> getConfiguredNetworks() {
		return wifiManager.getConfiguredNetworks();
	}
}
