/*
 * Robolectric tests that drive the measuring screen (Act_Sample10) against a simulated Device,
 * whose service sends frames with a head wave at service.transitUs. The tests change that value,
 * advance time with run, and then read results from the screen's text views, the singleton beans
 * and the command the service last received. Each test starts through collecting() or openT0().
 * These helpers launch the screen, pass through settings and start collection, and they set the
 * activity and paraSet fields that later steps read. drag and findOverlay reach into the views and
 * window manager to simulate touches and to detect the search overlay.
 */
package hc.u9ceshen;

import static hc.u9ceshen.Ui.click;
import static hc.u9ceshen.Ui.hold;
import static hc.u9ceshen.Ui.holdUntil;
import static hc.u9ceshen.Ui.idle;
import static hc.u9ceshen.Ui.run;
import static hc.u9ceshen.Ui.text;
import static hc.u9ceshen.Ui.touch;
import static hc.u9ceshen.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hc.u8x_cesheng.R;

import hc.host.Device;
import hc.host.DeviceRunner;
import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.activity.Act_ParaSet10_Senior_T0;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.math.AMath_LF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(DeviceRunner.class)
public class CollectTest {
	/**
	 * JUnit builds a new CollectTest for each test method, so every test gets its own Device and
	 * starts from a fresh service.
	 */
	private final Device device = new Device();
	/**
	 * Null until collecting() runs; every test and helper that reads it calls collecting() first,
	 * directly or through openT0().
	 */
	private Act_Sample10 activity;

	/** The measuring screen with a new component (settings' Sure), collecting after the first search. */
	private void collecting() throws Exception {
		// The controller is kept so Ui.result can deliver the settings result to this same screen
		// instance.
		ActivityController<Act_Sample10> screen = device.launch("U9-0001");
		activity = screen.get();
		click(activity, R.id.bt_param);
		// The settings screen is never built here: its request intent goes straight back to the
		// measuring screen with result code 98 and no data.
		Ui.result(screen, shadowOf(activity).getNextStartedActivityForResult().intent, 98, null);
		Ui.collect(activity);
	}

	/**
	 * Parses a text view as a float, so the view must hold a plain number or the parse throws
	 * NumberFormatException.
	 */
	private static float number(Act_Sample10 activity, int id) {
		return Float.parseFloat(text(activity, id));
	}

	@Test
	public void collectShowsTheLiveWaveAfterItsOwnHeadWaveSearch() throws Exception {
		collecting();
		// the first collection searched by itself: gain 42 and a delay of about 10 fit a 40 us wave
		assertEquals(42, Bean_SocketDataOp.getInstance().getAMP());
		// The delay found by the search may be off by up to 2 either way.
		assertEquals(10, number(activity, R.id.tv_TS), 2);
		assertEquals("10.0", text(activity, R.id.tv_T0));
		// 40 us less T0 10, at 0.5 us a sample; 100 mm over it
		float time = number(activity, R.id.tv_fST);
		assertEquals(30, time, 1);
		// With time at 30, tv_bosu must read about 3.333.
		assertEquals(100 / time, number(activity, R.id.tv_bosu), 0.001);
		assertTrue(number(activity, R.id.tv_fSA) > 100);

		// The transit goes from 40 to 80 us, so after 300 ms of frames the shown time must have
		// risen by about 40.
		device.service.transitUs = 80;
		run(300);
		assertEquals(40, number(activity, R.id.tv_fST) - time, 1);

		click(activity, R.id.bt_tc);
		// Reads the text right after the stop, so the check below proves that no later frame
		// changed it.
		String stopped = text(activity, R.id.tv_fST);
		run(200);
		assertFalse(device.service.isSampling());
		assertEquals(stopped, text(activity, R.id.tv_fST));
	}

	@Test
	public void headWaveSearchSetsDelayAndGainFromTheFrames() throws Exception {
		collecting();
		// The wave is moved before the search, so the search has to find it at its new place.
		device.service.transitUs = 160;
		run(200);
		click(activity, R.id.bt_search);
		assertNotNull(findOverlay());
		// Polls until the app clears its head-search flag, which is the only sign that the search
		// has finished.
		until(() -> !Base_App.getInstance().m_bFindHead);
		// Drains the main looper so the text views show the outcome of the search.
		idle();
		// the wave now arrives 227 us after the pulse: the delay moves it to about sample 200
		assertEquals(130, Bean_SocketDataOp.getInstance().getAdDelay(), 2);
		assertEquals(String.valueOf(Bean_SocketDataOp.getInstance().getAdDelay()), text(activity, R.id.tv_TS));
		assertEquals(42, Bean_SocketDataOp.getInstance().getAMP());
		// The new delay must also reach the instrument, as the value in the command the service
		// received.
		assertEquals(Bean_SocketDataOp.getInstance().getAdDelay(), device.service.command.nYanShi1_4);
		run(200);
		// Once the search is over, frames are shown again: 160 us less T0's 10 gives 150.
		assertEquals(150, number(activity, R.id.tv_fST), 1);
		assertNull(findOverlay());
	}

