/*
 * Robolectric tests of the measuring flow on a simulated Device: choosing a standard in settings,
 * saving points from the live wave into cracks, and covering, editing, marking and deleting
 * points. The depths the screen computes are checked against formulas rebuilt here: cecs, bs and a
 * least-squares fit over the BKF points. The component file and the User.db rows written on the
 * card are checked too, with assertSaved reading the file back through the app's own parsers and
 * comparing a described() text of every crack and point. The presenter is read by reflection, and
 * tests inspect its crack and point lists directly. save and delete wait 520 ms before pressing
 * because those buttons ignore a second press within 500 ms.
 */
package hc.u9ceshen;

import static hc.u9ceshen.Ui.click;
import static hc.u9ceshen.Ui.hold;
import static hc.u9ceshen.Ui.idle;
import static hc.u9ceshen.Ui.press;
import static hc.u9ceshen.Ui.run;
import static hc.u9ceshen.Ui.text;
import static hc.u9ceshen.Ui.touch;
import static hc.u9ceshen.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.host.Device;
import hc.host.DeviceRunner;
import hc.host.HostPlugin;
import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.persenter.Per_Act_Sample10;
import hc.u9ceshen.util.SpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(DeviceRunner.class)
public class MeasureTest {
	/**
	 * Each test method runs on a fresh MeasureTest, so every test has its own Device.
	 */
	private final Device device = new Device();
	/**
	 * Both fields are set by component(), which every test except the quit test calls first.
	 */
	private Act_Sample10 activity;
	private Per_Act_Sample10 measuring;

	/** The measuring screen on a new component of this standard, chosen and confirmed in the settings. */
	private void component(int standard) {
		ActivityController<Act_Sample10> screen = device.launch("U9-0001");
		activity = screen.get();
		// Reads the screen's private presenter field by the name "mPresenter"; a rename of that
		// field makes this return nothing usable.
		measuring = ReflectionHelpers.getField(activity, "mPresenter");
		click(activity, R.id.bt_param);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		Act_ParaSet10 settings = Robolectric.buildActivity(Act_ParaSet10.class, intent).setup().get();
		idle();
		click(settings, R.id.setting_test_type_spinner);
		Dialog choice = ShadowDialog.getLatestDialog();
		// Chooses the standard by its row in the choice dialog: row 1 gives the CECS points and
		// crack names used by measured(), row 0 the BS 1881 rules of
		// bs1881KeepsComputingTheFirstCrackOnceALaterCrackHasPoints.
		select((ListView) choice.findViewById(R.id.lv_para), standard);
		click(choice.findViewById(R.id.bt_yes));
		click(settings, R.id.setting_sure_button);
		// The settings' own result code is handed back with the original request intent, and no
		// data.
		Ui.result(screen, intent, shadowOf(settings).getResultCode(), null);
	}

	private void collect() throws InterruptedException {
		Ui.collect(activity);
	}

	/** The head wave moves to this transit time; waits until the screen shows it (less T0's 10 us). */
	private void wave(float transitUs) throws InterruptedException {
		device.service.transitUs = transitUs;
		// Waits until the shown time plus T0's 10 is within 1.5 us of the transit. For transitUs
		// 35, tv_fST must read between 23.5 and 26.5.
		until(() -> Math.abs(Float.parseFloat(text(activity, R.id.tv_fST)) + 10 - transitUs) < 1.5);
	}

	/** bt_tc_save on that wave; the button takes no second press within 500 ms. */
	private void save(float transitUs) throws InterruptedException {
		// 520 ms is more than the 500 ms lockout, so this press always counts, even right after an
		// earlier save.
		run(520);
		wave(transitUs);
		click(activity, R.id.bt_tc_save);
	}

	/** CECS: BKF's three points (100, 150, 200 mm), then LF-1's three, stopped on LF-1. */
	private void measured() throws InterruptedException {
		component(1);
		// BKF's points are saved at transits 35, 47.5 and 60, so their shown times are 25, 37.5
		// and 50.
		collect();
		save(35);
		save(47.5f);
		save(60);
		click(activity, R.id.bt_tc);
		// Selects LF-1 (row 1) before collecting again, so the next three saves go to that crack.
		select(R.id.crack_data_listview, 1);
		collect();
		save(60);
		save(70);
		save(80);
		click(activity, R.id.bt_tc);
	}

