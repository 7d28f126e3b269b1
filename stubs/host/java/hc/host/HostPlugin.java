package hc.host;

import android.os.UserHandle;
import android.os.storage.IMountService;
import android.os.storage.StorageVolume;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/**
 * Host stand-in, not part of the app: what the instrument's Android device gives the app before
 * Base_App.onCreate runs, set up anew for every Robolectric run. Volume 0 is the card and volume 1
 * the USB disk (folders under target/device/storage, emptied at each start), whose size and free
 * space StatFs reports as those of the disk they are on; the tick sound gets
 * media info so that MediaPlayer.create succeeds; the "mount" system service is {@link MountService}.
 */
public class HostPlugin implements TestEnvironmentLifecyclePlugin {
	public static final File STORAGE = new File("target/device/storage").getAbsoluteFile();
	public static final File CARD = new File(STORAGE, "sdcard");
	public static final File USB = new File(STORAGE, "udisk");
	/** Names the app process of the current run; a JVM-wide property, seen from every run's loader. */
	static final String PROCESS = "hc.host.process";

	@Override
	public void onSetupApplicationState() {
		System.setProperty(PROCESS, String.valueOf(System.nanoTime()));
		delete(STORAGE);
		CARD.mkdirs();
		USB.mkdirs();
		mount(CARD, USB);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40, 0));
		ShadowServiceManager.addBinderService("mount", IMountService.class, new MountService());
	}

	/** Makes the storage manager report exactly these volumes, in this order. */
	static void mount(File... roots) {
		ShadowStorageManager storage = new ShadowStorageManager();
		storage.resetStorageVolumeList();
		for (File root : roots) {
			StorageVolume volume = new StorageVolumeBuilder(root.getName(), root, root.getName(),
					UserHandle.of(0), "mounted").build();
			storage.addStorageVolume(volume);
			int block = ShadowStatFs.BLOCK_SIZE;
			ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / block), (int) (root.getFreeSpace() / block),
					(int) (root.getUsableSpace() / block));
		}
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
