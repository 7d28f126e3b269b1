package hc.host;

import android.os.Parcel;
import android.os.RemoteException;

import hc.service.ClasWifiInfo;
import hc.service.CommandInfo;
import hc.service.IRemoteListener;
import hc.service.IRemoteService;
import hc.service.UploadFileToDBInfo;
import hc.u9ceshen.constant.Const_SampleParam;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Host stand-in for the instrument's acquisition service, which the device's launcher hands to
 * RemoteManager.bind. While sampling it sends a frame every 30 ms, computed from the last command:
 * nAllDataLength samples of a 10-bit signal on a baseline of 545, whose head wave arrives
 * {@link #transitUs} after the pulse plus the front end's 67 us, seen through the commanded delay
 * (us) and sample period (Const_SampleParam), with an amplitude that grows with the commanded
 * gain and the transmit voltage, clipped to 0..1023. Wi-Fi: the networks in {@link #networks}
 * (name to password), joined by SetWifiPara. Upload: the file goes over TCP to setService's
 * ip:port (the IP arrives in the app's stored form) as one header line
 * ("devNo|project|component|date|dataType|testType|length") and the bytes.
 */
public class InstrumentService extends IRemoteService.Stub {
	public static final int BASELINE = 545;
	static final float FRONT_END_US = 67;
	static final float WAVE_KHZ = 50;
	static final float DECAY_US = 100;
	static final int[] VOLTAGES = { 125, 250, 500, 1000 };

	/** Transit time of the head wave in us; -Ddevice.transitUs sets it for a run. */
	public volatile float transitUs = Float.parseFloat(System.getProperty("device.transitUs", "40"));
	public final Map<String, String> networks = new LinkedHashMap<String, String>();
	public int gaoYaXuHao = 255, jiShenMaiChong, beepTime;
	public boolean findHead, findHeadReady;

	private IRemoteListener mListener;
	/** The last command, as the instrument got it. */
	public volatile CommandInfo command;
	private Thread mSampler;
	private final Random mNoise = new Random(1);
	private final String mProcess = System.getProperty(HostPlugin.PROCESS);
	private String mWifiName = "-1", mWifiPwd = "-1", mConnected, mServerIp;
	private int mServerPort;
	private volatile int mUploadStatus = -1;
	private volatile String mUploadErr = "";

	public InstrumentService() {
		networks.put("HC-Lab", "12345678");
		networks.put("Site-AP", "site2026");
	}

	@Override
	public void registerListener(IRemoteListener listener) {
		mListener = listener;
	}

	@Override
	public int getBatDianLiang(int nType) {
		return 100;
	}

	@Override
	public void setGaoYaXuHao(int nIdx) {
		gaoYaXuHao = nIdx;
	}

	@Override
	public void setJiShenMaiChong(int nVal) {
		jiShenMaiChong = nVal;
	}

	@Override
	public synchronized void sampleCtrl(boolean bStart, CommandInfo info) {
		// a copy, as across the binder: later changes to the app's object do not reach here
		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		command = CommandInfo.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		if (!bStart) {
			mSampler = null;
		} else if (mSampler == null) {
			mSampler = new Thread("instrument-sampler") {
				@Override
				public void run() {
					// ends with its run too: the next run is another app process with its own instrument
					while (mSampler == this && mProcess.equals(System.getProperty(HostPlugin.PROCESS))) {
						sendFrame();
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			mSampler.start();
		}
	}

	@Override
	public void setFindHeadState(boolean bFindHead, boolean bReady) {
		findHead = bFindHead;
		findHeadReady = bReady;
		// a search reads the frame right after asking for it
		if (bFindHead && bReady)
			sendFrame();
	}

	@Override
	public void setBeepTime(int nTime) {
		beepTime = nTime;
	}

	/** True while frames are being sent. */
	public synchronized boolean isSampling() {
		return mSampler != null;
	}

	/** One frame from the last command, or none when no command or listener is there. */
	void sendFrame() {
		IRemoteListener listener = mListener;
		CommandInfo cmd = command;
		if (listener == null || cmd == null)
			return;
		try {
			listener.onWaveData(frame(cmd));
		} catch (RemoteException | RuntimeException e) {
			// across the binder the app's failure on one frame comes back here; the next frames go on
			e.printStackTrace();
		}
	}

	byte[] frame(CommandInfo cmd) {
		int channel = Integer.numberOfTrailingZeros(cmd.nTDSelect & 0xff);
		byte[] gains = { cmd.nZhengYi1_2, cmd.nZhengYi1_3, cmd.nZhengYi1_4, cmd.nZhengYi2_3, cmd.nZhengYi2_4, cmd.nZhengYi3_4 };
		int[] delays = { cmd.nYanShi1_2, cmd.nYanShi1_3, cmd.nYanShi1_4, cmd.nYanShi2_3, cmd.nYanShi2_4, cmd.nYanShi3_4 };
		int gain = channel < 6 ? gains[channel] & 0xff : 0;
		int delay = channel < 6 ? delays[channel] : 0;
		float period = Const_SampleParam.m_strCyCycleFloat[cmd.nZhouQiNidx];
		int voltage = gaoYaXuHao >= 1 && gaoYaXuHao <= VOLTAGES.length ? VOLTAGES[gaoYaXuHao - 1] : 0;
		double amplitude = 3.1 * Math.pow(10, 0.8 * gain / 20.8) * voltage / 250;
		float arrival = transitUs + FRONT_END_US;
		byte[] data = new byte[cmd.nAllDataLength * 2];
		for (int i = 0; i < cmd.nAllDataLength; i++) {
			double t = delay + i * period - arrival;
			double v = BASELINE + mNoise.nextInt(5) - 2;
			if (t >= 0)
				v -= amplitude * Math.sin(2 * Math.PI * WAVE_KHZ * t / 1000) * Math.exp(-t / DECAY_US);
			int s = (int) Math.max(0, Math.min(1023, Math.round(v)));
			data[2 * i] = (byte) s;
			data[2 * i + 1] = (byte) (s >> 8);
		}
		return data;
	}

	@Override
	public int getWifiStatus() {
		return mConnected == null ? 0 : 1;
	}

	@Override
	public void startSearchWifi() {
	}

	@Override
	public List<ClasWifiInfo> getSearchResult() {
		List<ClasWifiInfo> list = new ArrayList<ClasWifiInfo>();
		int level = -40;
		for (String name : networks.keySet()) {
			ClasWifiInfo info = new ClasWifiInfo();
			info.mStrWifiName = name;
			info.m_nWifiLevel = level;
			level -= 25;
			list.add(info);
		}
		return list;
	}

	@Override
	public void setNetWorkWiFiName(String strName) {
		mWifiName = strName;
	}

	@Override
	public String getNetWorkWiFiName() {
		return mWifiName;
	}

	@Override
	public void setNetWorkWiFiPassWord(String strPwd) {
		mWifiPwd = strPwd;
	}

	@Override
	public String getNetWorkWiFiPassWord() {
		return mWifiPwd;
	}

	@Override
	public void disconnectWifi() {
		mConnected = null;
	}

	@Override
	public void SetWifiPara(String strName, String strPwd) {
		mConnected = strPwd != null && strPwd.equals(networks.get(strName)) ? strName : null;
	}

	/** The app hands over the IP in its stored form, the last octet changed by 128; undone here. */
	@Override
	public void setService(String strIp, int nPort) {
		int last = strIp.lastIndexOf('.') + 1;
		mServerIp = strIp.substring(0, last) + (Integer.parseInt(strIp.substring(last)) ^ 128);
		mServerPort = nPort;
	}

	@Override
	public void UploadFileToDB(final UploadFileToDBInfo info) {
		mUploadStatus = 2;
		mUploadErr = "";
		new Thread("instrument-upload") {
			@Override
			public void run() {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(mServerIp, mServerPort), 3000);
					byte[] file = Files.readAllBytes(new File(info.mStrFilePath).toPath());
					String head = info.strDevNO + "|" + info.mFileProjectName + "|" + info.mFileGJName + "|"
							+ info.mLastModifiedDate + "|" + info.nDataType + "|" + info.nTestType + "|" + file.length + "\n";
					OutputStream out = socket.getOutputStream();
					out.write(head.getBytes(StandardCharsets.UTF_8));
					out.write(file);
					out.flush();
					socket.shutdownOutput();
					InputStream in = socket.getInputStream();
					while (in.read() >= 0) {
					}
					mUploadStatus = 1;
				} catch (Exception e) {
					mUploadErr = e.toString();
					mUploadStatus = 0;
				}
			}
		}.start();
	}

	@Override
	public int getUploadToDBStatus() {
		return mUploadStatus;
	}

	@Override
	public String getUploadToDBErrInfo() {
		return mUploadErr;
	}
}
