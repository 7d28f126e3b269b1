/*
 * Runs a T0 measurement against the remote acquisition service. initData saves the current
 * acquisition settings and waveform from the shared singletons, then replaces them with the T0
 * channels, period, zero AD delay and a fixed gain. startCollect registers mCJHandler with
 * RemoteListener and starts sampling. The handler passes new data to onReceiveCollectData and stop
 * messages to stopCJ. stopCJ, also reached from onStop, halts sampling and writes the saved
 * settings back. initData must run first, because it creates the data list, the command object and
 * the application reference that the other methods use.
 */
package hc.u9ceshen.persenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.hc.u8x_cesheng.R;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;
import hc.u9ceshen.activity.Act_ParaSet10_Senior_T0;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_HandlerWhat_CJ;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.math.AMath_LF;

import java.util.LinkedList;

/**
 * @ClassName: Per_Frag_ParaSet10_Senior_T0
 * @Description:U9-产品T0厚度说明
 * 
 */
public class Per_Frag_ParaSet10_Senior_T0 extends Base_Presenter<Act_ParaSet10_Senior_T0> {
	private int m_nBefWaveNumIndex;// 之前波点数索引，退出时还原
	private String m_strBefChannelNo;// 之前通道
	private short[] m_BefWaveData;// 之前波形数据
	private int m_nT0Val;// T0厚度值
	private int m_nT0WaveNumIndex;// T0波点数索引
	private int m_nBefPeriod;// 设置改变之前的采集周期（退出时还原之前的数据）
	private int m_nT0TransmitChannel;// T0发射通道
	private int m_nT0ReceiveChannel;// T0接收通道
	private int m_nT0CollectPeriod;// T0采集周期
	private int m_nAdDelay;// AD延时
	private short m_nBefAmp;// 之前的增益，退出时还原
	/**
	 * Set in initData; stopCJ and onReceiveCollectData use it, so they depend on initData having
	 * run.
	 */
	private Base_App application;
	// 发送给采集卡的命令
	private CommandInfo mCommandInfo;
	// 采集数据链表
	LinkedList<Bean_SampleDataOp> mCollectDataList;

	public void initData(int nT0Val, int nT0WaveNumIndex, int nT0TransmitChannel, int nT0ReceiveChannel,
			int nT0CollectPeriod) {
		// Keeps a reference to the current waveform array so that stopCJ can put it back and
		// recompute the head waves from it.
		m_BefWaveData = Bean_LFDataOp.getInstance().waveFormData;
		// AD延迟
		m_nAdDelay = Bean_SocketDataOp.getInstance().getAdDelay();
		m_nBefAmp = Bean_SocketDataOp.getInstance().getAMP();
		//波点数索引(退出时还原之前的数据)
		m_nBefWaveNumIndex = Bean_SocketDataOp.getInstance().getnWaveLenthIndex();
		// 收发通道(退出时还原之前的数据)
		m_strBefChannelNo = Bean_SocketDataOp.getInstance().getbChannelNo();
		// 周期(退出时还原之前的数据)
		m_nBefPeriod = Bean_SocketDataOp.getInstance().getPeriod();
		m_nT0Val = nT0Val;
		m_nT0WaveNumIndex = nT0WaveNumIndex;
		m_nT0TransmitChannel = nT0TransmitChannel;
		m_nT0ReceiveChannel = nT0ReceiveChannel;
		m_nT0CollectPeriod = nT0CollectPeriod;

		// The channel string is the two numbers joined together, e.g. transmit 1 and receive 2
		// give "12".
		Bean_SocketDataOp.getInstance().setbChannelNo(m_nT0TransmitChannel + "" + m_nT0ReceiveChannel);
		Bean_SocketDataOp.getInstance().setPeriod((byte) m_nT0CollectPeriod);
		Bean_SocketDataOp.getInstance().setAdDelay(0);// AD延时置0
		Bean_SocketDataOp.getInstance().setAMP((short) 36);// T0固定试增益

		// An index above 2 falls back to 1, e.g. 3 becomes 1, while 0 to 2 are kept. startCollect
		// uses the resulting index to pick the DATA_LENTH entry.
		if (m_nT0WaveNumIndex > 2)// 波点数索引大于2时
		{
			m_nT0WaveNumIndex = 1;// 改用索引1
		}
		Bean_SocketDataOp.getInstance().setnWaveLenthIndex((byte) m_nT0WaveNumIndex);

		application = Base_App.getInstance();
		// Cleared again at the end of stopCJ.
		application.g_t0Flag = true;
		mCollectDataList = new LinkedList<Bean_SampleDataOp>();
		// 初始化采集卡服务发送的命令
		if (mCommandInfo == null) {
			// Created once and reused; later calls refill it through InitCollectCommand.
			mCommandInfo = new CommandInfo();
		}
	}

