/*
 * Thread that keeps the Handler it is given. Its run only calls Thread.run, which has no target,
 * so it does nothing.
 */
package hc.u9ceshen.thread;

import android.os.Handler;

/**
 * @ClassName: Thrd_Act_Sample10_FindHead
 * @Description:Act_Sample10界面找波头的线程
 * 
 */
public class Thrd_Act_Sample10_FindHead extends Thread {
	private Handler mHandler;

	public Thrd_Act_Sample10_FindHead(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		super.run();
	}
}
