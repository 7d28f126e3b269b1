package hc.u9ceshen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/** What a user does on the screen, for the tests. */
class Ui {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work (frames, threads) run for about ms, with the main looper following. */
	static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs until the condition holds, failing after 30 s. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int t = 0; !condition.getAsBoolean(); t += 20) {
			assertTrue("timed out", t < 30000);
			run(20);
		}
	}

	/** A tap: only on a shown, enabled view. */
	static void click(View view) {
		assertTrue(view.isShown() && view.isEnabled());
		view.performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** bt_collect on the measuring screen, then until the head-wave search (the first collection's own) is over. */
	static void collect(Activity measuring) throws InterruptedException {
		click(measuring, R.id.bt_collect);
		until(() -> !Base_App.getInstance().m_bFindHead);
		run(300);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The started activity ends with this result: the caller stops, gets the result, resumes. */
	static void result(ActivityController<?> caller, Intent started, int code, Intent data) {
		caller.pause().stop();
		shadowOf(caller.get()).receiveResult(started, code, data);
		caller.restart().resume();
		idle();
	}

	/** The started activity has finished: its result goes back to the caller. */
	static void back(ActivityController<?> caller, Intent started, Activity child) {
		assertTrue(child.isFinishing());
		result(caller, started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Presses a button of a popup, found by its label, for half a second. */
	static void hold(View popup, int text) throws InterruptedException {
		press(button(popup, text), 500);
	}

	/** Holds a popup's button until the condition holds, then 200 ms more. */
	static void holdUntil(View popup, int text, BooleanSupplier condition) throws InterruptedException {
		View button = button(popup, text);
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		until(condition);
		run(200);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		run(100);
	}

	/** A popup's button, found by its label. */
	static View button(View popup, int text) {
		String label = popup.getResources().getString(text);
		View button = null;
		for (View view : popup.getTouchables())
			if (view instanceof TextView && label.contentEquals(((TextView) view).getText()))
				button = view;
		return button;
	}

	/** Holds a button down for ms. */
	static void press(View button, long ms) throws InterruptedException {
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		run(ms);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		run(100);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
