// Stand-in for QuickSDK's config store: the values that QuickSDK puts in at start-up and those an adapter adds.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	private final Map<String, String> values = new HashMap<String, String>();

	public static AppConfig getInstance() {
		return instance;
	}

	public synchronized String getConfigValue(String key) {
		return values.get(key);
	}

	public synchronized void addConfigValue(String key, String value) {
		values.put(key, value);
	}

	public String getChannelType() {
		return getConfigValue("channel_type");
	}

	public String getProductCode() {
		return getConfigValue("product_code");
	}
}