	private static void select(ListView list, int position) {
		// getChildAt counts from the first visible row, so this assumes the list is scrolled to
		// the top and the row is laid out.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private void select(int list, int position) {
		select((ListView) activity.findViewById(list), position);
	}

	/** The current crack's points. */
	private List<Bean_LFDataOp> points() {
		// Returns the presenter's own list, so later reads see what the screen changes after this
		// call.
		return measuring.mDetectionCrackDataList;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Lists the crack names in the presenter's order, which is the order the crack list shows.
		for (Bean_LFInfo crack : measuring.mCrackInfoList)
			names.add(crack.crackName);
		return names;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_message_value)).getText().toString();
	}

	private File file() {
		// The component's file on the simulated card: project folder, then the component name
		// stored in preferences, with a .UD9 extension.
		return new File(HostPlugin.CARD, "HC-U9/测深/默认工程/" + SpUtils.getSpString("component_name") + ".UD9");
	}

	/** The component file, read back as the app reads it, holds what the screen holds. */
	private void assertSaved() {
		// Captured before parsing, because the parsers below fill other singletons from the file.
		String held = described(measuring.mCrackInfoList, measuring.mAllDetectionCrackDataList);
		// head 2008 bytes, 300 a crack, 8396 a point
		assertEquals(2008 + 300 * measuring.mCrackInfoList.size() + 8396 * measuring.mAllDetectionCrackDataList.size(),
				file().length());
		String path = file().getPath();
		// Each parser reads the same path into its own singleton; the lists compared below come
		// from these parses.
		Bean_ProjInfoOp.getInstance().Parse(path);
		Bean_CFInfoOp.getInstance().Parse(path);
		Bean_LFInfoOp.getInstance().Parse(path);
		Bean_CFDataListOp.getInstance().Parse(path);
		assertEquals("默认工程", Bean_ProjInfoOp.getInstance().getValidProjectName());
		assertEquals(SpUtils.getSpString("component_name"), Bean_CFInfoOp.getInstance().getValidComponentName());
		assertEquals(held, described(Bean_LFInfoOp.getInstance().getCrackInfoList(),
				Bean_CFDataListOp.getInstance().getDetectionCrackDataList()));
	}

	/**
	 * One line per crack, then one per point, listing the fields that are saved. Arrays.copyOf
	 * pads or cuts the waveform to 4096 values before hashing, so two points compare equal only if
	 * they agree on those samples.
	 */
	private static String described(List<Bean_LFInfo> cracks, List<Bean_LFDataOp> points) {
		StringBuilder text = new StringBuilder();
		for (Bean_LFInfo c : cracks)
			text.append(Arrays.asList(c.crackIndex, c.crackName, c.crossingFlag, c.presumptionCrackDeep, c.testPointNum,
					c.measureDistance, c.measuredDistanceIncrement)).append('\n');
		for (Bean_LFDataOp p : points)
			text.append(Arrays.asList(p.tiLiuFlag, p.inversionPoint, p.baseLine, p.amp, p.sonicTimeSite,
					p.sonicAmplitudeSite, p.fCrackDeep, p.adDelay, p.measureDistance, p.measurePointSite, p.sonicTime,
					p.sonicSpeed, p.sonicAmplitude, p.fZhuPin, p.sYuZhi, Arrays.hashCode(Arrays.copyOf(p.waveFormData, 4096))))
					.append('\n');
		return text.toString();
	}

	/** CECS 21:2000: (L + |A|)/2 * sqrt((tB / (L + |A|))^2 - 1), or -1. */
	private static double cecs(Bean_LFDataOp point, double a, double b) {
		// l is the distance plus |a|, and square is (t*b/l)^2 - 1. For distance 100, a 0, b 4 and
		// time 50: t*b/l = 2, square = 3, and the depth is 50 * sqrt(3) ≈ 86.6.
		double l = point.measureDistance + Math.abs(a), square = Math.pow(point.sonicTime * b / l, 2) - 1;
		// A negative square means t*b is shorter than l, so no depth exists; -1 marks that.
		return square < 0 ? -1 : l / 2 * Math.sqrt(square);
	}

	@Test
	public void savingPointsWritesTheComponentFileAndItsRows() throws Exception {
		component(1);
		collect();
		save(35);
		save(47.5f);
		wave(60);
		click(activity, R.id.bt_tc);
		// A third point comes from the last frame even though sampling has stopped.
		click(activity, R.id.bt_save_last_collect_data); // the last frame before the stop
		assertEquals(3, ((ListView) activity.findViewById(R.id.lv_point_datast)).getCount());
		// The saved transits, 35, 47.5 and 60, less T0's 10 us.
		float[] times = { 25, 37.5f, 50 };
		for (int i = 0; i < 3; i++) {
			// Distances rise by 50 from 100: 100, 150, 200.
			assertEquals(100 + 50 * i, points().get(i).measureDistance);
			assertEquals(times[i], points().get(i).sonicTime, 1);
		}
		assertSaved();
		// The database is opened read-only from the card, separately from the app's own
		// connection.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(HostPlugin.CARD, "HC-U9/DB/User.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from CSProJ where strProJName = ?",
				new String[] { "默认工程" }));
		// the component's row counts its cracks, BKF and LF-1
		assertEquals(2, DatabaseUtils.longForQuery(db, "select nRecordNum from CSGJ where strProJName = ? and strGJName = ?",
				new String[] { "默认工程", SpUtils.getSpString("component_name") }));
		db.close();
	}

	@Test
	public void aComponentFileThatCannotBeWrittenIsReported() throws Exception {
		component(1);
		collect();
		// the card takes no file there: a file stands where the project's folder goes
		File project = file().getParentFile();
		project.getParentFile().mkdirs();
		assertTrue(project.createNewFile());
		save(35);
		assertEquals(activity.getString(R.string.alert_savefile_fail_please_checksd),
				message(ShadowDialog.getLatestDialog()));
		assertFalse(file().exists());
	}

	@Test
	public void coverReplacesTheSelectedPointWithTheLiveWave() throws Exception {
		component(1);
		collect();
		save(35);
		save(47.5f);
		select(R.id.lv_point_datast, 0);
		wave(60);
		// Point 0 (transit 35) is overwritten by the live wave at transit 60.
		click(activity, R.id.bt_tc_cover);
		assertEquals("覆盖成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, points().size());
		// The time is replaced with 50, while the distance of 100 stays with the point.
		assertEquals(50, points().get(0).sonicTime, 1);
		assertEquals(100, points().get(0).measureDistance);
		assertEquals(37.5, points().get(1).sonicTime, 1);
		assertEquals(1, measuring.mDetectionCrackDataPosition); // on to the next point
		assertSaved();
	}

	@Test
	public void newCrackTakesTheNextNameAndIsSelected() throws Exception {
		component(1);
		collect();
		save(35);
		click(activity, R.id.bt_tc);
		click(activity, R.id.bt_create_new_crack);
		assertEquals(Arrays.asList("BKF", "LF-1", "LF-2"), names());
		assertEquals(3, ((ListView) activity.findViewById(R.id.crack_data_listview)).getCount());
		assertEquals(2, measuring.mCrackPosition);
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_point_datast)).getCount());
		assertSaved();
	}

	@Test
	public void selectingAPointShowsItsValuesAndItsOwnStoredWave() throws Exception {
		component(1);
		collect();
		save(35);
		click(activity, R.id.tv_tiaozheng);
		hold(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(),
				R.string.collect_tiaozheng_shangyibo);
		save(47.5f);
		click(activity, R.id.bt_tc);
		// The held baseline button changed the baseline between the two saves, so each point
		// carries its own.
		assertNotEquals(points().get(0).baseLine, points().get(1).baseLine);
		for (int i = 0; i < 2; i++) {
			select(R.id.lv_point_datast, i);
			Bean_LFDataOp point = points().get(i);
			// The index is shown as two digits, for example "01" for the first point.
			assertEquals("0" + (i + 1), text(activity, R.id.tv_index));
			assertEquals(String.format("%.1f", point.sonicTime), text(activity, R.id.tv_fST));
			// the wave shown is the point's own, drawn around its own baseline
			Bean_SampleDataOp wave = measuring.mSingleWaveList.get(0);
			for (int k = 0; k < point.waveFormData.length; k++)
				assertEquals(point.baseLine - point.waveFormData[k], wave.m_ListY.get(k), 0);
		}
		ListView pointList = activity.findViewById(R.id.lv_point_datast);
		select(R.id.crack_data_listview, 1);
		// LF-1 has no points, so choosing it empties the point list; choosing BKF again shows its
		// two.
		assertEquals(0, pointList.getCount());
		select(R.id.crack_data_listview, 0);
		assertEquals(2, pointList.getCount());
	}

	@Test
	public void deleteTakesTheLastPointThenTheEmptyCrackAndWithTheLastCrackTheFile() throws Exception {
		component(1);
		collect();
		save(35);
		save(47.5f);
		click(activity, R.id.bt_tc);
		select(R.id.lv_point_datast, 0);
		// Point 0 is not the last point, so delete only opens a refusal and removes nothing.
		click(activity, R.id.bt_delete);
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alert_del_select), message(refusal));
		click(refusal.findViewById(R.id.bt_yes));
		assertEquals(2, points().size());

		select(R.id.lv_point_datast, 1);
		delete();
		assertEquals(1, points().size());
		// Two cracks and one point: 2008 + 600 + 8396 = 11004 bytes.
		assertEquals(2008 + 300 * 2 + 8396, file().length());
		select(R.id.crack_data_listview, 1); // LF-1, empty
		// LF-1 holds no points, so delete removes the crack itself.
		delete();
		assertEquals(Arrays.asList("BKF"), names());
		assertSaved();
		// BKF's one remaining point goes first; the next delete removes BKF, the last crack, and
		// with it the file.
		delete();
		assertEquals(0, points().size());
		delete();
		assertTrue(measuring.mCrackInfoList.isEmpty());
		assertFalse(file().exists());
		assertFalse(file().getParentFile().exists()); // the only project, now empty
	}

	/** bt_delete, which takes no second press within 500 ms. */
	private void delete() throws InterruptedException {
		run(520);
		click(activity, R.id.bt_delete);
	}

	@Test
	public void editingAStoppedWaveStoresTheNewTimeAndDepth() throws Exception {
		measured();
		select(R.id.lv_point_datast, 1);
		View wave = activity.findViewById(R.id.clasGraphView);
		// the view takes its scale from its size when it draws
		wave.draw(new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888)));
		float time = points().get(1).sonicTime;
		// A tap at 46% of the view's width picks a time more than 5 us before the stored one.
		touch(wave, MotionEvent.ACTION_DOWN, wave.getWidth() * 0.46f, 50);
		touch(wave, MotionEvent.ACTION_UP, wave.getWidth() * 0.46f, 50);
		idle();
		float tapped = Float.parseFloat(text(activity, R.id.tv_fST));
		assertTrue(tapped < time - 5);
		// the tap opened the edit popup; held, its cursor button moves one sample every 300 ms
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// Held 650 ms, which gives two steps of the 300 ms repeat.
		press(popup.findViewById(R.id.bt_left), 650);
		float edited = Float.parseFloat(text(activity, R.id.tv_fST));
		assertTrue(edited < tapped);
		click(popup.findViewById(R.id.bt_bianji_baocun));

		Bean_LFDataOp point = points().get(1);
		assertEquals(edited, point.sonicTime, 0.05);
		// The speed is recomputed as distance over the edited time.
		assertEquals(point.measureDistance / point.sonicTime, point.sonicSpeed, 0.001);
		// The depth is recomputed with the A and B currently shown on the screen.
		assertEquals(cecs(point, activity.getATextViewVal(), activity.getBTextViewVal()), point.fCrackDeep, 0.051);
		assertSaved();
	}

	@Test
	public void pointMarksAreSavedAndRuleTheCrackDepth() throws Exception {
		measured();
		// The depths before any mark, used for the means the marks must produce.
		float[] depth = new float[3];
		for (int i = 0; i < 3; i++)
			depth[i] = points().get(i).fCrackDeep;
		select(R.id.lv_point_datast, 2);

		mark(R.id.bt_fanxiang); // the last point as inversion point: its depth with its neighbour's
		assertEquals(1, points().get(2).inversionPoint);
		// With point 2 as inversion point, LF-1's depth becomes the mean of points 1 and 2 alone.
		assertEquals((depth[1] + depth[2]) / 2, depthOf(1), 0.051);
		assertSaved();
		mark(R.id.bt_chongsuan); // recalculated: marks cleared, every point counts
		assertEquals(0, points().get(2).inversionPoint);
		assertEquals((depth[0] + depth[1] + depth[2]) / 3, depthOf(1), 0.051);
		mark(R.id.bt_tichu); // removed from the crack depth
		// Removal sets tiLiuFlag to 4, and keeping it sets 3.
		assertEquals(4, points().get(2).tiLiuFlag);
		assertEquals((depth[0] + depth[1]) / 2, depthOf(1), 0.051);
		mark(R.id.bt_baoliu); // kept in it
		assertEquals(3, points().get(2).tiLiuFlag);
		assertEquals((depth[0] + depth[1] + depth[2]) / 3, depthOf(1), 0.051);
		assertSaved();
	}

	/** A crack's depth; each save makes its crack record anew. */
	private float depthOf(int crack) {
		return measuring.mCrackInfoList.get(crack).presumptionCrackDeep;
	}

	/** A button of the edit popup, confirmed. */
	private void mark(int button) {
		// tv_bianji opens the edit popup; the chosen button then asks for confirmation, which
		// bt_yes gives.
		click(activity, R.id.tv_bianji);
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
	}

	@Test
	public void crackDepthFollowsTheFitOfTheBkfPoints() throws Exception {
		measured();
		// least squares of distance on time over BKF's points
		List<Bean_LFDataOp> bkf = measuring.mAllDetectionCrackDataList.subList(0, 3);
		double t = 0, l = 0, tt = 0, tl = 0, ll = 0;
		for (Bean_LFDataOp p : bkf) {
			t += p.sonicTime;
			l += p.measureDistance;
			tt += p.sonicTime * p.sonicTime;
			tl += p.sonicTime * p.measureDistance;
			ll += p.measureDistance * p.measureDistance;
		}
		// Slope and intercept of the least-squares line with n = 3. For exact times 25, 37.5, 50
		// over 100, 150, 200: 3*18125 - 112.5*450 = 3750 and 3*4531.25 - 112.5^2 = 937.5, so b = 4
		// and a = (450 - 4*112.5)/3 = 0.
		double b = (3 * tl - t * l) / (3 * tt - t * t), a = (l - b * t) / 3;
		// Pearson's correlation coefficient from the same sums.
		double r = (3 * tl - t * l) / Math.sqrt((3 * tt - t * t) * (3 * ll - l * l));
		assertEquals(b, Float.parseFloat(text(activity, R.id.b_text_view)), 0.0005);
		assertEquals(a, Float.parseFloat(text(activity, R.id.a_text_view)), 0.05);
		assertEquals(r, Float.parseFloat(text(activity, R.id.r_text_view)), 0.0005);
		// The line text is built from the shown b and a: the sign comes from a, and the minus is
		// stripped from the shown a.
		assertEquals("y = " + text(activity, R.id.b_text_view) + "x " + (a > 0 ? "+ " : "- ")
				+ text(activity, R.id.a_text_view).replace("-", ""), text(activity, R.id.tv_LineGongShi));

		double sum = 0;
		int counted = 0;
		for (Bean_LFDataOp p : points()) {
			assertEquals(cecs(p, a, b), p.fCrackDeep, 0.051);
			// Points where cecs gives -1 (no depth) are left out of the crack's mean.
			if (p.fCrackDeep > 0) {
				sum += p.fCrackDeep;
				counted++;
			}
		}
		// LF-1's depth: the mean of the points that have one
		assertTrue(counted > 1);
		assertEquals(sum / counted, depthOf(1), 0.051);
		// The crack row shows the depth to one decimal.
		assertEquals(String.format("%.1f", depthOf(1)), ((TextView) ((ListView) activity.findViewById(R.id.crack_data_listview))
				.getChildAt(1).findViewById(R.id.tv_fengsheng)).getText().toString());
	}

	/** BS 1881: the mean of the three pairs' sqrt(|Lj^2 ti^2 - Li^2 tj^2| / (tj^2 - ti^2)) / 2, with L + 16. */
	private static double bs(List<Bean_LFDataOp> points) {
		// Sums over the pairs (0,1), (0,2) and (1,2), with 16 added to each distance, then divides
		// by the three pairs.
		double sum = 0;
		for (int i = 0; i < 3; i++)
			for (int j = i + 1; j < 3; j++) {
				double li = points.get(i).measureDistance + 16, lj = points.get(j).measureDistance + 16;
				double ti = points.get(i).sonicTime, tj = points.get(j).sonicTime;
				sum += Math.sqrt(Math.abs(lj * lj * ti * ti - li * li * tj * tj) / (tj * tj - ti * ti)) / 2;
			}
		return sum / 3;
	}

	@Test
	public void bs1881KeepsComputingTheFirstCrackOnceALaterCrackHasPoints() throws Exception {
		// Row 0 of the standard choice starts with LF-1 as the only crack.
		component(0);
		collect();
		save(50);
		save(60);
		save(75);
		assertEquals(bs(points()), depthOf(0), 0.051);
		click(activity, R.id.bt_tc);
		click(activity, R.id.bt_create_new_crack);
		assertEquals(Arrays.asList("LF-1", "LF-2"), names());
		collect();
		save(50);
		String message = activity.getString(R.string.alert_1881fengshen) + "\n";
		// The toast joins two string resources with a newline.
		assertTrue(ShadowToast.showedToast(message + activity.getString(R.string.alert_1881fengshen_notcacul)));
		click(activity, R.id.bt_tc);

		// a new wave for LF-1's last point: LF-1's depth from its own three points
		select(R.id.crack_data_listview, 0);
		collect();
		select(R.id.lv_point_datast, 2);
		wave(80);
		// Cover puts the transit-80 wave on LF-1's third point, whose time becomes 70.
		click(activity, R.id.bt_tc_cover);
		assertEquals(70, points().get(2).sonicTime, 1);
		assertEquals(bs(points()), depthOf(0), 0.051);
		// No toast combining the message with the del string was shown during the test.
		assertFalse(ShadowToast.showedToast(message + activity.getString(R.string.alert_1881fengshen_del)));
	}

	@Test
	public void screenOffStopsCollecting() throws Exception {
		component(1);
		collect();
		// The broadcast goes through the device's app, the way the system would deliver it.
		device.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(device.service.isSampling());
		// The start area is shown again after the screen-off stop.
		assertTrue(activity.findViewById(R.id.ll_cj_start).isShown());
		String shown = text(activity, R.id.tv_fST);
		device.service.transitUs = 80;
		run(200);
		// The new transit must not reach the screen while sampling is stopped.
		assertEquals(shown, text(activity, R.id.tv_fST));
	}

	/**
	 * Quit ends the process it runs in (System.exit), so it runs in a JVM of its own: {@link Quit}
	 * there prints, as the process ends, what the app opened and whether the screen finished.
	 */
	@Test
	public void quitOpensTheLauncherAndEndsTheProcess() throws Exception {
		// A new JVM with this one's classpath runs JUnitCore on Quit; -XX:TieredStopAtLevel=1
		// keeps the JIT at its first tier. Errors are merged into the output so failures show in
		// the assert messages.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-XX:TieredStopAtLevel=1",
				"-Drobolectric.usePreinstrumentedJars=false", "-Dfile.encoding=UTF-8", "-cp",
				System.getProperty("java.class.path"), JUnitCore.class.getName(), Quit.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The child's whole output is the failure message, so a non-zero exit shows what it
		// printed.
		assertEquals(out, 0, process.waitFor());
		assertTrue(out, out.contains("at exit: opened com.u8x, finishing true"));
	}

	/** Run by {@link #quitOpensTheLauncherAndEndsTheProcess} in a JVM of its own. */
	@RunWith(DeviceRunner.class)
	public static class Quit {
		@Test
		public void quit() {
			Device device = new Device();
			Act_Sample10 activity = device.launch("U9-0001").get();
			// The shutdown hook runs during System.exit and prints the package of the last started
			// activity and whether the screen was finishing.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("at exit: opened "
					+ shadowOf(device.app).getNextStartedActivity().getComponent().getPackageName() + ", finishing "
					+ activity.isFinishing())));
			click(activity, R.id.bt_quit);
			// Reached only if the click returns without ending the process.
			fail("the process goes on after quit");
		}
	}

	@Test
	public void aCrackTakesFifteenPointsAndAComponentFifteenCracks() throws Exception {
		component(1);
		collect();
		for (int i = 0; i < 15; i++)
			measuring.saveCollectDataEvent(false, activity.getATextViewVal());
		// A sixteenth save by the button is refused with a dialog and stops sampling.
		click(activity, R.id.bt_tc_save);
		Dialog full = ShadowDialog.getLatestDialog();
		assertEquals("当前裂缝储存数据已满", message(full));
		assertEquals(15, points().size());
		assertFalse(device.service.isSampling());
		click(full.findViewById(R.id.bt_yes));

		for (int i = 0; i < 13; i++)
			click(activity, R.id.bt_create_new_crack);
		assertEquals(15, measuring.mCrackInfoList.size());
		assertEquals("LF-14", measuring.mCrackInfoList.getLast().crackName);
		// A sixteenth crack is refused with a dialog, and the list stays at 15.
		click(activity, R.id.bt_create_new_crack);
		assertEquals("新建裂缝数据已满", message(ShadowDialog.getLatestDialog()));
		assertEquals(15, measuring.mCrackInfoList.size());
	}
}