	/**
	 * Scans every window attached to the activity's window manager for one holding
	 * tv_message_value, which is how the search overlay is found. Returns null when no such window
	 * exists, which the search test reads as "overlay gone".
	 */
	private View findOverlay() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews())
			if (view.findViewById(R.id.tv_message_value) != null)
				return view;
		return null;
	}

	@Test
	public void adjustingChangesWhatTheNextFramesShow() throws Exception {
		collecting();
		click(activity, R.id.tv_tiaozheng);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		click(popup.findViewById(R.id.bt_delay_time));
		Dialog delay = ShadowDialog.getLatestDialog();
		((EditText) delay.findViewById(R.id.et_delay)).setText("60");
		click(delay.findViewById(R.id.bt_yes));
		// A valid value closes the dialog; the refusal cases are tested in
		// delayDialogRefusesAnEmptyFieldAndValuesPast10000.
		assertFalse(delay.isShowing());
		run(200);
		// the instrument delays by 60 us now: the head wave moves 100 samples left, the time stays
		assertEquals(60, device.service.command.nYanShi1_4);
		assertEquals(94, Bean_LFDataOp.getInstance().sonicTimeSite, 3);
		assertEquals(30, number(activity, R.id.tv_fST), 1);

		// dragging the wave down lowers the gain that the instrument gets
		drag(activity.findViewById(R.id.clasGraphView), 0, 40);
		run(200);
		assertTrue(Bean_SocketDataOp.getInstance().getAMP() < 42);
		// The lowered gain goes out to the instrument in the command it receives.
		assertEquals(Bean_SocketDataOp.getInstance().getAMP(), device.service.command.nZhengYi1_4);
	}

	@Test
	public void eachAdjustButtonMovesItsParameterWithinItsLimits() throws Exception {
		collecting();
		click(activity, R.id.tv_tiaozheng);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		AMath_LF math = AMath_LF.getInstance();
		Bean_SocketDataOp socket = Bean_SocketDataOp.getInstance();
		// The starting values are captured so each hold can be checked for direction, whatever the
		// search chose.
		int gain = socket.getAMP(), delay = socket.getAdDelay(), yuZhi = math.nYuZhi;

		hold(popup, R.string.collect_tiaozheng_zengyijia);
		assertTrue(socket.getAMP() > gain);
		// Keeps the decrease button held until the gain stops at or below 36; the next assert
		// proves it stops at exactly 36.
		holdUntil(popup, R.string.collect_tiaozheng_zengyijian, () -> socket.getAMP() <= 36);
		assertEquals(36, socket.getAMP()); // not below the least gain
		hold(popup, R.string.collect_bianji_zuoyibo);
		assertTrue(socket.getAdDelay() > delay);
		holdUntil(popup, R.string.collect_bianji_youyibo, () -> socket.getAdDelay() <= 0);
		assertEquals(0, socket.getAdDelay()); // not below 0
		hold(popup, R.string.collect_tiaozheng_yuzhijia);
		assertTrue(math.nYuZhi > yuZhi);
		// The lower limit for nYuZhi is 10.
		holdUntil(popup, R.string.collect_tiaozheng_yuzhijian, () -> math.nYuZhi <= 10);
		assertEquals(10, math.nYuZhi);
		hold(popup, R.string.collect_tiaozheng_shangyibo);
		assertTrue(math.sBaseLineOffset < 0);
		run(100);
		// The baseline offset only affects frames that arrive after it changes, hence the run
		// before this check.
		assertTrue(Bean_LFDataOp.getInstance().baseLine < 545);
		holdUntil(popup, R.string.collect_tiaozheng_xiayibo, () -> math.sBaseLineOffset > 0);
		// a touch that the popup takes away (cancel) ends the adjusting as a release does
		View up = Ui.button(popup, R.string.collect_tiaozheng_shangyibo);
		// A down, 200 ms held, then a cancel instead of an up.
		touch(up, MotionEvent.ACTION_DOWN, 5, 5);
		run(200);
		touch(up, MotionEvent.ACTION_CANCEL, 5, 5);
		run(100);
		int offset = math.sBaseLineOffset;
		run(300);
		// If the cancel had not ended the repeat, the offset would keep moving during these 300
		// ms.
		assertEquals(offset, math.sBaseLineOffset);
	}

	@Test
	public void delayDialogRefusesAnEmptyFieldAndValuesPast10000() throws Exception {
		collecting();
		click(activity, R.id.tv_tiaozheng);
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_delay_time));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = dialog.findViewById(R.id.et_delay);
		int delay = Bean_SocketDataOp.getInstance().getAdDelay();
		// The empty field and 10001 each raise a separate alert, and the delay dialog stays open
		// behind it.
		for (String refused : new String[] { "", "10001" }) {
			field.setText(refused);
			click(dialog.findViewById(R.id.bt_yes));
			Dialog alert = ShadowDialog.getLatestDialog();
			assertTrue(alert != dialog && alert.isShowing() && dialog.isShowing());
			alert.dismiss();
		}
		assertEquals(delay, Bean_SocketDataOp.getInstance().getAdDelay());
		// 10000 itself is accepted, so the upper limit is inclusive.
		field.setText("10000");
		click(dialog.findViewById(R.id.bt_yes));
		assertFalse(dialog.isShowing());
		assertEquals(10000, Bean_SocketDataOp.getInstance().getAdDelay());
		// dragging the wave further left keeps the delay at the limit
		drag(activity.findViewById(R.id.clasGraphView), -100, 0);
		assertEquals(10000, Bean_SocketDataOp.getInstance().getAdDelay());
	}

	@Test
	public void t0CalibrationHandsTheMeasuredTimeToTheT0Field() throws Exception {
		Act_ParaSet10_Senior_T0 t0 = openT0().get();
		run(300);
		// T0 mode leaves the T0 correction out: the full 40 us
		String time = text(t0, R.id.tv_fST);
		assertEquals(40, Float.parseFloat(time), 1);
		click(t0, R.id.t0_sure);
		idle();
		// The T0 field receives the measured time text exactly as the calibration screen showed
		// it.
		assertEquals(time, text(paraSet, R.id.senior_setting_auto_edit_t0));
		assertTrue(t0.isFinishing());
		assertFalse(device.service.isSampling());
		assertFalse(Base_App.getInstance().g_t0Flag);
	}

	@Test
	public void leavingT0CalibrationStopsSampling() throws Exception {
		ActivityController<Act_ParaSet10_Senior_T0> t0 = openT0();
		run(200);
		assertTrue(device.service.isSampling());
		// The T0 screen samples at gain 36, not at the search's 42.
		assertEquals(36, Bean_SocketDataOp.getInstance().getAMP());
		t0.get().onBackPressed();
		// Back alone is not enough to stop sampling here; the pause and stop callbacks must also
		// run.
		t0.pause().stop();
		assertFalse(device.service.isSampling());
		assertFalse(Base_App.getInstance().g_t0Flag);
		assertEquals(42, Bean_SocketDataOp.getInstance().getAMP()); // the search's gain, from before T0
	}

	/**
	 * Set only by openT0(); t0CalibrationHandsTheMeasuredTimeToTheT0Field reads it after the T0
	 * screen finishes.
	 */
	private Act_ParaSet10 paraSet;

	/**
	 * A stopped first collection (its search sets the gain), settings, New component, senior settings, T0: the
	 * calibration screen sampling.
	 */
	private ActivityController<Act_ParaSet10_Senior_T0> openT0() throws Exception {
		collecting();
		// Collection is stopped first, then settings are opened again from the stopped screen.
		click(activity, R.id.bt_tc);
		click(activity, R.id.bt_param);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Unlike collecting(), this builds the real settings activity from the started intent and
		// drives its buttons.
		paraSet = Robolectric.buildActivity(Act_ParaSet10.class, intent).setup().get();
		idle();
		click(paraSet, R.id.setting_create_new_project_button);
		click(paraSet, R.id.setting_senior_setting_button);
		click(paraSet, R.id.senior_setting_t0_button);
		ActivityController<Act_ParaSet10_Senior_T0> t0 = Robolectric
				.buildActivity(Act_ParaSet10_Senior_T0.class, shadowOf(paraSet).getNextStartedActivity()).setup();
		run(200);
		return t0;
	}

	/**
	 * Simulates a finger drag from (100, 100) in four equal moves, then an up at the end point.
	 * For example, dx -100 and dy 0 gives moves at x 75, 50, 25 and 0, and the up at 0.
	 */
	private static void drag(View view, float dx, float dy) {
		// the screen has drawn the wave: the view takes its scales from its size then
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		for (int i = 1; i <= 4; i++)
			touch(view, MotionEvent.ACTION_MOVE, 100 + dx * i / 4, 100 + dy * i / 4);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		// Drains the main looper so the changes the drag made reach the beans and the service.
		idle();
	}
}
