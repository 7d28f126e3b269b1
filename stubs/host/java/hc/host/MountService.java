package hc.host;

import android.os.storage.IMountService;

import java.io.File;

/**
 * Host stand-in for the device's mount service: unmounting the USB disk takes it out of the
 * volumes that the storage manager reports; the card stays.
 */
public class MountService extends IMountService.Stub {
	@Override
	public void unmountVolume(String mountPoint, boolean force, boolean removeEncryption) {
		if (new File(mountPoint).getAbsoluteFile().equals(HostPlugin.USB)) {
			HostPlugin.mount(HostPlugin.CARD);
		}
	}
}
