/*
 * A Button that, while held, repeatedly applies one adjustment every 50 ms from a background
 * WorkThread. The adjustment is chosen by matching the button's label, captured at construction,
 * against string resources: AD delay or gain on Bean_SocketDataOp, or baseline offset or threshold
 * on AMath_LF. onTouchEvent sets m_bWork on press and clears it on release, and starts the thread
 * on a press when none is running. The loop keeps polling while m_bThreadRun is true, and
 * detaching from the window clears it.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.math.AMath_LF;

// 采集界面按钮
public class ZView_Act_Sample10_LongBtView extends Button {
    /**
     * Same singleton instance that the baseline branches reach through AMath_LF.getInstance(), so
     * both paths change shared state.
     */
    private AMath_LF m_SiteUtil;//获取调整参数：基线，阈值，增益
    private short m_sAmp = 0;//放大增益

    /**
     * Working copies of the delay and gain values, read from Bean_SocketDataOp at the start of
     * each step and written back at its end.
     */
    private int m_nMoveDisX;//幅度延时量调整
    /**
     * Volatile so that writes from the UI thread are seen by WorkThread's loop.
     */
    private volatile boolean m_bThreadRun = true; //线程运行标志位
    private volatile boolean m_bWork = false;//按钮按下标志位
    private WorkThread m_WorkThread = null;// 按钮工作线程

    /**
     * Read once in the constructor, so changing the button text later does not change which
     * adjustment it performs.
     */
    private String m_strName;//按钮名称，用于区分按钮功能
    private Base_App app;//方便获取资源数据


    public ZView_Act_Sample10_LongBtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (Base_App) context.getApplicationContext();
        m_strName = getText() + "";
        m_SiteUtil = AMath_LF.getInstance();
    }

    class WorkThread extends Thread {
        @Override
        public void run() {
            // Set back to true at start, so a thread started after a detach runs again.
            m_bThreadRun = true;
            while (m_bThreadRun) {
                if (m_bWork) {
                    if (m_strName.equals(app.getString(R.string.collect_bianji_zuoyibo))) {//将基线波形左移一个像素
                        m_nMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();//先获取正常delay
                        // The delay steps up by 1 per tick and stops at 10000. For example, 9999
                        // becomes 10000, and 10000 stays 10000 and triggers initSysMedia.
                        if (m_nMoveDisX > 9999) {
                            m_nMoveDisX = 10000;
                            Base_App.getInstance().initSysMedia();
                        } else {
                            m_nMoveDisX = m_nMoveDisX + 1;
                        }

                        Bean_SocketDataOp.getInstance().setAdDelay(m_nMoveDisX);//设置加
                    }

                    if (m_strName.equals(app.getString(R.string.collect_bianji_youyibo))) {//将基线波形右移一个像素
                        m_nMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();//先获取正常delay
                        // Steps down to a floor of 0: 1 becomes 0, and 0 stays 0 and triggers
                        // initSysMedia.
                        if (m_nMoveDisX < 1) {
                            m_nMoveDisX = 0;
                            Base_App.getInstance().initSysMedia();
                        } else {
                            m_nMoveDisX = m_nMoveDisX - 1;
                        }

                        Bean_SocketDataOp.getInstance().setAdDelay(m_nMoveDisX);//设置减
                    }
                    if (app.getString(R.string.collect_tiaozheng_shangyibo).equals(m_strName)) {//调整波形上移
                        // The baseline moves by 1 per tick and stays within -40 to 40.
                        if (AMath_LF.getInstance().sBaseLineOffset > -40) {//如果基线大于-40
                            AMath_LF.getInstance().sBaseLineOffset--;//向上移动波形
                        }
                    }
                    if (app.getString(R.string.collect_tiaozheng_xiayibo).equals(m_strName)) {//调整波形向下移动
                        if (AMath_LF.getInstance().sBaseLineOffset < 40) {//如果基线小于40
                            AMath_LF.getInstance().sBaseLineOffset++;//向下移动波形
                        }
                    }
                    if (m_strName.equals(app.getString(R.string.collect_tiaozheng_yuzhijia))) {//调整阀值
                        if (m_SiteUtil != null) {
                            // The threshold rises by 2 with a ceiling of 200: 199 becomes 201 and
                            // is clamped to 200.
                            m_SiteUtil.nYuZhi += 2;
                        }
                        if (m_SiteUtil.nYuZhi > 200) {
                            m_SiteUtil.nYuZhi = 200;
                        }
                    }
                    if (m_strName.equals(app.getString(R.string.collect_tiaozheng_yuzhijian))) {
                        if (m_SiteUtil != null) {
                            m_SiteUtil.nYuZhi -= 2;
                        }
                        // The floor is 10: 11 becomes 9 and is clamped to 10.
                        if (m_SiteUtil.nYuZhi < 10) {
                            m_SiteUtil.nYuZhi = 10;
                        }
                    }
                    if (m_strName.equals(app.getString(R.string.collect_tiaozheng_zengyijia))) {//增益加
                        m_sAmp = Bean_SocketDataOp.getInstance().getAMP();//先获取当前增益
                        // Only the low 8 bits of the gain are compared with nMaxAmp. At or above
                        // that limit, the gain is set to nMaxAmp and initSysMedia is called.
                        if ((short) (m_sAmp & 0xff) >= Base_App.nMaxAmp) {
                            m_sAmp = (short) Base_App.nMaxAmp;
                            Base_App.getInstance().initSysMedia();
                        } else {
                            m_sAmp++;
                        }
                        Bean_SocketDataOp.getInstance().setAMP(m_sAmp);
                    }
                    if (m_strName.equals(app.getString(R.string.collect_tiaozheng_zengyijian))) {//增益减
                        m_sAmp = Bean_SocketDataOp.getInstance().getAMP();//先获取当前增益
                        // Below 37, the gain is set to 36 and initSysMedia is called: 37 steps to
                        // 36, and 36 stays at 36 with the call.
                        if (m_sAmp < 37) {
                            m_sAmp = 36;
                            Base_App.getInstance().initSysMedia();
                        } else {
                            m_sAmp--;
                        }
                        Bean_SocketDataOp.getInstance().setAMP(m_sAmp);
                    }
                }

                try {
                    // Sets the pace of adjustment: holding for one second gives about 20 steps. An
                    // interrupt is only logged, and the loop goes on while m_bThreadRun is true.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            super.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop ends at its next check, within about one 50 ms sleep.
        m_bThreadRun = false;
        m_bWork = false;
        super.onDetachedFromWindow();
    }

    @Override// 给按钮设置标志，标志按钮是否按下
    public boolean onTouchEvent(MotionEvent event) {
        // While m_bFindHead is set, touches are ignored entirely and the Button receives no press
        // either; a press held from before stops adjusting.
        if (app.m_bFindHead) {
            m_bWork = false;
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            m_bWork = true;
            // A new thread starts only if none exists or the previous one has ended, so each
            // button runs at most one worker.
            if (m_WorkThread == null || m_WorkThread.isAlive() == false) {
                m_WorkThread = new WorkThread();
                m_WorkThread.start();
            }
        }

        // Release or a cancelled touch only pauses the adjustments; the thread keeps running.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            m_bWork = false;
        }

        // Passes the event to Button so normal press state and click handling still take place.
        return super.onTouchEvent(event);
    }
}
