/*
 * Presenter for a sampling screen: it starts and stops acquisition through the bound remote
 * service, turns each received waveform into a point record, groups points by crack and saves them
 * to storage files and the database. Service callbacks arrive as messages on mCJHandler; start_Cj
 * leads to handlerReceiveData, which rebuilds the live wave, and the user's save, cover, delete
 * and edit events change the current crack's points and then call saveData. All of this shares the
 * point lists below and the singleton working beans (Bean_LFDataOp, Bean_LFInfoOp, Bean_CFInfoOp
 * and others) with the view and the math classes.
 */
package hc.u9ceshen.persenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hc.u8x_cesheng.R;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;
import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_DevParam;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_Arithmetic_Param;
import hc.u9ceshen.constant.Const_Comm_ActResultCode;
import hc.u9ceshen.constant.Const_HandlerWhat_CJ;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.math.AMath_CF;
import hc.u9ceshen.math.AMath_LF;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.FileUtil;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.ThreadSleep;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps one layout rule across its methods: mAllDetectionCrackDataList holds the points of every
 * crack back to back, in the order of mCrackInfoList, and each crack owns exactly testPointNum
 * consecutive entries. So a crack's slice starts at the sum of the counts before it.
 * mDetectionCrackDataList is the current crack's slice, holding the same objects, so an edit to
 * one of its records shows in both lists.
 */
public class Per_Act_Sample10 extends Base_Presenter<Act_Sample10> {

	public boolean isAddUnCrossingDetectionData = false;

	public Base_App application;
	/**
	 * Holds the wave currently shown on its own: the live received wave while collecting, or the
	 * selected point's saved wave otherwise. Code that reads it checks size() before get(0).
	 */
	public LinkedList<Bean_SampleDataOp> mSingleWaveList = null;
	/**
	 * Holds one display wave per saved point of the current crack, at the same index as
	 * mDetectionCrackDataList. Delete, cover and edit rely on the two lists staying the same
	 * length.
	 */
	public LinkedList<Bean_SampleDataOp> mMultiWaveList = null;
	/**
	 * One entry per crack. Index 0 is treated specially: saving with mCrackPosition 0 recalculates
	 * every crack's depth, and other cracks recalculate only their own.
	 */
	public LinkedList<Bean_LFInfo> mCrackInfoList = null;
	public LinkedList<Bean_LFDataOp> mAllDetectionCrackDataList = null;
	public LinkedList<Bean_LFDataOp> mDetectionCrackDataList = null;
	/**
	 * Scratch record that initDetectionCrackData fills from the latest wave. After it is stored in
	 * a list, a new instance replaces it, so the next wave cannot overwrite a saved point.
	 */
	public Bean_LFDataOp mDetectionCrackDataInfo = new Bean_LFDataOp();
	public Bean_SampleDataOp mCollectDataInfo = null;
	/**
	 * Latest raw samples, taken from the shared Bean_LFDataOp record. Null until the first wave
	 * arrives.
	 */
	public short[] mCollectDataArray;
	/**
	 * Zero level of the raw samples. Plotted values are baseLine minus sample; for example, a
	 * sample of 500 with the default 512 plots as 12.
	 */
	public short mBaseLine = 512;
	/**
	 * Index into mCrackInfoList of the crack being worked on. updateCrackInfo may store -1 or an
	 * index past the end, and in that case it leaves the point list untouched.
	 */
	public int mCrackPosition = 0;
	/**
	 * Index of the selected point in mDetectionCrackDataList. It may equal the list size right
	 * after a new point is saved and before selection moves.
	 */
	public int mDetectionCrackDataPosition = 0;	
	/**
	 * Records mCrackPosition when saveCollectDataEvent runs from a last-save click.
	 */
	public int mSaveLastDataPosition = 0;
	public String mProjectName;
	public String mComponentName;
	/**
	 * First point's distance. Point i gets this distance plus mMeasureDistanceIncrement times i.
	 */
	public short mMeasurePointDistance;
	public short mMeasureDistanceIncrement;
	/**
	 * True from a successful sampleCtrl(true) until stopCollectEvent succeeds. While true,
	 * selecting a point does not replace the live wave.
	 */
	public boolean mIsCollect = false;
	int nRule = -1;

	/**
	 * Command reused across start and stop. InitCollectCommand returns the object to keep using.
	 */
	public CommandInfo mCommandInfo;


	@Override
	public void checkRegister(){
		application = Base_App.getInstance();

		application.sysPara.strDevNO = this.getView().getIntent().getStringExtra("strDevNo");
		Bean_DevParam.m_bPlayMusic = this.getView().getIntent().getBooleanExtra("Voice", false);

		if(application.sysPara.strDevNO == null){
			// finish() only asks for the activity to close, so the assignment below still runs.
			getView().finish();					
		}

		application.sysPara.strWifiName = application.sysPara.strDevNO ;

	
	}	

	@Override
	public void onInit() {
		application = Base_App.getInstance();

		mProjectName = SpUtils.getSpString("project_name");
		mComponentName = SpUtils.getSpString("component_name");
		mMeasurePointDistance = (short) SpUtils.getSpInt("measure_point_distance");
		mMeasureDistanceIncrement = (short) SpUtils.getSpInt("measure_distance_increment");
		mCommandInfo = new CommandInfo();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume(String result) {


		// Points service callbacks at this view and handler again on every resume, so waves and
		// stop messages reach mCJHandler.
		RemoteListener.getInstance().Init(this.getView(), mCJHandler);

		if (RemoteManager.mProxy == null) {

			// Binds only when no proxy exists yet; the voltage message posted below checks the
			// proxy again when it runs.
			RemoteManager.bind(getView());
		}

		// Sends the voltage index 500 ms later through the handler. If the proxy is still null
		// then, nothing is sent.
		mCJHandler.sendEmptyMessageDelayed(Const_HandlerWhat_CJ.SET_GAOYA_XUHAO, 500);

		// Clears the find-head flag; while it is set, collection start, point saving and covering
		// all return early.
		application.m_bFindHead = false;  

		getView().setRuleAlertVisible(0);

		getView().setRuleAlertVisible(0);

		if("BrowseFile".equals(result)) 
		{

			// Names come from the beans just parsed from the browsed file and are written to
			// preferences, so later resumes and saves use them.
			mProjectName = Bean_ProjInfoOp.getInstance().getValidProjectName();

			mComponentName = Bean_CFInfoOp.getInstance().getValidComponentName();

			SpUtils.putStringToSp("project_name",mProjectName);
			SpUtils.putStringToSp("component_name",mComponentName);
			SpUtils.putIntToSp("test_type",Bean_CFInfoOp.getInstance().getTestStandard());
		}

		else
		{
			// Preferences are the source here, pushed into the beans so saveData's path comparison
			// finds both sides equal.
			mProjectName = SpUtils.getSpString("project_name");
			mComponentName = SpUtils.getSpString("component_name");

			Bean_ProjInfoOp.getInstance().setProjectName(mProjectName);
			Bean_CFInfoOp.getInstance().setComponentName(mComponentName);
			// The test type is stored as an int; the first byte of BytesTransUtil's conversion
			// becomes the bean's standard.
			Bean_CFInfoOp.getInstance().setTestStandard(BytesTransUtil.getInstance().getBytes(
					SpUtils.getSpInt("test_type"))[0]);

			if("SettingChanged".equals(result))
			{
				// Discards all cracks and points. initData(true) skips file reading and leaves one
				// default crack, which saveData then stores under the current crack name.
				clearData();

				initData(true);

				saveData(Bean_LFInfoOp.getInstance().getCrackName());

				// Thresholds are reset when there is nothing to compare new waves against.
				if ((mDetectionCrackDataList == null || mDetectionCrackDataList.size() == 0)
						||(mCrackInfoList == null || mCrackInfoList.size() == 0))
				{
					AMath_LF.getInstance().nYuZhi = 0;
					AMath_LF.getInstance().fTemp = 0;
				}

				// For a non-zero standard the default crack is the "BKF" reference at index 0, so
				// a measuring crack is added at once and becomes current.
				if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) 
					createNewGapEvent();

			}

			else if("SettingUpdate".equals(result))
			{

				// Only spacing changed: each point's distance and speed are recomputed in place.
				// Example: distance 100 and increment 50 give 100, 150 and 200 for three points. A
				// point with time 40 at 200 gets speed 5, and a time of 0.1 or less gives speed 0.
				mMeasurePointDistance = (short) SpUtils.getSpInt("measure_point_distance");
				mMeasureDistanceIncrement = (short) SpUtils.getSpInt("measure_distance_increment");

				int index = 0; 

				if ((mDetectionCrackDataList != null) && (mDetectionCrackDataList.size()>0))  
				{
					for(Bean_LFDataOp detectionCrackDataInfo : mDetectionCrackDataList) 
					{
						detectionCrackDataInfo.measureDistance = mMeasurePointDistance + mMeasureDistanceIncrement * index;

						if(detectionCrackDataInfo.sonicTime > 0.1){
							detectionCrackDataInfo.sonicSpeed = detectionCrackDataInfo.measureDistance / detectionCrackDataInfo.sonicTime;
						}else{
							detectionCrackDataInfo.sonicSpeed = 0;
						}

						index += 1;
					}

					getView().updateCrackComponentDataInfoAdapter();

					saveData(Bean_LFInfoOp.getInstance().getCrackName());
				}

				else
				{
					// With no saved points only the shared working record is updated, and its
					// values are shown in the single-wave readout.
					Bean_LFDataOp.getInstance().measureDistance = mMeasurePointDistance;

					Bean_LFDataOp.getInstance().sonicSpeed = Bean_LFDataOp.getInstance().sonicTime > 0.1 ? Bean_LFDataOp.getInstance().measureDistance / Bean_LFDataOp.getInstance().sonicTime : 0;

					this.getView().setSingleWaveVal(Bean_LFDataOp.getInstance().sonicTime,
							Bean_LFDataOp.getInstance().sonicSpeed,
							Bean_LFDataOp.getInstance().sonicAmplitude);
				}

			}
		}

		getView().onSetTileView(mProjectName, mComponentName, mCJHandler);


	}
	
	

