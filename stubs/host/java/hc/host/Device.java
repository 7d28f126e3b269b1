package hc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import hc.u9ceshen.activity.Act_Sample10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host stand-in for the device's launcher (package com.u8x), which also hosts the acquisition
 * service: is installed with a launcher activity (what Base_App.openApp opens on quit), hands
 * {@link InstrumentService} to bindService, registers the USB disk's documents provider
 * ({@link UsbDocumentsProvider}) and starts Act_Sample10 as the launcher does, with the
 * extras strDevNo, Voice and nZhuTi.
 */
public class Device {
	public static final String LAUNCHER = "com.u8x";
	public final InstrumentService service = new InstrumentService();
	public final Application app = RuntimeEnvironment.getApplication();

	public Device() {
		ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".Launcher");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(LAUNCHER, LAUNCHER + ".AcquisitionService"), service);
		Robolectric.buildContentProvider(UsbDocumentsProvider.class).create(UsbDocumentsProvider.info());
	}

	/** The launcher's intent; a null devNo leaves the device number out. */
	public Intent launchIntent(String devNo) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, Act_Sample10.class.getName());
		if (devNo != null)
			intent.putExtra("strDevNo", devNo);
		return intent.putExtra("Voice", false).putExtra("nZhuTi", 0);
	}

	public ActivityController<Act_Sample10> launch(String devNo) {
		ActivityController<Act_Sample10> controller = Robolectric.buildActivity(Act_Sample10.class, launchIntent(devNo)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
