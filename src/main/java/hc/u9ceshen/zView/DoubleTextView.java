/*
 * Times each ACTION_DOWN with the event clock. A press counts as a double click when an earlier
 * unpaired press lies within Const_Time.DOUBLE_CLICK_DIFF_TIME, after which the pairing starts
 * over.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import hc.u9ceshen.constant.Const_Time;

/**
 * 可双击的TextView：两次按下间隔小于Const_Time.DOUBLE_CLICK_DIFF_TIME时回调onDoubleClick。
 * 触摸事件仍交给父控件，列表行的单击选中不受影响。
 */
public class DoubleTextView extends TextView {

	private DoubleClickListener mDoubleClickListener;
	private long mLastDownTime = 0;

	public DoubleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		mDoubleClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long time = event.getEventTime();
			// mLastDownTime of 0 means no press is waiting. If the limit were 300 ms, downs at
			// 1000, 1200 and 1350 would give one double click at 1200, and 1350 would begin a new
			// wait.
			if (mLastDownTime > 0 && time - mLastDownTime < Const_Time.DOUBLE_CLICK_DIFF_TIME) {
				// 第三次按下不再算作双击
				mLastDownTime = 0;
				if (mDoubleClickListener != null) {
					mDoubleClickListener.onDoubleClick(this);
				}
			} else {
				mLastDownTime = time;
			}
		}
		return super.onTouchEvent(event);
	}

	public interface DoubleClickListener {
		void onDoubleClick(View view);
	}
}