	public int getmCrackPosition() {
		return mCrackPosition;
	}


	public void initData(boolean isSettingBack) {

		mSingleWaveList = new LinkedList<Bean_SampleDataOp>();
		mMultiWaveList = new LinkedList<Bean_SampleDataOp>();
		getDataFromFile(isSettingBack);
		getView().onInitDataView(mCrackInfoList, mDetectionCrackDataList, mCrackPosition);
		// Selection is kept only when it still points inside the loaded list; otherwise the view
		// is told there is no selected point.
		if(mDetectionCrackDataPosition < mDetectionCrackDataList.size())
		{
			getView().setDetectionCrackView(mDetectionCrackDataList.get(mDetectionCrackDataPosition), 
					mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
		}else
		{
			getView().setDetectionCrackView(null, mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
		}
		initWaveForm();

		if(mDetectionCrackDataList.size()>0)
		{
			// Restores the amplifier setting saved with the selected point so new waves use the
			// same gain.
			Bean_SocketDataOp.getInstance().setAMP(mDetectionCrackDataList.get(mDetectionCrackDataPosition).amp);
		}

		if (mDetectionCrackDataList.size() > 0)
		{	
			getView().updateBtEnable(true,mCrackInfoList);
		}else
		{
			getView().updateBtEnable(false,mCrackInfoList);
		}

		// Ends by selecting the first point, which also resets mDetectionCrackDataPosition to 0.
		updateWaveFormData(0);
	}

	private void getDataFromFile(boolean isSettingChanged) 
	{
		mAllDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
		mCrackInfoList = new LinkedList<Bean_LFInfo>();
		mDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
		String strDir = application.getFileDir();

		// With no file open, or after a settings change, the data starts as one default crack with
		// no points.
		if (TextUtils.isEmpty(strDir)|| isSettingChanged)
		{
			if (mCrackInfoList.size() < 1) 
			{
				mCrackInfoList.add(initFirstCrackInfoMap());
			}
			return;
		}

		// Clears the beans' crack count and point list before parsing, so nothing left from an
		// earlier file survives a parse that finds nothing.
		Bean_CFInfoOp.getInstance().setCrackNum(Short.valueOf("0"));
		Bean_CFDataListOp	.getInstance().setDetectionCrackDataList(null);

		boolean bSDExist = File_Path.checkSDExist(getView());

		if (!bSDExist) 
		{
			return;
		}else {
			Bean_ProjInfoOp.getInstance().Parse(strDir);
			Bean_CFInfoOp.getInstance().Parse(strDir);
			Bean_LFInfoOp.getInstance().Parse(strDir);
			Bean_CFDataListOp.getInstance().Parse(strDir);
			// After parsing, crack 0 becomes the current one: its testPointNum entries at the head
			// of the full list are copied. Example: a first crack with 3 points takes entries 0, 1
			// and 2. mCrackPosition itself is not changed here.
			mCrackInfoList = Bean_LFInfoOp.getInstance().getCrackInfoList();
			if(Bean_CFDataListOp.getInstance().getDetectionCrackDataList() != null){

				int nPointNum =0;

				mAllDetectionCrackDataList = Bean_CFDataListOp.getInstance().getDetectionCrackDataList();
				mDetectionCrackDataList.clear();
				nPointNum = mCrackInfoList.get(0).testPointNum;

				for(int i=0;i<nPointNum;i++){
					Bean_LFDataOp detectionCrackDataInfo =  mAllDetectionCrackDataList.get(i);
					mDetectionCrackDataList.add(detectionCrackDataInfo);
				}
			}
		}
	}

	private Bean_LFInfo initFirstCrackInfoMap()
	{
		Bean_LFInfo crackInfo = new Bean_LFInfo();
		if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) {
			crackInfo.crackName = "BKF";
			crackInfo.crossingFlag = 0;

		} else {
			crackInfo.crackName = "LF-1";
			crackInfo.crossingFlag = 1;
		}
		crackInfo.crackIndex = "01";
		crackInfo.testPointNum = 1;
		crackInfo.measureDistance = Bean_LFInfoOp.getInstance().getMeasurePointDistance();
		crackInfo.measuredDistanceIncrement = Bean_LFInfoOp.getInstance().getMeasuredDistanceIncrement();
		crackInfo.presumptionCrackDeep = -1;
		return crackInfo;
	}


	private void initWaveForm() {

		int nWSnum = mDetectionCrackDataList.size(); 
		for (int i = 0; i < nWSnum; i++)
		{
			short[] sWsData = mDetectionCrackDataList.get(i).waveFormData;

			if (mDetectionCrackDataList.get(i) != null) {
				mBaseLine = mDetectionCrackDataList.get(i).baseLine;
			}

			mCollectDataInfo = new Bean_SampleDataOp();

			for (int j = 0; j < sWsData.length; j++)
			{
				mCollectDataInfo.addPoint(j, mBaseLine - sWsData[j]);
			}

			mCollectDataInfo.listNidx = i;

			// Inside the loop the list is never empty, so this is always the first point. The
			// shared sites and the view are set from point 0 on every pass, while each wave takes
			// its sites from its own point.
			Bean_LFDataOp detectionCrackDataInfo= null ;
			if(mDetectionCrackDataList.size()>0)
			{
				detectionCrackDataInfo = mDetectionCrackDataList.get(0);
			}

			if (detectionCrackDataInfo != null)
			{
				mCollectDataInfo.SonicTimeSite = mDetectionCrackDataList.get(i).sonicTimeSite;

				mCollectDataInfo.fMeasurePointSite = mDetectionCrackDataList.get(i).measurePointSite;

				Bean_LFDataOp.getInstance().measurePointSite = detectionCrackDataInfo.measurePointSite;
				Bean_LFDataOp.getInstance().sonicTimeSite = detectionCrackDataInfo.sonicTimeSite;
				Bean_LFDataOp.getInstance().sonicAmplitudeSite = detectionCrackDataInfo.sonicAmplitudeSite;

				getView().setDetectionCrackView(detectionCrackDataInfo, mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
			}

			mMultiWaveList.add(mCollectDataInfo);
		}

		if(mMultiWaveList.size()>0)
		{
			// The single view starts on point 0's wave; updateWaveFormData later replaces it when
			// a point is selected.
			mSingleWaveList.add(mMultiWaveList.get(0));
		}

        getView().onWaveDataInitializedView(mMultiWaveList, mSingleWaveList);
	}



	public void createNewGapEvent()
	{
		if (null == mCrackInfoList)
			return;

		if (mCrackInfoList.size() > 14) {

			stopCollectEvent();

			getView().onCrackDataFullView();
			return;
		}

		AMath_LF.getInstance().nYuZhi = 0;
		AMath_LF.getInstance().fTemp = 0;

		// The new crack's index equals the old count. With a non-zero test type index 0 is "BKF",
		// so the new crack is named "LF-" plus that index (one existing crack gives "LF-1");
		// otherwise the name is one higher.
		int crackIndex = mCrackInfoList.size();

		mSingleWaveList.clear();

		mMultiWaveList.clear();

		// The point list is cleared before initCrackInfo, so the new crack starts with no points.
		mDetectionCrackDataList.clear(); 
		
		
		if( SpUtils.getSpInt("test_type") != 0){
			Bean_LFInfoOp.getInstance().setCrackName("LF-" + crackIndex);
		}else{
			Bean_LFInfoOp.getInstance().setCrackName("LF-" + (crackIndex+1));
		}

		Bean_LFInfo crackInfo = Bean_LFInfoOp.getInstance().initCrackInfo(crackIndex + 1, mDetectionCrackDataList, mCrackPosition);

		mCrackInfoList.add(crackInfo);

		// The crack just appended becomes current, so the save below runs the non-zero branch of
		// saveDataToFile.
		mCrackPosition = mCrackInfoList.size() - 1;

		mCrackInfoList.get(mCrackPosition).crossingFlag = 1;

		Log.i("fei", "新建缝" + mCrackInfoList.size());

		saveDataToFile(File_Path.getFileSavePath(getView()) + File.separator + mProjectName + File.separator + mComponentName
				+ File_Path.FILE_SAVE_TYPE);
	
		getView().onCreateNewCrackView(crackIndex, mCrackInfoList, mDetectionCrackDataList, mSingleWaveList);

		getView().refreshDelButton();

	}

	public void readyCollectEvent()
	{

		if(mCrackInfoList.size() <= 0)
		{
			getView().uiDialog(getView().getString(R.string.alert_new_fengdata));
			return;
		}

		if (application.m_bFindHead)
			return;

		application.initSysMedia();
		if (RemoteManager.mProxy == null){
			getView().uiDialog(getView().getString(R.string.alert_collectmanager_unconnect)); 
			return;
		}

		
			try 
			{
				RemoteManager.mProxy.getBatDianLiang(0);

				// Record length comes from Const_SampleParam.DATA_LENTH at the current wave-length
				// index; the channel choice comes from the work pattern.
				mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
				
				int nReadAllLenth = Const_SampleParam.DATA_LENTH[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
				mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
				mCommandInfo.nAllDataLength =nReadAllLenth;

				// The voltage is sent as the bean's index plus one, and sampling starts after the
				// pulse setting.
				RemoteManager.mProxy.setGaoYaXuHao(Bean_CFInfoOp.getInstance().getTransmitVoltage() + 1);

				RemoteManager.mProxy.setJiShenMaiChong((byte) 0); 

				RemoteManager.mProxy.sampleCtrl(true,  mCommandInfo); 



				// Set only after sampleCtrl returns; an exception in any call above leaves
				// mIsCollect and the global flags unchanged.
				mIsCollect = true;

				// Only on the first start after launch: this turns on head search and posts
				// FIND_HEAD, which now reaches the view because mIsCollect is true.
				if(Base_App.getInstance().m_bFristFindHead){		
					Base_App.getInstance().m_bFindHead = true;
					Base_App.getInstance().m_bFristFindHead = false;	
					mCJHandler.sendEmptyMessage(Const_HandlerWhat_CJ.FIND_HEAD);
				}
				application.m_bReceiveData =true;
				Base_App.getInstance().g_IsCollectStart = true;

				Base_App.getInstance().m_bReceiveData = true;

			} catch (Exception e) 
			{

				e.printStackTrace();
			}
		

	}

	private void handlerReceiveData(boolean isSetLastData) {
		// isSetLastData is false for each live wave, which also refreshes the collecting state,
		// and true when stopCollectEvent processes the final wave.
		if(getView() == null)
			return;

		if (!isSetLastData) {
			getView().onStartCollectView(mIsCollect);
		}
		
		mCollectDataArray = Bean_LFDataOp.getInstance().waveFormData;

		// Null samples mean no wave has arrived yet, and nothing is updated.
		if (mCollectDataArray != null)  
		{
			mBaseLine = Bean_LFDataOp.getInstance().baseLine;

			// A negative selection is treated as index 0 when filling the scratch record. The
			// return value is not used here; only mDetectionCrackDataInfo is shown.
			if (mDetectionCrackDataPosition < 0){
				Bean_CFDataListOp.getInstance().initDetectionCrackData(application, mDetectionCrackDataInfo, 0, mCollectDataArray, mBaseLine, AMath_LF.getInstance());
			}else{
				Bean_CFDataListOp.getInstance().initDetectionCrackData(application, mDetectionCrackDataInfo, mDetectionCrackDataPosition, mCollectDataArray, mBaseLine, AMath_LF.getInstance());
			}

			if (mDetectionCrackDataList != null && mDetectionCrackDataInfo != null && getView() != null)
			{
				getView().setDetectionCrackView(mDetectionCrackDataInfo, mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
			}

			// A new display wave is built for every received wave. saveCollectDataEvent later
			// labels this same object and stores it.
			mCollectDataInfo = new Bean_SampleDataOp();

			for (int i = 0; i < mCollectDataArray.length; i++) 
			{
				float data= (float)  mBaseLine - mCollectDataArray[i];
				mCollectDataInfo.addPoint(i, data);
			}

			if (null != mSingleWaveList) 
			{
				mSingleWaveList.clear();

				mSingleWaveList.add(mCollectDataInfo);

				getView().onReceiveCollectDataView(mSingleWaveList);
			}
		}
	}

	public void stopCollectEvent() {
		// Processes the last received wave before stopping, so the view shows what was on screen
		// when sampling ended.
		handlerReceiveData(true);

		if (RemoteManager.mProxy != null) 
		{
			mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);

			try {
				// The stop sequence sends voltage index 255, pulse 0 and sampleCtrl(false).
				// mIsCollect is cleared only if none of these throws.
				RemoteManager.mProxy.setGaoYaXuHao(255);

				RemoteManager.mProxy.setJiShenMaiChong((byte) (0));

				RemoteManager.mProxy.sampleCtrl(false, mCommandInfo);    

				mIsCollect = false;

				Base_App.getInstance().g_IsCollectStart = false;

			} catch (RemoteException e) {

				e.printStackTrace();
			}

		}
		
		// Runs whether or not a proxy exists, so head search ends and the view is told whether the
		// current crack has points.
		application.m_bFindHead = false; 


		ThreadSleep.getInstance().setSleepTime(100);
		if(mDetectionCrackDataList != null){
			getView().onStopCollectView(mCrackInfoList, mDetectionCrackDataList.size()<=0?false:true);
		}
	}

	public boolean isHaveData() 
	{        
		if ((mCrackInfoList != null) && mCrackInfoList.size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Reused project list, created lazily and filled by the database query in deleteDataEvent.
	 */
	private List<Bean_ProjFileInfo> m_ListProject = null; 

	public void saveData(String strGjName) {
		// Merges the current crack's points into the full list and writes files. The two paths
		// compare this presenter's names with the beans' valid names. When they match and cracks
		// exist, the named crack is replaced in place or appended as a new last crack. Otherwise
		// everything is discarded, and the current points are kept as the only crack.
		if (mDetectionCrackDataList == null || mCrackInfoList == null)
			return;

		String strGjDir = File_Path.getFileSavePath(getView()) + File.separator + mProjectName + File.separator + mComponentName
				+ File_Path.FILE_SAVE_TYPE;
		String strGjDirTemp = File_Path.getFileSavePath(getView()) + File.separator 
				+ Bean_ProjInfoOp.getInstance().getValidProjectName() + File.separator 
				+ Bean_CFInfoOp.getInstance().getValidComponentName() + File_Path.FILE_SAVE_TYPE;



		if (strGjDir.equals(strGjDirTemp) && mCrackInfoList.size() > 0) 
		{
			int crackInfoIndex = searchCrack(strGjName);
			if (crackInfoIndex > -1)
			{
				coverSaveDataWithSameCrackInfo(crackInfoIndex, strGjName, strGjDir);
			} 
			else
			{
				Bean_LFInfoOp.getInstance().setCrackName(strGjName);
				Bean_LFInfo crackInfo = Bean_LFInfoOp.getInstance().initCrackInfo(mCrackInfoList.size() + 1,
						mDetectionCrackDataList, mCrackPosition);
				mCrackInfoList.add(crackInfo);
				// The new crack's info was appended at the end, so appending its points at the end
				// keeps the crack-order layout.
				addPointListLast();
				saveDataToFile(strGjDir);
			}
		} 
		else
		{
			coverSaveDataWithOutSameCrackInfo(strGjName, strGjDir);
		}

		// Runs after the merge above, which reads the count stored before this save to size the
		// old slice it removes.
		if (mCrackInfoList.size() > mCrackPosition) 
		{
			mCrackInfoList.get(mCrackPosition).testPointNum = (short) mDetectionCrackDataList.size();
		}

		// Reloads the current slice from the full list and keeps the selected point, so the view
		// shows the saved state.
		updateCrackInfo(mCrackPosition,true);
	}

	public void coverSaveDataWithSameCrackInfo(int crackInfoIndex, String strGjName, String strGjDir) 
	{

		replaceCrackDataList(crackInfoIndex, false);


		Bean_LFInfoOp.getInstance().setCrackName(strGjName);

		mCrackInfoList.remove(crackInfoIndex);

		Bean_LFInfo crackInfo = Bean_LFInfoOp.getInstance().initCrackInfo(crackInfoIndex + 1, mDetectionCrackDataList, mCrackPosition);

		mCrackInfoList.add(crackInfoIndex, crackInfo);

		saveDataToFile(strGjDir);
	}

	public void coverSaveDataWithOutSameCrackInfo(String strGjName, String strGjDir) 
	{

		mCrackInfoList.clear();
		mAllDetectionCrackDataList.clear();
		Bean_LFInfo crackInfo = Bean_LFInfoOp.getInstance().initCrackInfo(mCrackInfoList.size() + 1, mDetectionCrackDataList, mCrackPosition);
		mCrackInfoList.add(crackInfo);
		addPointListLast();
		saveDataToFile(strGjDir);

		updateCrackInfo(mCrackInfoList.size() - 1,true);
	}

	private int searchCrack(String CrackName) {
		// Returns the first index whose crack name equals CrackName, or -1 when none does or the
		// list is empty.
		int crackNum = -1;
		for (int crackIndex = 0; crackIndex < mCrackInfoList.size(); crackIndex++) {
			Bean_LFInfo crackInfo = mCrackInfoList.get(crackIndex);
			if (crackInfo != null && CrackName.equals(crackInfo.crackName)) {
				crackNum = crackIndex;
				return crackNum;
			}
			crackNum = -1;
		}
		return crackNum;
	}

	private void replaceCrackDataList(int crackIndex, boolean bBroadcastUpdate) {
		// Swaps a crack's old slice in the full list for the current points. The start is the sum
		// of earlier counts. New points are inserted there, pushing the old ones after them, and
		// then the entry just past the new points is removed once per old point. Example: counts
		// [2,3] and crack 1 with 4 new points; these go to 2..5, the old three move to 6..8, and
		// three removals at index 6 leave 6 entries. With zero new points this simply deletes the
		// crack's slice.
		if (mDetectionCrackDataList == null || mCrackInfoList == null || mAllDetectionCrackDataList == null
				|| mCrackInfoList.size() <= 0)
		{
			return;
		}

		int nPointSum = 0;
		int nPointNum = 0;
		int nPointDataSize = mDetectionCrackDataList.size();

		// When true, the crack's stored count replaces the current list size; every call shown
		// passes false.
		if (bBroadcastUpdate) {
			nPointDataSize = mCrackInfoList.get(crackIndex).testPointNum;
		}

		for (int i = 1; i < crackIndex + 1; i++)
		{
			nPointSum = nPointSum + mCrackInfoList.get(i - 1).testPointNum;
		}

		if (mCrackInfoList != null) 
		{
			// Index of the old slice's last entry. For a crack with no points this is start minus
			// one, so the removal loop runs zero times.
			nPointNum = nPointSum + mCrackInfoList.get(crackIndex).testPointNum - 1;
		}

		for (int i = 0; i < nPointDataSize; i++) 
		{
			Bean_LFDataOp detectionCrackDataInfo = mDetectionCrackDataList.get(i);
			mAllDetectionCrackDataList.add(nPointSum + i, detectionCrackDataInfo);
		}

		for (int i = nPointSum + nPointDataSize; i <= nPointNum + nPointDataSize; i++) 
		{
			if (mAllDetectionCrackDataList.size() > nPointSum + nPointDataSize) {
				mAllDetectionCrackDataList.remove(nPointSum + nPointDataSize);
			}
		}
	}

	/**
	 * True only during the single retry below, so the nested call reports failure instead of
	 * retrying again.
	 */
	private boolean mIsSaveAgain = false;

	public void saveDataToFile(String strGjDir) {

		if (mDetectionCrackDataList == null || mCrackInfoList == null)
			return;

		boolean bSDExist = File_Path.checkSDExist(getView());

		if (!bSDExist) {
			getView().uiDialog(getView().getString(R.string.alert_savefile_fail_please_checksd));
			return;
		}


		// Crack 0 takes A, B and R values from its points and recalculates depths for all cracks;
		// any other crack recalculates only its own points.
		if (mCrackPosition == 0) 
		{        
			getView().setABRValue(mDetectionCrackDataList);
			AMath_CF.getInstance().updateAllCrackDeep(getView(), mCrackInfoList, mCrackPosition,
					mAllDetectionCrackDataList, getView().getATextViewVal(),getView().getBTextViewVal());
			getView().updateCrackInfoAdapter();
		} 
		else 
		{
			AMath_CF.getInstance().calcTuiDingCrackDeep(getView(), mDetectionCrackDataList,
					mDetectionCrackDataPosition, mCrackInfoList, mCrackPosition);
		}


		boolean isComponentExist = FileUtil.getInstance().FileExist(strGjDir);

		if (isComponentExist) {
			FileUtil.getInstance().deleteSDAllFilesOfDir4_0(new File(strGjDir));
		}

		Bean_ProjInfoOp.getInstance().setProjectName(mProjectName);
		Bean_CFInfoOp.getInstance().setComponentName(mComponentName);
		Bean_CFInfoOp.getInstance().setCrackNum((short) mCrackInfoList.size());

		String strProPath = File_Path.getFileSavePath(getView()) + File.separator + mProjectName;
		String strGjPath = mComponentName + File_Path.FILE_SAVE_TYPE;
		Bean_LFInfoOp.getInstance().setCrackInfoList(mCrackInfoList);
		Bean_CFDataListOp.getInstance().setDetectionCrackDataList(mAllDetectionCrackDataList);
		Bean_CFInfoOp.getInstance().setCollectDataArraySize( Const_SampleParam.DATA_LENTH[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()]);

		if (mAllDetectionCrackDataList != null && mAllDetectionCrackDataList.size() > 0) {

			// Database record type 3 marks these files. A missing project adds both records;
			// otherwise the component is inserted or its crack count updated.
			boolean bExistProJ = Base_App.m_db.queryProJId(mProjectName, 3);

			if (!bExistProJ) {
				Base_App.m_db.insertGJ(mProjectName, mComponentName, mCrackInfoList.size(), 3);
				Base_App.m_db.insertProJ(mProjectName, 3);
			} else {
				boolean bExistGJ = Base_App.m_db.queryGJId(mProjectName, mComponentName, 3);

				if (!bExistGJ) {
					Base_App.m_db.insertGJ(mProjectName, mComponentName, mCrackInfoList.size(), 3);
				} else {
					Base_App.m_db.updateGJ(mProjectName, mComponentName, mCrackInfoList.size(), 3);
				}
			}
			Bean_ProjInfoOp.getInstance().saveProjectInfo2File(strProPath, strGjPath);
			Bean_CFInfoOp.getInstance().saveDetectionCrackInfo2File(strProPath, strGjPath);
			Bean_LFInfoOp.getInstance().saveCrackInfo2File(strProPath, strGjPath);
			Bean_CFDataListOp.getInstance().saveDetectionCrackData2File(strProPath, strGjPath);

			// Later loads in getDataFromFile parse from this component path.
			application.setFileDir(strProPath + File.separator + strGjPath);
		}
		Bean_ProjInfoOp.getInstance().setProjectName(mProjectName);
		Bean_CFInfoOp.getInstance().setComponentName(mComponentName);

		// Writes again, once, if the component file is still not found after the write above; a
		// second miss is reported as a failed save.
		if (!File_Path.checkFileExist(mProjectName,mComponentName) && mAllDetectionCrackDataList.size() > 0) {
			if (mIsSaveAgain) {
				getView().uiDialog(getView().getString(R.string.alert_savefile_fail_please_checksd));
			} else {
				mIsSaveAgain = true;
				saveDataToFile(strGjDir);
				mIsSaveAgain = false;
			}
		}

	}

	public void saveDataToTxt(String strGjDir) {

		if (mDetectionCrackDataList == null || mCrackInfoList == null)
			return;

		boolean isComponentExist = FileUtil.getInstance().FileExist(strGjDir);
		if (isComponentExist) {
			FileUtil.getInstance().deleteSDAllFilesOfDir4_0(new File(strGjDir));
		}

		String strProPath = File_Path.getFileSavePath(getView()) + File.separator + mProjectName;
		String strGjPath = mComponentName + File_Path.FILE_SAVE_TXT;

		boolean bSDExist = File_Path.checkSDExist(getView());

		if (!bSDExist) {
			getView().uiDialog(getView().getString(R.string.alert_savefile_fail_please_checksd));
			return;
		}

		if (Base_App.isSaveTxt)
		{
			boolean bExistProJ = Base_App.m_db.queryProJId(mProjectName, 4);

			if (!bExistProJ) {
				Base_App.m_db.insertGJ(mProjectName, mComponentName, mCrackInfoList.size(), 4);
				Base_App.m_db.insertProJ(mProjectName, 4);
			} else {
				boolean bExistGJ = Base_App.m_db.queryGJId(mProjectName, mComponentName, 4);
				if (!bExistGJ) 
				{
					Base_App.m_db.insertGJ(mProjectName, mComponentName, mCrackInfoList.size(), 4);
				} else 
				{
					Base_App.m_db.updateGJ(mProjectName, mComponentName, mCrackInfoList.size(), 4);
				}
			}
		}

		Bean_ProjInfoOp.getInstance().saveProjectInfo2File(strProPath, strGjPath);
		Bean_CFInfoOp.getInstance().saveDetectionCrackInfo2File(strProPath, strGjPath);
		Bean_LFInfoOp.getInstance().saveCrackInfo2File(strProPath, strGjPath);
		Bean_CFDataListOp.getInstance().saveDetectionCrackData2File(strProPath, strGjPath);
		application.setFileDir(strProPath + File.separator + strGjPath);


	}

	public void updateCrackInfo(int crackPosition,boolean isRemainPosition) {
		// Makes crackPosition current and, when it is a valid index, copies that crack's slice
		// into the current list. Example: counts [2,3] and position 1 take entries 2, 3 and 4. It
		// then rebuilds the waves, loads the crack's settings and refreshes the buttons.
		mCrackPosition = crackPosition;

		int nPointSum = 0;
		int nPointNum = 0;

		if (mCrackInfoList.size() > mCrackPosition && mCrackPosition != -1)  
		{
			mDetectionCrackDataList.clear();
			for (int i = 1; i < mCrackPosition + 1; i++)
			{
				nPointSum = nPointSum + mCrackInfoList.get(i - 1).testPointNum;
			}

			if (mCrackInfoList != null)
			{
				nPointNum = nPointSum + mCrackInfoList.get(mCrackPosition).testPointNum;
			}

			for (int i = nPointSum; i < nPointNum; i++) 
			{
				Bean_LFDataOp detectionCrackDataInfo = mAllDetectionCrackDataList.get(i);
				mDetectionCrackDataList.add(detectionCrackDataInfo);
			}

			updatePointData(isRemainPosition);

			updateSetPara(mCrackPosition);
			getView().updateLinearView(mCrackPosition,false,mDetectionCrackDataList);

			if (mDetectionCrackDataList.size() > 0)
			{	
				getView().updateBtEnable(true,mCrackInfoList);
			}else 
			{
				getView().updateBtEnable(false,mCrackInfoList);
			}
		}
	}


	public void updateSetPara(int nPos)
	{		
		if(mCrackInfoList!= null && mCrackInfoList.size() >0){

			if(mCrackInfoList.get(nPos) != null){		
				Bean_LFInfoOp.getInstance().setCrackName(mCrackInfoList.get(nPos).crackName);
				Bean_LFInfoOp.getInstance().setCrossingFlag(mCrackInfoList.get(nPos).crossingFlag);

				Bean_LFInfoOp.getInstance().setMeasurePointDistance(mCrackInfoList.get(nPos).measureDistance);
				SpUtils.putIntToSp("measure_point_distance",mCrackInfoList.get(nPos).measureDistance);

				Bean_LFInfoOp.getInstance().setMeasuredDistanceIncrement(mCrackInfoList.get(nPos).measuredDistanceIncrement);
				SpUtils.putIntToSp("measure_distance_increment",mCrackInfoList.get(nPos).measuredDistanceIncrement);

			}
		}
	}


	public void updateWaveFormData(int position) {

		boolean isSetSingWaveFormView = false;
		mDetectionCrackDataPosition = position;
		if (position < mMultiWaveList.size() && !mIsCollect) {
			mSingleWaveList.clear();
			mSingleWaveList.add(mMultiWaveList.get(position));
			isSetSingWaveFormView = true;
		}
		if (!mIsCollect && mDetectionCrackDataList.size() > 0) 
		{
			setSelData(position);
			getView().setDetectionCrackView(mDetectionCrackDataList.get(position), mDetectionCrackDataList,
					mDetectionCrackDataPosition, mIsCollect);
		}

		getView().onUpdateWaveFormDataView(isSetSingWaveFormView, mSingleWaveList, position);

	}

	private void setSelData(int position) {
		// Loads every field of the point into the shared working record, so edits made by the view
		// start from the saved values. waveFormData is the same array object, not a copy.
		Bean_SocketDataOp.getInstance().setAMP(
				mDetectionCrackDataList.get(position).amp);
		Bean_LFDataOp.getInstance().tiLiuFlag = mDetectionCrackDataList
				.get(position).tiLiuFlag;
		Bean_LFDataOp.getInstance().baseLine = mDetectionCrackDataList.get(
				position).baseLine;
		Bean_LFDataOp.getInstance().amp = mDetectionCrackDataList
				.get(position).amp;
		Bean_LFDataOp.getInstance().inversionPoint = mDetectionCrackDataList
				.get(position).inversionPoint;
		Bean_LFDataOp.getInstance().sonicTimeSite = mDetectionCrackDataList
				.get(position).sonicTimeSite;
		Bean_LFDataOp.getInstance().sonicAmplitudeSite = mDetectionCrackDataList
				.get(position).sonicAmplitudeSite;
		Bean_LFDataOp.getInstance().fCrackDeep = mDetectionCrackDataList
				.get(position).fCrackDeep;
		Bean_LFDataOp.getInstance().adDelay = mDetectionCrackDataList
				.get(position).adDelay;
		Bean_LFDataOp.getInstance().measureDistance = mDetectionCrackDataList
				.get(position).measureDistance;
		Bean_LFDataOp.getInstance().measurePointSite = mDetectionCrackDataList
				.get(position).measurePointSite;
		Bean_LFDataOp.getInstance().sonicTime = mDetectionCrackDataList
				.get(position).sonicTime;
		Bean_LFDataOp.getInstance().sonicSpeed = mDetectionCrackDataList
				.get(position).sonicSpeed;
		Bean_LFDataOp.getInstance().sonicAmplitude = mDetectionCrackDataList
				.get(position).sonicAmplitude;
		Bean_LFDataOp.getInstance().fZhuPin = mDetectionCrackDataList
				.get(position).fZhuPin;
		Bean_LFDataOp.getInstance().sYuZhi = mDetectionCrackDataList
				.get(position).sYuZhi;
		Bean_LFDataOp.getInstance().waveFormData = mDetectionCrackDataList
				.get(position).waveFormData;

		// The threshold and amplifier settings follow the selected point, so the next wave is
		// processed with them.
		AMath_LF.getInstance().nYuZhi = mDetectionCrackDataList.get(position).sYuZhi;
		Bean_SocketDataOp.getInstance().setAMP(
				mDetectionCrackDataList.get(position).amp);
	}

	private void updatePointData(boolean isSave) {

		mMultiWaveList.clear();

		initWaveForm();

        getView().onUpdatePointDataView(mCrackPosition, mDetectionCrackDataPosition);
		if (isSave) {
			updateWaveFormData(mDetectionCrackDataPosition);
		} else {
			updateWaveFormData(0);
		}
	}    

	private void addPointListLast() {

		if (mDetectionCrackDataList != null)
		{
			for (Bean_LFDataOp detectionCrackDataInfo : mDetectionCrackDataList) 
			{
				if (detectionCrackDataInfo != null) 
				{
					mAllDetectionCrackDataList.add(detectionCrackDataInfo);
				}
			}
		}
	}


	public void saveCollectDataEvent(boolean isLastSaveDataClick,float aValue) 
	{
		if (application.m_bFindHead) 
			return;

		if (mDetectionCrackDataList == null)
			return;    

		if (mDetectionCrackDataList.size() > 14) 
		{
			stopCollectEvent();

			getView().onDetectionCrackDataFullView();

			return;
		}

		Base_App.getInstance().initSysMedia();

		// The new point's index is the old count. Its distance is first distance plus increment
		// times that index; for example 100 and 50 with 3 points already saved give 250.
		int nListNidx = mDetectionCrackDataList.size();

		if (mSingleWaveList.size()>0) {
			mMultiWaveList.add(mSingleWaveList.get(0));
		}

		mDetectionCrackDataPosition= nListNidx;
		Bean_LFDataOp.getInstance().measureDistance = Bean_LFInfoOp.getInstance().getMeasurePointDistance() + 
				Bean_LFInfoOp.getInstance().getMeasuredDistanceIncrement() * nListNidx;

		ThreadSleep.getInstance().setSleepTime(50);
		// Labels the most recently built display wave, which the line above also added to
		// mMultiWaveList as this point's wave.
		mCollectDataInfo.listNidx = nListNidx;
		mCollectDataInfo.SonicTimeSite = Bean_LFDataOp.getInstance().sonicTimeSite;
		mCollectDataInfo.fMeasurePointSite = Bean_LFDataOp.getInstance().measurePointSite;
		AMath_LF.getInstance().CalcSASite(Bean_LFDataOp.getInstance().sonicTimeSite, Bean_LFDataOp.getInstance());



		mDetectionCrackDataList.add(Bean_CFDataListOp.getInstance().initDetectionCrackData(application,
				mDetectionCrackDataInfo, nListNidx, mCollectDataArray, mBaseLine, AMath_LF.getInstance()));

		Bean_LFInfoOp.getInstance().setDetectionCrackDataList(mDetectionCrackDataList);


		// The next wave fills a new object instead of the one passed in for this point.
		mDetectionCrackDataInfo = new Bean_LFDataOp();


		// Cracks other than 0 get the newest point's depth and then a full recalculation with the
		// A value from the view.
		if (mCrackPosition != 0) 
		{
			AMath_CF.getInstance().calcCrackDeep(getView(), mDetectionCrackDataList, mDetectionCrackDataList.size() - 1,
					mCrackInfoList, mCrackPosition, getView().getATextViewVal(),getView().getBTextViewVal(), mAllDetectionCrackDataList);

			AMath_CF.getInstance().chongSuan(mDetectionCrackDataList,getView().getATextViewVal());

		}

		saveData(Bean_LFInfoOp.getInstance().getCrackName());

		if (isLastSaveDataClick)
		{
			mSaveLastDataPosition = mCrackPosition;
			mDetectionCrackDataPosition = mDetectionCrackDataList.size()-1;
		}

		boolean isSetBValue = false;

		// The view is told to set a B value only for crack 0 once it has at least two points.
		if (mCrackPosition == 0 && mDetectionCrackDataList.size() > 1)
		{
			isSetBValue = true;
		}

        getView().onSaveCollectDataView(nListNidx, mDetectionCrackDataList, isSetBValue, mCrackPosition);
	}



	public void chongSuanEvent() 
	{	
		if(Bean_CFInfoOp.getInstance().getTestStandard() != 0 && mDetectionCrackDataList.size()>0){
			getView().uiBianJiDialog(getView().getString(R.string.alert_chongsuan), 1);
		}
	}

	public void chongSuan()
	{
		AMath_CF.getInstance().calcCrackDeep(getView(), mDetectionCrackDataList, mDetectionCrackDataList.size() - 1,
				mCrackInfoList, mCrackPosition,getView().getATextViewVal(),getView().getBTextViewVal() , mAllDetectionCrackDataList);

		AMath_CF.getInstance().chongSuan(mDetectionCrackDataList,getView().getATextViewVal());

		saveData(Bean_LFInfoOp.getInstance().getCrackName()); 

		getView().updateCrackInfoAdapter();                                                
		getView().updateCrackComponentDataInfoAdapter();
	}



	public void collectingCoverEvent() 
	{
		if (application.m_bFindHead || mDetectionCrackDataList.size()<=0)
			return;

		Base_App.getInstance().initSysMedia();

		if (mSingleWaveList.size()>0 && mMultiWaveList.size()>0) 
		{
			// The live wave takes the selected index in the display list, relabelled with that
			// index and the current time site.
			mMultiWaveList.remove(mDetectionCrackDataPosition);
			mSingleWaveList.get(0).listNidx = mDetectionCrackDataPosition;
			mSingleWaveList.get(0).SonicTimeSite = Bean_LFDataOp.getInstance().sonicTimeSite;
			mSingleWaveList.get(0).fMeasurePointSite = 0;
			mMultiWaveList.add(mDetectionCrackDataPosition, mSingleWaveList.get(0));
			Bean_CFDataListOp.getInstance().initDetectionCrackData(application, 
					mDetectionCrackDataInfo, mDetectionCrackDataPosition, 
					mCollectDataArray, mBaseLine, AMath_LF.getInstance());
			// The selected point is replaced by the scratch record just filled, and a new scratch
			// object is made.
			mDetectionCrackDataList.remove(mDetectionCrackDataPosition);
			mDetectionCrackDataList.add(mDetectionCrackDataPosition, mDetectionCrackDataInfo);
			mDetectionCrackDataInfo = new Bean_LFDataOp();
			if (mCrackPosition != 0) 
			{
				AMath_CF.getInstance()
				.calcCrackDeep(getView(), mDetectionCrackDataList, mDetectionCrackDataPosition,
						mCrackInfoList, mCrackPosition,getView().getATextViewVal() , getView().getBTextViewVal(), mAllDetectionCrackDataList);
				AMath_CF.getInstance().chongSuan(mDetectionCrackDataList,getView().getATextViewVal());
			}

			saveData(Bean_LFInfoOp.getInstance().getCrackName());


			// Selection moves to the next point when there is one, so repeated covers walk
			// forward. Example: with 3 points, covering index 1 selects 2, and covering index 2
			// stays on 2.
			if(mDetectionCrackDataList.size() > mDetectionCrackDataPosition +1){
				getView().onCollectingCoverView(mDetectionCrackDataPosition+1);
				mDetectionCrackDataPosition +=1;
			}else{
				getView().onCollectingCoverView(mDetectionCrackDataPosition);
			}   

			     getView().updateLinearView(mCrackPosition, true, mDetectionCrackDataList);

			     getView().updateCrackComponentDataInfoAdapter();
			     getView().updateCrackInfoAdapter();
			     Toast.makeText(getView(), getView().getString(R.string.alert_cover_success),
			                     Toast.LENGTH_SHORT).show();
			 }
			    
			

	}




	  public void baoliuEvent() {
	        // Dialog code 2 asks whether to keep the selected point.
	        if (mDetectionCrackDataList.size()>0) {
	            getView().uiBianJiDialog(getView().getString(R.string.alert_baoliu), 2);
	        }
	    }
	  
	  public void baoliu(){

	       	if(mDetectionCrackDataList.size()>0 ){ 
	       		mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag = Const_Arithmetic_Param.MANUAL_REMAIN;
		    	getView().updateCrackInfoAdapter();
		    	getView().updateCrackComponentDataInfoAdapter();
	        }
	    	
	    	saveData(Bean_LFInfoOp.getInstance().getCrackName());
	    }
	  
	    public void tiChuEvent() {
	    	// Dialog code 3 asks whether to remove the selected point.
	    	if(mDetectionCrackDataList.size()>0){ 
	    		 getView().uiBianJiDialog(getView().getString(R.string.alert_tichu),3);
	    	}
	       
	    }
	    
	    public void tiChu()
	    {
	    	if(mDetectionCrackDataList.size()>0 && (
	    			mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN ||
	    			mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN ||
	    			mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag == Const_Arithmetic_Param.AUTO_DELETE ||
	    			mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning )){
	      		mDetectionCrackDataList.get(mDetectionCrackDataPosition).tiLiuFlag = Const_Arithmetic_Param.MANUAL_DELETE;
	      		getView().updateCrackInfoAdapter();
	      		getView().updateCrackComponentDataInfoAdapter();
	    	}
	    	saveData(Bean_LFInfoOp.getInstance().getCrackName());
	    }
	

	public void updateCursorSaveDataSite() {              
			getView().onUpdatePointDataView(mCrackPosition, mDetectionCrackDataPosition);
	}

	public void bianJiSaveEvent(float aValue , float bValue) {

		application.initSysMedia();

		if (mDetectionCrackDataList != null && mDetectionCrackDataList.size() > mDetectionCrackDataPosition) 
		{
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicTimeSite = Bean_LFDataOp.getInstance().sonicTimeSite;
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicTime = Bean_LFDataOp.getInstance().sonicTime;
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicSpeed = Bean_LFDataOp.getInstance().sonicSpeed;
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicAmplitude = Bean_LFDataOp.getInstance().sonicAmplitude;
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicAmplitudeSite = Bean_LFDataOp.getInstance().sonicAmplitudeSite;
			mDetectionCrackDataList.get(mDetectionCrackDataPosition).measurePointSite = Bean_LFDataOp.getInstance().measurePointSite;
		}

		if (mMultiWaveList != null && mMultiWaveList.size() > mDetectionCrackDataPosition)
		{
			mMultiWaveList.get(mDetectionCrackDataPosition).SonicTimeSite = mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicTimeSite;
			mMultiWaveList.get(mDetectionCrackDataPosition).nSASite = mDetectionCrackDataList.get(mDetectionCrackDataPosition).sonicAmplitudeSite;
			mMultiWaveList.get(mDetectionCrackDataPosition).fMeasurePointSite = mDetectionCrackDataList.get(mDetectionCrackDataPosition).measurePointSite;
		}

		if (mCrackPosition == 0) {
			AMath_CF.getInstance().updateAllCrackDeep(getView(), mCrackInfoList, mCrackPosition,
					mAllDetectionCrackDataList, getView().getATextViewVal() , getView().getBTextViewVal());
		} else
		{
			AMath_CF.getInstance().calcCrackDeep(getView(), mDetectionCrackDataList, mDetectionCrackDataPosition,
					mCrackInfoList, mCrackPosition, aValue, bValue, mAllDetectionCrackDataList);
		}

		saveData(Bean_LFInfoOp.getInstance().getCrackName());

		if (mDetectionCrackDataList != null && mDetectionCrackDataList.size() > mDetectionCrackDataPosition)
		{
			getView().setDetectionCrackView(mDetectionCrackDataList.get(mDetectionCrackDataPosition),
					mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
		}

        getView().updateSiteDataView(mMultiWaveList);
		getView().updateCrackComponentDataInfoAdapter();
		getView().updateCrackInfoAdapter();
		// Global flag set after every edit save.
		Base_App.getInstance().g_BianJiSave = true;
	}

	@SuppressWarnings("static-access")
	public int bianJiGetGap() 
	{
		if (null == mDetectionCrackDataList || mDetectionCrackDataPosition >= mDetectionCrackDataList.size()
				|| mDetectionCrackDataPosition < 0) 
		{
			return -1;
		}
		return mDetectionCrackDataList.get(mDetectionCrackDataPosition).measureDistance;
	}

	public void setParamEvent() 
	{
		Intent intent = new Intent(getView(), Act_ParaSet10.class);
		if (mCrackInfoList != null && mCrackInfoList.size() > 0) {
			intent.putExtra("hasData", true);
		}
		getView().startActivityForResult(intent, Const_Comm_ActResultCode.OPEN_SETTING_ACTIVITY);
	}
	


	public void searchEvent() 
	{
		Base_App.getInstance().m_bFindHead = true;
		mCJHandler.sendEmptyMessage(Const_HandlerWhat_CJ.FIND_HEAD);
	}

	public void quitEvent() 
	{
        application.openApp();
        getView().finish();

		
		System.exit(0);
	}
	
	@SuppressWarnings("static-access")
	public void deleteDataEvent(String resultOfFileActivity) 
	{
		Base_App.getInstance().initSysMedia();
		int nSelectCrackSite = 0;
		int nSetNidx = 0;

		if (mDetectionCrackDataList == null) 
			return;

		if (mDetectionCrackDataList.size() > 0 && mMultiWaveList.size() > 0) 
		{

			nSelectCrackSite = mDetectionCrackDataPosition;
			if (nSelectCrackSite != mDetectionCrackDataList.size() - 1) 
			{
				getView().onDeleteDataView(getView().getString(R.string.alert_del_select));
				return;
			}

			// Last wave and last point go together so the two lists stay the same length. Example:
			// 3 points with index 2 selected leave 2 points with index 1; deleting the only point
			// leaves index 0 and nSetNidx -1.
			mMultiWaveList.remove(mMultiWaveList.size() - 1);
			mDetectionCrackDataList.remove(mDetectionCrackDataList.size() - 1);

			Bean_LFInfoOp.getInstance().setDetectionCrackDataList(mDetectionCrackDataList);
			mDetectionCrackDataPosition= mDetectionCrackDataList.size() - 1 >= 0 ? mDetectionCrackDataList.size() - 1 : 0;
			nSetNidx = mDetectionCrackDataList.size() - 1;
			getView().onDeleteView(mDetectionCrackDataList, mDetectionCrackDataPosition, nSetNidx);

			getView().updateLinearView(mCrackPosition, true, mDetectionCrackDataList);
			// Saves only when the bean's crack name is still the current crack's name.
			if (Bean_LFInfoOp.getInstance().getCrackName().equals(mCrackInfoList.get(mCrackPosition).crackName)) 
			{
				if (mCrackPosition != 0)
					 AMath_CF.getInstance().chongSuan(mDetectionCrackDataList,getView().getATextViewVal());

				saveData(Bean_LFInfoOp.getInstance().getCrackName());         
			}
			Bean_CFDataListOp.getInstance().setDetectionCrackDataList(mAllDetectionCrackDataList);

			if (mMultiWaveList.size() > 0) 
			{
				mSingleWaveList.clear();
				mSingleWaveList.add(mMultiWaveList.get(mMultiWaveList.size() - 1));
			} else {
				mSingleWaveList.clear();
			}

			getView().onDeleteSingleWaveDataView(mIsCollect, mSingleWaveList);

			if (mDetectionCrackDataPosition >= 0 && mDetectionCrackDataList.size() > 0) 
			{
				getView().setDetectionCrackView(mDetectionCrackDataList.get(mDetectionCrackDataPosition),
						mDetectionCrackDataList, mDetectionCrackDataPosition, mIsCollect);
			} else
			{
				getView().setDetectionCrackView(null, mDetectionCrackDataList, mDetectionCrackDataPosition,
						mIsCollect);
			}

			getView().onDeleteBtEnable(mDetectionCrackDataList.size(),mCrackInfoList);

			getView().setUnCrossingDetectionCrackDataList(mCrackPosition, mDetectionCrackDataList);
		} 
		else 
		{

			// Deleting a crack needs a valid position and a non-zero standard.
			if (mCrackPosition >= mCrackInfoList.size() || Bean_CFInfoOp.getInstance().getTestStandard() ==0)
				return;

			// The current list is empty here, so this removes the crack's whole slice from the
			// full list before its info is removed.
			replaceCrackDataList(mCrackPosition, false);


			mCrackInfoList.remove(mCrackPosition);
			if (mCrackInfoList.size() > 0)
			{
				// The last remaining crack becomes current; when none remain, mCrackPosition keeps
				// its old value.
				mCrackPosition = mCrackInfoList.size() - 1;
			}
			getView().updateSaveLastDataButtonEnable(false);

			// renumber the remaining cracks with two-digit indexes
			for (int i = 0; i < mCrackInfoList.size(); i++)
			{
				// Example: the ninth crack gets "09", the tenth "10".
				if (i < 9) 
				{
					mCrackInfoList.get(i).crackIndex = "0" + String.valueOf(i + 1);
				} else {
					mCrackInfoList.get(i).crackIndex = String.valueOf(i + 1);
				}

				// With a non-zero test type, index 0 is "BKF" and the others "LF-i". Otherwise
				// every crack is "LF-i", starting at "LF-0".
				if( SpUtils.getSpInt("test_type") != 0){
					if(i > 0){
						mCrackInfoList.get(i).crackName = "LF-" + (i);
					}else{
						mCrackInfoList.get(i).crackName = "BKF" ;
					}
				}else{
					mCrackInfoList.get(i).crackName = "LF-" + i;
				}


			}
			getView().onDeleteListDataView(mCrackPosition, mDetectionCrackDataList);

			saveDataToFile(File_Path.getFileSavePath(getView()) + File.separator + mProjectName + File.separator + mComponentName
					+ File_Path.FILE_SAVE_TYPE);
			Bean_LFInfoOp.getInstance().setCrackInfoList(mCrackInfoList);
			// When the last crack is gone outside a file-browse session, the component path is
			// deleted. The project folder is deleted too when the type-3 project list holds a
			// single entry with mFileProjectNum 0.
			if (mCrackInfoList.size() == 0 && !resultOfFileActivity.equals("BrowseFile"))
			{
				String strGjDir = File_Path.getFileSavePath(getView()) + File.separator
						+ Bean_ProjInfoOp.getInstance().getValidProjectName() + File.separator
						+ Bean_CFInfoOp.getInstance().getValidComponentName() + File_Path.FILE_SAVE_TYPE;

				String strGjDirs = File_Path.getFileSavePath(getView()) + File.separator
						+ Bean_ProjInfoOp.getInstance().getValidProjectName();

				FileUtil.getInstance().deleteSDAllFilesOfDir4_0(new File(strGjDir));

				if (m_ListProject == null) {
					m_ListProject = new ArrayList<Bean_ProjFileInfo>();
				}
				Base_App.m_db.queryProJList(getView(), m_ListProject, 3);
				if (m_ListProject.size() == 1 && m_ListProject.get(0).mFileProjectNum == 0) {
					FileUtil.getInstance().deleteSDAllFilesOfDir4_0(new File(strGjDirs));
				}
			}

			getView().onDeleteListDataView(mCrackPosition, mDetectionCrackDataList);
			getView().refreshDelButton();

		}


	}

	public void setInversionPointEvent() {
		// Dialog code 0, with text that depends on whether the selected point is already the
		// inversion point (value 1).
		if (mDetectionCrackDataList.size() == 0) {
			return;
		}

		if (mDetectionCrackDataList.get(mDetectionCrackDataPosition).inversionPoint == 1) {
			getView().uiBianJiDialog(getView().getString(R.string.alert_inversionpoint_unsel), 0);
		} else {
			getView().uiBianJiDialog(getView().getString(R.string.alert_inversionpoint_sel), 0);
		}


	}
	public void setFanXiangCaclu() {

		if (mDetectionCrackDataList.get(mDetectionCrackDataPosition).fCrackDeep <= 0.0) {
			getView().onSetInversionPointFailedView(getView().getString(R.string.alert_inversionpoint_cantcacul));
			return;
		}

		if ((mDetectionCrackDataList != null) && (mDetectionCrackDataList.size() > 0) && (mCrackInfoList.size() > 1)) {
			for (int i = 0; i < mDetectionCrackDataList.size(); i++) {
				if (mDetectionCrackDataPosition == i) {
					if (mDetectionCrackDataList.get(i).inversionPoint == 1) {
						mDetectionCrackDataList.get(i).inversionPoint = 0;
					} else if (mDetectionCrackDataList.get(i).inversionPoint == 0) {
						mDetectionCrackDataList.get(i).inversionPoint = 1;
					}
				} else {
					mDetectionCrackDataList.get(i).inversionPoint = 0;
				}
			}
		}

		saveData(Bean_LFInfoOp.getInstance().getCrackName());
	}


	public void clearData() {
		// Empties the lists but keeps the same objects and resets both positions to 0.
		if (mSingleWaveList != null)
			mSingleWaveList.clear();
		if (mMultiWaveList != null)
			mMultiWaveList.clear();
		if (mCrackInfoList != null)
			mCrackInfoList.clear();
		if (mAllDetectionCrackDataList != null)
			mAllDetectionCrackDataList.clear();
		if (mDetectionCrackDataList != null)
			mDetectionCrackDataList.clear();
		mCrackPosition = 0;
		mDetectionCrackDataPosition = 0;
		getView().onClearDataView(mDetectionCrackDataList);
	}

	private void socketWaveUpdate() {
		// A received wave is processed only while collecting and while the application's t0 flag
		// is off, and only then are the view's buttons enabled.
		if (getView() == null)
			return;

		boolean enableButton = false;
		if (!application.g_t0Flag) {
			if (mIsCollect)
			{
				handlerReceiveData(false);
				enableButton = true;
			}
		}

		getView().onSocketWaveUpdateView(enableButton);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the thread that built the presenter.
	 * start_Cj brings each wave, stop_Cj stops, FIND_HEAD starts the view's head search,
	 * SET_HEAD_VALUE carries the found value in arg1, and SET_GAOYA_XUHAO resends the voltage
	 * index.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mCJHandler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{

			switch (msg.what) 
			{
			   case Const_HandlerWhat_CJ.start_Cj: socketWaveUpdate(); break; 
			   case Const_HandlerWhat_CJ.stop_Cj:  stopCollectEvent();  break; 
			   case Const_HandlerWhat_CJ.FIND_HEAD: 
				   if (mIsCollect){							
					   if (application.m_bFindHead) {
						   getView().searchHeadWave();
					   } 
				   }
				   break;
			   case Const_HandlerWhat_CJ.SET_HEAD_VALUE:
				 final int findHeadValue = msg.arg1; 
				 getView().onFindHeadView(findHeadValue);
				 break;
			   case Const_HandlerWhat_CJ.SET_GAOYA_XUHAO:
				   if (RemoteManager.mProxy != null) 		
	                 { 
	                    try 
	                    {
	                        RemoteManager.mProxy.setGaoYaXuHao(Bean_CFInfoOp.getInstance().getTransmitVoltage() + 1);
	                    } catch (Exception e) 
	                    {
	                        e.printStackTrace();
	                    }
	                 }
				 break;
			}
		}
	};

	public void onDestroy() {
		// Drops every pending message this handler handles, so none reaches a closed view.
		if (this.mCJHandler != null) {
			this.mCJHandler.removeMessages(Const_HandlerWhat_CJ.FIND_HEAD);
			this.mCJHandler.removeMessages(Const_HandlerWhat_CJ.SET_HEAD_VALUE);
			this.mCJHandler.removeMessages(Const_HandlerWhat_CJ.start_Cj);
			this.mCJHandler.removeMessages(Const_HandlerWhat_CJ.stop_Cj);
			this.mCJHandler.removeMessages(Const_HandlerWhat_CJ.SET_GAOYA_XUHAO);
		}
		clearData();
		Bean_CFDataListOp.getInstance().setDetectionCrackDataList(null);
		Bean_LFInfoOp.getInstance().setCrackInfoList(null);

		application.m_bFindHead = false; 

		// The empty file path makes the next getDataFromFile start from one default crack instead
		// of parsing.
		Bean_LFInfoOp.getInstance().setCrackName("LF-1");
		application.setFileDir(null);

	}

}
