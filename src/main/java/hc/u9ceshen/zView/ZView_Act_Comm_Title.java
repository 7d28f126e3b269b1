/*
 * TextView used as a screen's title bar; initTitle sets only its text, and setTitleOnClickListener
 * sets its click handler.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 界面顶部标题栏，显示标题文字（布局中的id为zview_act_comm_title）
 */
public class ZView_Act_Comm_Title extends TextView {

	public ZView_Act_Comm_Title(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置标题文字。bFlag和handler不改变这个控件：浏览界面传true、其它界面传false，
	 * 只有采集界面传入它的采集Handler，其消息都是采集事件，标题栏没有要发给它的消息。
	 */
	public void initTitle(String strTitle, boolean bFlag, Handler handler) {
		setText(strTitle);
	}

	/**
	 * Replaces any earlier listener, as setOnClickListener does.
	 */
	public void setTitleOnClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
