/*
 * Runs a small dialog-style activity that samples a single waveform and shows the sonic time and
 * amplitude as they arrive. Start values come from intent extras and go to the presenter, which
 * begins collecting right away. The presenter calls back onStartCollectView and
 * onReceiverCollectDataView to redraw the wave view and the text fields. Confirming posts the
 * shown sonic time on the EventBus and closes the screen; both buttons stop collection.
 */
package hc.u9ceshen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_Activity;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.eventbus.EvtB_Frag_ParaSet10_Senior_T0Chg;
import hc.u9ceshen.persenter.Per_Frag_ParaSet10_Senior_T0;
import hc.u9ceshen.zView.ZView_Act_Sample10_SingleWaveView;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class Act_ParaSet10_Senior_T0 extends Base_Activity<Act_ParaSet10_Senior_T0, Per_Frag_ParaSet10_Senior_T0> implements View.OnClickListener {
	private TextView 							mSonicAmplitudeScaleTextView,mSonicTimeTextView,mSonicAmplitudeTextView;
	private ZView_Act_Sample10_SingleWaveView 	mSingleWaveFormView;
	private DecimalFormat 						dft=null, dfz=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a touch outside the window from closing the screen, so collection stops only
		// through the two buttons or onStop.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.frag_paraset10_senior_t0);
		initView();
		if(dft==null)  dft = new DecimalFormat("0.0");
		if(dfz==null)  dfz = new DecimalFormat("0.00");
		
		// The defaults are used when the caller leaves out an extra.
		int m_nT0Val=getIntent().getIntExtra("T0Val", 2);
		int m_nT0WaveNumIndex=getIntent().getIntExtra("T0WaveNumIndex", 1);
		int m_T0TransmitChannel=getIntent().getIntExtra("T0TransmitChannel", 0);
		int m_T0ReceiveChannel=getIntent().getIntExtra("T0ReceiveChannel", 2);
		int m_T0CollectPeriod=getIntent().getIntExtra("T0CollectPeriod", 5);
		// initData has to receive the parameters before startCollect begins sampling with them.
		mPresenter.initData(m_nT0Val, m_nT0WaveNumIndex, m_T0TransmitChannel, m_T0ReceiveChannel, m_T0CollectPeriod);
		mPresenter.startCollect();
		
		setWindowLayoutParam();
	}
	
	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 0 keeps the screen behind this window at full brightness.
		lp.dimAmount = 0f;
		getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected Per_Frag_ParaSet10_Senior_T0 createPresenter() {
		return new Per_Frag_ParaSet10_Senior_T0();
	}

	protected void initView() {
		mSingleWaveFormView = (ZView_Act_Sample10_SingleWaveView) findViewById(R.id.clasGraphView);
		mSonicAmplitudeScaleTextView = (TextView) findViewById(R.id.tv_fsa_scale);
		mSonicTimeTextView = (TextView) findViewById(R.id.tv_fST);
		mSonicAmplitudeTextView = (TextView) findViewById(R.id.t0_sonic_amplitudeSite_text_view);

		findViewById(R.id.t0_sure).setOnClickListener(this);
		findViewById(R.id.t0_back).setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t0_sure:
			// finish() inside onSureButtonClickView only schedules closing, so stopCJ still runs
			// right after it.
			onSureButtonClickView();		mPresenter.stopCJ();
			 break;
		case R.id.t0_back: 	 		mPresenter.stopCJ();		finish();	break;
		default:
			break;
		}
	}
	public void onStartCollectView(LinkedList<Bean_SampleDataOp> collectDataList){
		mSingleWaveFormView.setPointsAndDrawType(collectDataList);
		mSingleWaveFormView.setCursorFlag(true);
	}

	public void onReceiverCollectDataView(Bean_LFDataOp detectionCrackDataInfo,LinkedList<Bean_SampleDataOp> collectDataList) {
		short sAmp = Bean_SocketDataOp.getInstance().getAMP();
		// Zero or negative readings are shown as fixed zero strings rather than formatted values.
		if(detectionCrackDataInfo.sonicTime<=0)	mSonicTimeTextView.setText("0.0");
		else mSonicTimeTextView.setText(dft.format(detectionCrackDataInfo.sonicTime));
		if(detectionCrackDataInfo.sonicAmplitude<=0)	mSonicAmplitudeTextView.setText("0.00");
		else mSonicAmplitudeTextView.setText(dfz.format(detectionCrackDataInfo.sonicAmplitude));
		// The amplitude is mapped linearly onto 0–100 and truncated. For example, with a min of 0,
		// a max of 200 and sAmp 50, the result is (50−0)/200·100 = 25.
		mSonicAmplitudeScaleTextView.setText(String.valueOf((int) ((sAmp - Base_App.nMinAmp)/(float)(Base_App.nMaxAmp-Base_App.nMinAmp) * 100)));
		mSingleWaveFormView.setPointsAndDrawType(collectDataList);
		mSingleWaveFormView.setsAmp(sAmp);
	}
	public void onSureButtonClickView() {
		// Nothing is posted when the time field is empty or only whitespace, but the screen still
		// closes.
		if(!TextUtils.isEmpty(mSonicTimeTextView.getText().toString().trim()))
			EventBus.getDefault().post(new EvtB_Frag_ParaSet10_Senior_T0Chg(mSonicTimeTextView.getText().toString().trim()));
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The presenter is told to stop whenever the activity leaves the foreground, not only when
		// a button is pressed.
		mPresenter.onStop();
	}
	}