	/**
	 * @Description: 开始采集
	 */
	public void startCollect() {
		// The handler is registered before sampling starts so that data and stop messages reach
		// this presenter.
		RemoteListener.getInstance().Init(getView(), mCJHandler);
		RemoteListener.getInstance().setIsMakeT0(true);
		// If the proxy is still null after this attempt, the else branch shows a toast and binds
		// again instead of sampling.
		if (RemoteManager.mProxy == null) {
			RemoteManager.bind(getView());
		}
		if (RemoteManager.mProxy != null) {
			Base_App.getInstance().g_IsCollectStart = true;
			// 采集开始
			int nReadAllLenth = Const_SampleParam.DATA_LENTH[m_nT0WaveNumIndex];
			mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
			mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
			mCommandInfo.nAllDataLength = nReadAllLenth;
			// Exceptions from these remote calls are only printed, so the list is still cleared
			// and the view is still switched below.
			try {
				// Start sends m_nT0Val + 1, e.g. 3 becomes 4. stopCJ sends 255 through the same
				// call.
				RemoteManager.mProxy.setGaoYaXuHao(m_nT0Val + 1);
				RemoteManager.mProxy.setJiShenMaiChong(0);
				RemoteManager.mProxy.sampleCtrl(true, mCommandInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getView(), getView().getString(R.string.alert_collectmanager_unconnect), Toast.LENGTH_SHORT)
					.show();
			RemoteManager.bind(getView());
		}
		// Runs whether or not the service was connected, so the view always gets an empty list to
		// draw into.
		mCollectDataList.clear();
		getView().onStartCollectView(mCollectDataList);
	}

	/**
	 * @Description:停止T0采集
	 */
	public void stopCJ() {
		// Settings are written back only when a proxy exists. Without one, only the T0 flags at
		// the end are cleared.
		if (RemoteManager.mProxy != null) {
			// 重新初始化采集卡服务发送的命令
			mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
			try {
				RemoteManager.mProxy.setGaoYaXuHao(255);
				RemoteManager.mProxy.setJiShenMaiChong(0);
				RemoteManager.mProxy.sampleCtrl(false, mCommandInfo);
				Base_App.getInstance().g_IsCollectStart = false;

				// Writes back every setting that initData overwrote, using the values it saved.
				Bean_SocketDataOp.getInstance().setnWaveLenthIndex((byte) m_nBefWaveNumIndex);
				Bean_SocketDataOp.getInstance().setbChannelNo(m_strBefChannelNo);
				Bean_SocketDataOp.getInstance().setPeriod((byte) m_nBefPeriod);
				Bean_SocketDataOp.getInstance().setAdDelay(m_nAdDelay);
				Bean_SocketDataOp.getInstance().setAMP(m_nBefAmp);

				// Also stored on Bean_LFDataOp, which is the object passed to CalcHeadWavesNew
				// below.
				Bean_LFDataOp.getInstance().adDelay = m_nAdDelay;

				// Head waves are recomputed only if a waveform existed before T0 started.
				if (m_BefWaveData != null) {
					Bean_LFDataOp.getInstance().waveFormData = m_BefWaveData;
					AMath_LF.getInstance().CalcHeadWavesNew(Bean_SocketDataOp.getInstance().getPeriod(),
							Bean_LFDataOp.getInstance(), true);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		RemoteListener.getInstance().setIsMakeT0(false);
		application.g_t0Flag = false;
	}

	/**
	 * @Description:采集数据处理
	 */
	public void onReceiveCollectData() {
		// 波形原始数据
		short[] waveDataArray = Bean_LFDataOp.getInstance().waveFormData;
		// With no waveform yet, nothing is built and the view is not notified.
		if (waveDataArray != null) {
			// 基线值
			short nBaseLine = Bean_LFDataOp.getInstance().baseLine;
			Bean_SampleDataOp mCollectDataInfo = new Bean_SampleDataOp();
			// 最后六个点不参与显示
			for (int j = 0; j < waveDataArray.length - 6; j++) {
				// The y value is the baseline minus the sample, e.g. baseline 512 and sample 400
				// give 112.
				int yPos = nBaseLine - waveDataArray[j];
				mCollectDataInfo.addPoint(j, yPos);
			}
			// The list only ever holds the latest trace.
			mCollectDataList.clear();
			mCollectDataList.add(mCollectDataInfo);
			// 裂纹匹配信息
			Bean_LFDataOp detectionCrackDataInfo = new Bean_LFDataOp();
			// Crack-match data is computed into a fresh object each time, at index 0, from the
			// same samples and baseline.
			Bean_CFDataListOp.getInstance().initDetectionCrackData(application, detectionCrackDataInfo, 0,
					waveDataArray, nBaseLine, AMath_LF.getInstance());
			// The view may already be detached when the message arrives.
			if (getView() != null)
				getView().onReceiverCollectDataView(detectionCrackDataInfo,
						mCollectDataList);
		}
	}

	@Override
	public void onStop() {
		stopCJ();
	}

	@SuppressLint("HandlerLeak")
	public Handler mCJHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 发来采集数据
			case Const_HandlerWhat_CJ.start_Cj:
				onReceiveCollectData();
				break;
			// 收到停止采集消息
			case Const_HandlerWhat_CJ.stop_Cj:
				stopCJ();
				break;
			default:
				break;
			}
		}
	};
}
