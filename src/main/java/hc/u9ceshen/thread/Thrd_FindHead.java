/*
 * Finds the wave head on a background thread by driving the remote acquisition service. It first
 * tries a list of AD delays at maximum gain until a waveform shows. It then adjusts the gain up or
 * down for up to 16 rounds, based on how saturated each trace is. Finally it turns the first point
 * that strays 200 from the baseline into a new AD delay. State is shared through the
 * Bean_SocketDataOp and Bean_LFDataOp singletons and the Base_App flags; clearing m_bFindHead
 * aborts the search. Progress goes to the handler as SET_HEAD_VALUE messages, and the finally
 * block always restores the period and sends the end marker.
 */
package hc.u9ceshen.thread;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import hc.service.CommandInfo;
import hc.service.RemoteManager;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_HandlerWhat_CJ;
import hc.u9ceshen.constant.Const_SampleParam;

/**
 * @ClassName: Thrd_FindHead
 * @Description:找波头的线程
 * 
 */
public class Thrd_FindHead extends Thread {
	private Handler mHandler;
	/* 发送给采集卡的命令 */
	private CommandInfo mCommandInfo;
	Base_App mBaseApp;

	public Thrd_FindHead(Handler mHandler) {
		this.mCommandInfo = new CommandInfo();
		this.mBaseApp = Base_App.getInstance();
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		findHeadThread();
	}

	/**
	 * Sends the command, holds find-head state for 150 ms, then re-enables receiving. Any
	 * exception is swallowed, so the caller cannot tell whether the refresh succeeded.
	 */
	private void RefreshData(int nTimes) {
		try {
			sendCollectCmd();
			RemoteManager.mProxy.setFindHeadState(true, false);
			ThreadSleep(150);
			mBaseApp.m_bReceiveData = true;
			RemoteManager.mProxy.setFindHeadState(true, true);
		} catch (Exception e) {
		}
	}

