package hc.u9ceshen.math;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.hc.u8x_cesheng.R;

import hc.host.DeviceRunner;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The crack-depth rules of the six standards, on points whose depths follow by hand. */
@RunWith(DeviceRunner.class)
public class DepthRulesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AMath_CF math = AMath_CF.getInstance();

	private static LinkedList<Bean_LFDataOp> points(float... distanceAndTime) {
		LinkedList<Bean_LFDataOp> points = new LinkedList<Bean_LFDataOp>();
		for (int i = 0; i < distanceAndTime.length; i += 2) {
			Bean_LFDataOp point = new Bean_LFDataOp();
			point.measureDistance = (int) distanceAndTime[i];
			point.sonicTime = distanceAndTime[i + 1];
			points.add(point);
		}
		return points;
	}

	/** Cracks with these point counts. */
	private static LinkedList<Bean_LFInfo> cracks(int... counts) {
		LinkedList<Bean_LFInfo> cracks = new LinkedList<Bean_LFInfo>();
		for (int count : counts) {
			Bean_LFInfo crack = new Bean_LFInfo();
			crack.testPointNum = (short) count;
			cracks.add(crack);
		}
		return cracks;
	}

	@Test
	public void bkfFitIsTheLeastSquaresLineOfDistanceOnTime() {
		LinkedList<Bean_LFDataOp> line = points(100, 30, 150, 42.5f, 200, 55);
		float time = math.sonicTimeAvgValue(line);
		int distance = math.measurePointDistanceAvgValue(line);
		float b = math.calcBValue(line, time, distance);
		assertEquals(4, b, 1e-4);
		assertEquals(-20, math.calcAValue(time, distance, b), 1e-3);
		assertEquals(1, math.calcRValue(line, time, distance), 1e-5);

		// t 20, 40, 50 at 100, 150, 200: B = 1500 / (1400/3) = 45/14, A = 150 - B * 110/3, R = 1500 / sqrt(1400/3 * 5000)
		LinkedList<Bean_LFDataOp> scattered = points(100, 20, 150, 40, 200, 50);
		time = math.sonicTimeAvgValue(scattered);
		distance = math.measurePointDistanceAvgValue(scattered);
		b = math.calcBValue(scattered, time, distance);
		assertEquals(45 / 14.0, b, 1e-4);
		assertEquals(150 - 45 / 14.0 * 110 / 3, math.calcAValue(time, distance, b), 1e-3);
		assertEquals(1500 / Math.sqrt(1400 / 3.0 * 5000), math.calcRValue(scattered, time, distance), 1e-5);
	}

	@Test
	public void crossingStandardsTakeThePointDepthsFromTheFitAndTheCrackDepthByTheirOwnRule() {
		// BKF on L = 4t - 20; LF-1's depths sqrt((tB)^2 - (L + |A|)^2) / 2 are 45, 75, 45 and none
		// (tB < L + |A|)
		float[] depths = { 45, 75, 45, -1 };
		byte[] standards = { 1, 2, 4, 5 };
		// CECS: L within 1..3 mean depths, else 2; GB/T: the extreme farther from the
		// mean gets 5 when max - min passes 30 % of their mean; JTS: L + |A| within 1..3 mean depths,
		// else 2, and two valid points at least; TB: L + |A| within 1..3 times the point's depth, else 5
		byte[][] flags = { { 1, 2, 2, 2 }, { 1, 5, 1, 2 }, { 1, 2, 2, 2 }, { 1, 1, 5, 2 } };
		float[] crackDepths = { 45, 55, -1, 55 };
		for (int s = 0; s < standards.length; s++) {
			Bean_CFInfoOp.getInstance().setTestStandard(standards[s]);
			LinkedList<Bean_LFDataOp> all = points(100, 30, 150, 42.5f, 200, 55,
					100, 37.5f, 180, 62.5f, 196, 58.5f, 150, 30);
			LinkedList<Bean_LFInfo> cracks = cracks(3, 4);
			math.updateAllCrackDeep(app, cracks, 0, all, -20, 4);
			for (int i = 0; i < 4; i++) {
				assertEquals(depths[i], all.get(3 + i).fCrackDeep, 0.05);
				assertEquals(flags[s][i], all.get(3 + i).tiLiuFlag);
			}
			assertEquals(crackDepths[s], cracks.get(1).presumptionCrackDeep, 0.05);

			// a point saved on LF-1 gets its depth alike
			LinkedList<Bean_LFDataOp> saved = points(180, 62.5f);
			math.calcCrackDeep(app, saved, 0, cracks, 1, -20, 4, all);
			assertEquals(75, saved.get(0).fCrackDeep, 0.05);
		}
	}

	@Test
	public void slt352MeasuresEachPointAgainstTheBkfPointAtItsIndex() {
		Bean_CFInfoOp.getInstance().setTestStandard((byte) 3);
		// BKF t 30, 40 at 120, 160 (L = 4t); depth (B/2) sqrt(t^2 - t_BKF^2): 80, 60, and 0 past BKF's points
		LinkedList<Bean_LFDataOp> all = points(120, 30, 160, 40, 100, 50, 150, 50, 200, 70);
		LinkedList<Bean_LFInfo> cracks = cracks(2, 3);
		math.updateAllCrackDeep(app, cracks, 0, all, 0, 4);
		float[] depths = { 80, 60, 0 };
		// L + |A| within 1..2 times the depth, else 5 (still counted); no depth 2
		byte[] flags = { 1, 5, 2 };
		for (int i = 0; i < 3; i++) {
			assertEquals(depths[i], all.get(2 + i).fCrackDeep, 0.05);
			assertEquals(flags[i], all.get(2 + i).tiLiuFlag);
		}
		assertEquals(70, cracks.get(1).presumptionCrackDeep, 0.05);
	}

	@Test
	public void inversionPointLastOfTwoTakesThePointBeforeIt() {
		// CECS and JTS average the point with the one before, SLT and TB take the one before
		byte[] standards = { 1, 3, 4, 5 };
		float[] crackDepths = { 35, 30, 35, 30 };
		for (int s = 0; s < standards.length; s++) {
			Bean_CFInfoOp.getInstance().setTestStandard(standards[s]);
			LinkedList<Bean_LFDataOp> crack = points(100, 30, 150, 40);
			crack.get(0).fCrackDeep = 30;
			crack.get(1).fCrackDeep = 40;
			crack.get(1).inversionPoint = 1;
			LinkedList<Bean_LFInfo> cracks = cracks(2, 2);
			math.calcTuiDingCrackDeep(app, crack, 1, cracks, 1);
			assertEquals(crackDepths[s], cracks.get(1).presumptionCrackDeep, 0.05);
		}
	}

	@Test
	public void bs1881TakesExactlyThreePoints() {
		Bean_CFInfoOp.getInstance().setTestStandard((byte) 0);
		// a 30 mm crack at 4 mm/us: t = sqrt((L + 16)^2 + 4 * 30^2) / 4, so each pair gives 30
		LinkedList<Bean_LFDataOp> all = points(29, 18.75f, 64, 25, 128, 39, 100, 40);
		LinkedList<Bean_LFInfo> cracks = cracks(3, 1);
		math.updateAllCrackDeep(app, cracks, 0, all, 0, 0);
		assertEquals(30, cracks.get(0).presumptionCrackDeep, 0.05);
		for (int i = 0; i < 3; i++)
			assertEquals(30, all.get(i).fCrackDeep, 0.05);
		assertEquals(0, ShadowToast.shownToastCount());
		// point 3 no later than point 2 voids the set; pair 1-3 gets its own value,
		// sqrt(|144^2 18.75^2 - 45^2 25^2| / (25^2 - 18.75^2)) / 2
		all.get(2).sonicTime = 25;
		math.updateAllCrackDeep(app, cracks, 0, all, 0, 0);
		assertEquals(-1, cracks.get(0).presumptionCrackDeep, 0);
		assertEquals(74.2, all.get(1).fCrackDeep, 0.05);
		assertEquals(-1, all.get(2).fCrackDeep, 0);

		String message = app.getString(R.string.alert_1881fengshen) + "\n";
		LinkedList<Bean_LFInfo> four = cracks(4);
		math.calcCrackDeep(app, new LinkedList<Bean_LFDataOp>(all), 3, four, 0, 0, 0, all);
		assertEquals(message + app.getString(R.string.alert_1881fengshen_del), ShadowToast.getTextOfLatestToast());
		LinkedList<Bean_LFInfo> two = cracks(2);
		math.calcCrackDeep(app, points(29, 18.75f, 64, 25), 1, two, 0, 0, 0, all);
		assertEquals(message + app.getString(R.string.alert_1881fengshen_notcacul),
				ShadowToast.getTextOfLatestToast());
		assertEquals(-1, four.get(0).presumptionCrackDeep, 0);
		assertEquals(-1, two.get(0).presumptionCrackDeep, 0);
		// no points, no message
		math.calcCrackDeep(app, points(), 0, cracks(0), 0, 0, 0, all);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aHeadWaveAtTheEndOfTheFrameIsFoundWithinIt() {
		// a flat frame whose only wave is a valley two samples before the search's 1000th
		short[] wave = new short[1024];
		Arrays.fill(wave, (short) 545);
		wave[998] = 445;
		Bean_LFDataOp frame = new Bean_LFDataOp();
		frame.waveFormData = wave;
		AMath_LF.getInstance().nYuZhi = 20;
		AMath_LF.getInstance().CalcHeadWavesNew(2, frame, false);
		assertEquals(998, Bean_LFDataOp.getInstance().sonicAmplitudeSite);
	}
}
