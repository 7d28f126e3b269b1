/*
 * Starts the measuring screen Act_Sample10 on a fresh simulated Device and checks what the first
 * launch sets up: the title, the stored defaults and the card's database file. It also checks the
 * theme chosen by the nZhuTi extra, and that a start without a device number finishes.
 */
package hc.u9ceshen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.host.Device;
import hc.host.DeviceRunner;
import hc.host.HostPlugin;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.util.SpUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(DeviceRunner.class)
public class StartTest {

	@Test
	public void launcherStartShowsDefaultProjectAndComponent() {
		Act_Sample10 activity = new Device().launch("U9-0001").get();

		assertFalse(activity.isFinishing());
		assertEquals("工程：默认工程   构件：构件1",
				((TextView) activity.findViewById(R.id.zview_act_comm_title)).getText().toString());
		// first start wrote the defaults and made the card's folders and database
		assertEquals("默认工程", SpUtils.getSpString("project_name"));
		assertEquals(100, SpUtils.getSpInt("measure_point_distance"));
		// The database is created on the simulated card under HostPlugin.CARD.
		assertTrue(new File(HostPlugin.CARD, "HC-U9/DB/User.db").exists());
	}

	@Test
	public void launcherThemeReachesTheWindow() {
		Device device = new Device();
		// Theme 1 is passed as an extra alongside the device's launch intent.
		Act_Sample10 activity = Robolectric.buildActivity(Act_Sample10.class,
				device.launchIntent("U9-0001").putExtra("nZhuTi", 1)).setup().get();
		// the black theme's window background, not the manifest's white one
		GradientDrawable background = (GradientDrawable) activity.getWindow().getDecorView().getBackground().getCurrent();
		assertEquals(Color.BLACK, background.getColors()[0]);
	}

	@Test
	public void startWithoutDeviceNumberFinishes() {
		// A launch with a null device number ends the screen at once.
		assertTrue(new Device().launch(null).get().isFinishing());
	}
}
