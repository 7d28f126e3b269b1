/*
 * Singleton binder callback that RemoteManager registers with the acquisition service. Each wave
 * frame is converted into a new short array in the shared Bean_LFDataOp and given the current
 * amplitude, and its head waves are computed. The screen's Handler then gets start_Cj, and
 * mSendCommand is posted to send the current parameters and the collect flag for the next frame. A
 * stop from the service becomes stop_Cj. Until Init supplies a Handler, frames are still processed
 * but no message or command is sent.
 */
package hc.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_HandlerWhat_CJ;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.math.AMath_LF;
import hc.u9ceshen.util.BytesTransUtil;

/**
 * 接收采集服务发来的波形帧与停止消息：每帧写入 Bean_LFDataOp 并计算首波，
 * 向当前界面的 Handler 发送 0（新数据），再经它把当前的增益、延时等参数发给仪器，
 * 下一帧按新参数采集；仪器停止采集时发送 1
 */
public class RemoteListener extends IRemoteListener.Stub {
	private static RemoteListener mInstance = null;
	private Handler mHandler = null;
	/**
	 * Passed unchanged to CalcHeadWavesNew for every frame; only setIsMakeT0 changes it.
	 */
	private boolean isMakeT0 = false;
	private CommandInfo mCommandInfo = new CommandInfo();

	public static synchronized RemoteListener getInstance() {
		if (mInstance == null) {
			mInstance = new RemoteListener();
		}
		return mInstance;
	}

	public void Init(Context context, Handler handler) {
		mHandler = handler;
	}

	public void setIsMakeT0(boolean bMakeT0) {
		isMakeT0 = bMakeT0;
	}

	@Override
	public synchronized void onWaveData(byte[] data) {
		Bean_LFDataOp lfData = Bean_LFDataOp.getInstance();
		// 每帧新建数组：已保存的测点仍引用上一帧的数组
		lfData.waveFormData = BytesTransUtil.getInstance().Bytes2Shorts(data);
		lfData.amp = Bean_SocketDataOp.getInstance().getAMP();
		AMath_LF.getInstance().CalcHeadWavesNew(Bean_SocketDataOp.getInstance().getPeriod(), lfData, isMakeT0);
		// The field is read once into a local, so an Init running meanwhile cannot swap it between
		// the null check and the two calls.
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(Const_HandlerWhat_CJ.start_Cj);
			handler.post(mSendCommand);
		}
	}

	// 在界面线程上发送：开始、停止采集也在那里设置 g_IsCollectStart 并发送命令，两者不会交错
	private final Runnable mSendCommand = new Runnable() {
		@Override
		public void run() {
			// The same CommandInfo is filled again for every frame. nAllDataLength is then
			// overwritten with the point count looked up from DATA_LENTH by the selected
			// wave-length index.
			mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
			mCommandInfo.nAllDataLength = Const_SampleParam.DATA_LENTH[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
			try {
				// mProxy is null before the service connects and after it disconnects; the command
				// for this frame is then dropped, not queued.
				if (RemoteManager.mProxy != null)
					RemoteManager.mProxy.sampleCtrl(Base_App.getInstance().g_IsCollectStart, mCommandInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onSampleStop() {
		Handler handler = mHandler;
		if (handler != null)
			handler.sendEmptyMessage(Const_HandlerWhat_CJ.stop_Cj);
	}
}