	public void findHeadThread() {
		int nZhouQi = Bean_SocketDataOp.getInstance().getPeriod();
		// Raised to at least 2 because it indexes m_strCyCycleFloat and is the period written back
		// in finally; e.g. a period of 1 comes back as 2.
		if (nZhouQi < 2) {
			nZhouQi = 2;
		}
		try {
			RefreshData(1);
			int AD_DELAY = 1;// AD延迟
			int nMaxAmp = Base_App.nMaxAmp;// 最大试增益
			int nMinAmp = Base_App.nMinAmp;// 最小试增益
			int nTstAmp = nMaxAmp - nMinAmp;// 当前试增益
			int nStep = 16;// 逼近次数
			// Gain change per round, e.g. max 100 and min 12 give 88 / 11 = 8.
			int nZengYiStep = (nMaxAmp - nMinAmp) / (nStep - 5);// 逼近的试增益步进,也就是每次按下步进所修改的试增益值
			// The last three gains tried, used to catch back-and-forth oscillation.
			int[] sArrZengYi = new int[3];// 增益数组
			boolean bResult = false;// 是否结束找波头
			// 依次尝试的AD延时
			int[] sNeedSetArrYanShi = new int[] { 0, 800, 1600, 2400, 3200 };
			// The period is forced to 8 during the search; finally writes nZhouQi back.
			Bean_SocketDataOp.getInstance().setPeriod((byte) 8);
			int nProess = 0;
			sendShowProess(nProess);
			int nArrBoXingState = -1;
			int i;
			for (i = 0; i < sNeedSetArrYanShi.length; ++i) {
				if (!mBaseApp.m_bFindHead) {
					break;
				}
				Bean_SocketDataOp.getInstance().setAdDelay((short) sNeedSetArrYanShi[i]);
				Bean_SocketDataOp.getInstance().setAMP((byte) nMaxAmp);
				RefreshData(1);
				nArrBoXingState = isBoXingValid();
				// Adds 5 per delay tried, so at most 25 after this loop.
				nProess += 5;
				sendShowProess(nProess);
				if (nArrBoXingState >= 0) {
					break;
				}
			}
			// If no delay showed a waveform, the delay goes back to 0, the gain to minimum, and
			// bResult skips the gain loop.
			if (nArrBoXingState == -1) {
				nArrBoXingState = 1;
				bResult = true;
				// 重新设定为0延迟
				Bean_SocketDataOp.getInstance().setAdDelay(0);
				Bean_SocketDataOp.getInstance().setAMP((short) nMinAmp);
			} else {
				nArrBoXingState = 2;
			}
			sendShowProess(nProess);
			// Each round adds 5 to progress. With the first loop this can pass 100, which
			// sendShowProess caps.
			for (i = 0; i < nStep; ++i) {
				if (bResult || !mBaseApp.m_bFindHead) {
					break;
				}
				nProess += 5;
				sendShowProess(nProess);
				// Stops as soon as the test gain sits at either bound.
				if (nTstAmp == nMaxAmp || nTstAmp == nMinAmp) {
					bResult = true;
				} else if (nArrBoXingState == 2) {
					Bean_SocketDataOp.getInstance().setAMP((byte) nTstAmp);
				} else if (nArrBoXingState == 1) {
					bResult = true;
				} else if (nArrBoXingState == 0 || nArrBoXingState == -1) {
					// 说明需要增高
					Bean_SocketDataOp.getInstance().setAMP((byte) nTstAmp);
				}
				RefreshData(1);
				// 往后边移动
				sArrZengYi[2] = sArrZengYi[1];
				sArrZengYi[1] = sArrZengYi[0];
				sArrZengYi[0] = nTstAmp;
				if (sArrZengYi[0] == sArrZengYi[2]) {
					bResult = true;
					Bean_SocketDataOp.getInstance().setAMP((byte) (sArrZengYi[0] < sArrZengYi[1] ? sArrZengYi[0]
							: sArrZengYi[1]));
					break;
				}
				if (bResult) {
					break;
				}
				// Classifies the trace from point 40: state 2 lowers the gain, -1 or 0 raises it,
				// and 1 keeps it. The result is clamped to the range from nMinAmp to nMaxAmp.
				nArrBoXingState = getPouMianBoXingState(40);
				if (nArrBoXingState == 2) {
					nTstAmp = nTstAmp - nZengYiStep;
					if (nTstAmp <= nMinAmp) {
						nTstAmp = nMinAmp;
					}
				} else if (nArrBoXingState == 1) {
					// 合适，保持当前试增益
				} else if (nArrBoXingState == 0 || nArrBoXingState == -1) {
					nTstAmp = nTstAmp + nZengYiStep;
					if (nTstAmp >= nMaxAmp) {
						nTstAmp = nMaxAmp;
					}
				}
			}
			nProess = 100;
			sendShowProess(nProess);
			// 根据声延位置和当前周期换算延迟点数
			short nSTSite = (short) (int) (nArrSTSite * 2.0 / Const_SampleParam.m_strCyCycleFloat[nZhouQi]);
			// Only a crossing past point 200 moves the delay. Example with factor 1.0 and last
			// delay 800: nSTSite 260 gives 60 + 800 = 860. Period 2 then subtracts 30, giving 830;
			// the result is floored at 0.
			if (nSTSite > 200) {
				short nLastAdDelay = (short) Bean_SocketDataOp.getInstance().getAdDelay();// 利用之前的延时
				short nAdDelayCal = (short) ((short) (int) ((nSTSite - 200)
						* Const_SampleParam.m_strCyCycleFloat[nZhouQi] / AD_DELAY) + nLastAdDelay);
				int nSub = 0;
				if (nZhouQi == 3) {
					nSub = 10;// 周期为3的时候提前10个点
				} else if (nZhouQi <= 2) {
					nSub = 30;// 周期不大于2的时候提前30个点
				}
				short nYanShi = (short) (nAdDelayCal - nSub);
				if (nYanShi <= 0) {
					nYanShi = 0;
				}
				Bean_SocketDataOp.getInstance().setAdDelay(nYanShi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 还原周期并结束找波头
			Bean_SocketDataOp.getInstance().setPeriod((byte) nZhouQi);
			RefreshData(1);
			try {
				RemoteManager.mProxy.setFindHeadState(false, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Message msg = Message.obtain();
			// An arg1 of -1 marks completion, unlike the progress values from 0 to 100.
			msg.arg1 = -1;
			msg.what = Const_HandlerWhat_CJ.SET_HEAD_VALUE;
			mHandler.sendMessage(msg);
			mBaseApp.m_bFindHead = false;
			mBaseApp.m_bReceiveData = true;
		}
	}

	// 声延位置
	int nArrSTSite = 0;

	/*
	 * 初步判断是否有波形：-1 无有效波形，2 有波形
	 */
	private int isBoXingValid() {
		// 从第40个点开始统计
		int nBeginNidx = 40;
		// 统计低于基线-130的点数
		int nBoXingDaYuYuZhiCnt = 0;
		// Counts points from 40 up to length minus 6 that lie more than 130 below the baseline,
		// e.g. under 382 for a baseline of 512.
		for (int j = nBeginNidx; j < (Bean_LFDataOp.getInstance().waveFormData.length - 5); ++j) {
			if (Bean_LFDataOp.getInstance().waveFormData[j] < (Bean_LFDataOp.getInstance().baseLine - 130)) {
				++nBoXingDaYuYuZhiCnt;
			}
		}
		// Never returns 0 or 1, so the delay loop breaks only on 2.
		if (nBoXingDaYuYuZhiCnt <= 20) {
			// 幅度过低
			return -1;
		} else {
			// 幅度过高
			return 2;
		}
	}

	// 获取波型状况检测 -1打不到，0不上不下，1合适，2过饱和
	// 返回值也代表着接下来的试增益的变化,  如果过饱和了直接降低，  低了就要增大
	private int getPouMianBoXingState(int nBeginNidx) {

		int nBoXingDaYuYuZhiCnt = 0;// 高于阈值的点数
		int nSTSite = 0;// 声延位置
		int nState = 0;
		int nBoXingMaxCnt = 0;// 小于50的点数
		for (int j = nBeginNidx; j < (Bean_LFDataOp.getInstance().waveFormData.length - 5); ++j) {

			if (Bean_LFDataOp.getInstance().waveFormData[j] < (Bean_LFDataOp.getInstance().baseLine - 150)) {
				++nBoXingDaYuYuZhiCnt;
			}
			// nSTSite records the first point that differs from the baseline by 200 or more. It
			// stays 0 if there is none, since the scan starts at 40.
			if (Math.abs(Bean_LFDataOp.getInstance().waveFormData[j] - Bean_LFDataOp.getInstance().baseLine) >= 200) {
				if (nSTSite == 0) {
					nSTSite = j;// 找到突破200阈值的第一个点位
				}
			}
			if (Bean_LFDataOp.getInstance().waveFormData[j] < 50)
			{
				++nBoXingMaxCnt;
			}
		}

		// 底波位置
		int nSASite = Bean_LFDataOp.getInstance().sonicAmplitudeSite;
		// 进行波形状态的确定
		if (nBoXingDaYuYuZhiCnt > 2 && nSASite > 10) {
			// Let d be the deviation at sonicAmplitudeSite. Above 280 means saturated (2); no
			// crossing or d below 200 means too weak (0); 200 to 280 with a crossing means fit
			// (1). Fewer than 3 deep points, or a site of 10 or less, gives -1.
			if (Math.abs(Bean_LFDataOp.getInstance().waveFormData[nSASite]
					- Bean_LFDataOp.getInstance().baseLine) > 280) {
				// 说明波型饱和
				nState = 2;
			} else if (nSTSite == 0
					|| (nSTSite != 0 && Math.abs(Bean_LFDataOp.getInstance().waveFormData[nSASite]
							- Bean_LFDataOp.getInstance().baseLine) < 200)) {// 小于200的时候
				// 说明波型不饱和，需要一直幅度增高
				nState = 0;
			} else if (nSTSite != 0
					&& Math.abs(Bean_LFDataOp.getInstance().waveFormData[nSASite]
							- Bean_LFDataOp.getInstance().baseLine) >= 200
					&& Math.abs(Bean_LFDataOp.getInstance().waveFormData[nSASite]
							- Bean_LFDataOp.getInstance().baseLine) <= 280) {
				nState = 1;
			}
		} else {
			nState = -1;
		}
		// Only traces that were classified update nArrSTSite, which findHeadThread later converts
		// to a delay.
		if (nState >= 0) {
			nArrSTSite = nSTSite;
		}
		return nState;
	}

	// 将进度发给前台条
	private void sendShowProess(int nProess) {
		int nShowProess = nProess;
		if (nShowProess > 100) {
			nShowProess = 100;
		}
		Message msg = Message.obtain();
		msg.arg1 = nShowProess;
		msg.what = Const_HandlerWhat_CJ.SET_HEAD_VALUE;
		mHandler.sendMessage(msg);
	}

	// 发送采集命令
	private void sendCollectCmd() {
		// 新参数的导入
		mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
		// 工作模式
		mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
		// The data length follows the current wave-length index.
		mCommandInfo.nAllDataLength = Const_SampleParam.DATA_LENTH[Bean_SocketDataOp.getInstance()
				.getnWaveLenthIndex()];

		try {
			// Commands go out only while m_bReceiveData is true, and sampleCtrl starts or stops
			// according to g_IsCollectStart.
			if (mBaseApp.m_bReceiveData) {
				RemoteManager.mProxy.sampleCtrl(mBaseApp.g_IsCollectStart, mCommandInfo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void ThreadSleep(long nTime) {
		try {
			// An interruption is printed and ends the sleep early.
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
