// Stand-in for the device's advertising-id (OAID) service: reports the identifier that the device itself gives.
package com.quicksdk.apiadapter.yiyuan;

import android.content.Context;
import android.provider.Settings;

public class MiitHelper {
	private final AppIdsUpdater updater;

	public MiitHelper(AppIdsUpdater updater) {
		this.updater = updater;
	}

	/** No vendor id service here: the device's own anonymous id stands for the OAID; VAID and AAID are not given. */
	public void getDeviceIds(Context context) {
		String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (updater != null) {
			updater.OnIdsAvalid(oaid, null, null);
		}
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid, String vaid, String aaid);
	}
}
