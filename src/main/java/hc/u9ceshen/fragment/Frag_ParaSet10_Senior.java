/*
 * Presents and edits the advanced sampling parameters: a T0 value plus spinner indices for
 * waveform count, collection period, transmit voltage, and transmit and receive channel. initView
 * first loads the indices, from the Bean_CFInfoOp singleton when sample data exists and no new
 * point is being created, otherwise from shared preferences, then builds the spinners from option
 * arrays picked by instrument type. Spinner listeners copy each choice into a position field, and
 * the confirm button writes those fields to Bean_CFInfoOp, shared preferences and
 * Bean_SocketDataOp. T0 can be typed on a pop-up keyboard or arrive through an EventBus event,
 * which is received between onActivityCreated and onDetach.
 */
package hc.u9ceshen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.activity.Act_ParaSet10_Senior_T0;
import hc.u9ceshen.adapter.Adt_Comm_ParaSpinner;
import hc.u9ceshen.base.Base_Fragment;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_EditText_InputLimit;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.dialog.Dlg_Comm_Keyboard;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert10;
import hc.u9ceshen.eventbus.EvtB_Frag_ParaSet10_Senior_T0Chg;
import hc.u9ceshen.listener.Lis_Common_Keyboard_KeyOk;
import hc.u9ceshen.persenter.Per_Frag_ParaSet10_Senior;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.YiQiTypeUtls;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;
import hc.u9ceshen.zView.ZView_Common_ParaSpinner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives button clicks, focus changes and keyboard confirmations itself, and each callback
 * dispatches on the view id or key type to the matching handler below.
 */
public class Frag_ParaSet10_Senior extends Base_Fragment<Frag_ParaSet10_Senior, Per_Frag_ParaSet10_Senior>
        implements View.OnClickListener, View.OnFocusChangeListener, Lis_Common_Keyboard_KeyOk {

    private Button mT0Button;
    private EditText mT0EditText;
    /**
     * T0 kept as the text shown in the edit field; initData fills it and a T0 change event
     * replaces it.
     */
    private String mT0;
    private ZView_Common_ParaSpinner mWaveFormNumSpinner;
    private ZView_Common_ParaSpinner mCollectPeriodSpinner;
    private ZView_Common_ParaSpinner mTransmitVoltageSpinner;
    private ZView_Common_ParaSpinner mTransmitChannelSpinner;
    private ZView_Common_ParaSpinner mReceiveChannelSpinner;
    private Button mDefaultValueButton;
    private Button mSureButton;
    /**
     * Most recently opened keyboard dialog; showKeyBoard checks it so a second keyboard is not
     * opened while one is visible, and onKeyOk reads the typed value from it.
     */
    private Dlg_Comm_Keyboard mKeyboardDialog;

    // 仪器波形条数NO
    private int mWaveFormNumPosition;
    // 采样周期数
    private int mCollectPeriodPosition;
    // 发射电压数
    private int mTransmitVoltagePosition;
    // 发射通道号
    private int mTransmitChannelPosition;
    // 接收通道号
    private int mReceiveChannelPosition;

    // 从新建采样点创建时setting，或者采样状态设置时setting
    private boolean isCreateNewButtonClicked = false;
    // 是否有采样数据
    private boolean hasData = false;

    /**
     * Flags passed to setParamSpinner that choose which position field a spinner takes its first
     * selection from and writes later selections into.
     */
    private static final int SENIOR_SETTING_WAVEFORM_NUM = 0;
    private static final int SENIOR_SETTING_COLLECT_PERIOD = 1;
    private static final int SENIOR_SETTING_TRANSMIT_VOLTAGE = 2;
    private static final int SENIOR_SETTING_TRANSMIT_CHANNEL = 3;
    private static final int SENIOR_SETTING_RECEIVE_CHANNEL = 4;

    /**
     * Puts both flags into the arguments bundle rather than fields, so they are read back in
     * onCreateView; true for hasData with false for isCreate yields the read-only view of existing
     * data.
     */
    public static Frag_ParaSet10_Senior newInstance(boolean isCreate, boolean hasData) {
        Frag_ParaSet10_Senior seniorSettingFragment = new Frag_ParaSet10_Senior();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreateNewButtonClicked", isCreate);
        bundle.putBoolean("hasData", hasData);
        seniorSettingFragment.setArguments(bundle);
        return seniorSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the layout is returned so initData and initView see the caller's flags; a
        // missing key reads as false.
        isCreateNewButtonClicked = getArguments().getBoolean("isCreateNewButtonClicked");
        hasData = getArguments().getBoolean("hasData");
        return inflater.inflate(R.layout.frag_paraset10_senior_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSettingTitle(getString(R.string.senior_setting));
        // Registration is paired with the unregister in onDetach, so T0 change events reach
        // onSetT0EditText only while the fragment is attached.
        EventBus.getDefault().register(this);
        isCreateNewButtonClicked = getArguments().getBoolean("isCreateNewButtonClicked");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected Per_Frag_ParaSet10_Senior createPresenter() {
        return new Per_Frag_ParaSet10_Senior();
    }

    @Override
    protected void initView() {
        // Must run before any spinner is built, because setParamSpinner selects the stored
        // positions and the T0 field is filled from mT0.
        initData();
        ZView_Act_Comm_Title mTitle = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        mTitle.initTitle(getString(R.string.senior_setting), false, null);

        mT0EditText = (EditText) findViewById(R.id.senior_setting_auto_edit_t0);
        mT0EditText.setOnFocusChangeListener(this);
        mT0EditText.setOnClickListener(this);
        mT0EditText.setText(mT0);

        mCollectPeriodSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.sp_senior_setting_collect_period);
        setParamSpinner(mCollectPeriodSpinner, getString(R.string.senior_setting_spinner_collect_period),
                Const_SampleParam.SAMPLE_PERIOD_ARRAY, SENIOR_SETTING_COLLECT_PERIOD);

        mTransmitVoltageSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.sp_senior_setting_transmit_voltage);
        setParamSpinner(mTransmitVoltageSpinner, getString(R.string.senior_setting_spinner_transmit_voltage),
                Const_SampleParam.TRANSMIT_VOLTAGE_ARRAY, SENIOR_SETTING_TRANSMIT_VOLTAGE);

        mTransmitChannelSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.sp_senior_setting_transmit_channel);
        mReceiveChannelSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.sp_senior_setting_receive_channel);

        mWaveFormNumSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.sp_senior_setting_waveform_num);
        // Picks the option arrays for waveform count and both channels by instrument type; an
        // unmatched type leaves those three spinners without options while the period and voltage
        // spinners are still set up.
        if (YiQiTypeUtls.getYiQiType().equals("U96") || YiQiTypeUtls.getYiQiType().equals("U96S")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U96, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U96, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U96, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("U93")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U93, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U93, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U93, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("U81")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U81, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U81, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U81, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("U82")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U82, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U82, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U82, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("F800")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_F800, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_F800, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_F800, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("U91")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U91, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U91, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U91, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("U92")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U92, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U92, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U92, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("F900")) {
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_F900, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_F900, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_F900, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("F600")) {
            // F600 uses the U81 arrays for all three spinners.
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U81, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U81, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U81, SENIOR_SETTING_RECEIVE_CHANNEL);
        } else if (YiQiTypeUtls.getYiQiType().equals("CS202") || YiQiTypeUtls.getYiQiType().equals("MRH-600")) {
            // CS202 and MRH-600 likewise use the U81 arrays.
            setParamSpinner(mWaveFormNumSpinner, getString(R.string.senior_setting_spinner_waveform_num),
                    Const_SampleParam.WAVEFORM_NUM_ARRAY_U81, SENIOR_SETTING_WAVEFORM_NUM);
            setParamSpinner(mTransmitChannelSpinner, getString(R.string.senior_setting_spinner_transmit_channel),
                    Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U81, SENIOR_SETTING_TRANSMIT_CHANNEL);
            setParamSpinner(mReceiveChannelSpinner, getString(R.string.senior_setting_spinner_receive_channel),
                    Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U81, SENIOR_SETTING_RECEIVE_CHANNEL);
        }

        // Waveform position 3 fixes the channels, so both channel spinners start disabled when the
        // loaded position is 3 and enabled otherwise.
        if (mWaveFormNumPosition == 3) {
            mTransmitChannelSpinner.setEnabled(false);
            mReceiveChannelSpinner.setEnabled(false);
        } else {
            mTransmitChannelSpinner.setEnabled(true);
            mReceiveChannelSpinner.setEnabled(true);
        }

        mT0Button = (Button) findViewById(R.id.senior_setting_t0_button);
        mT0Button.setOnClickListener(this);

        mDefaultValueButton = (Button) findViewById(R.id.senior_setting_default_value_button);
        mDefaultValueButton.setOnClickListener(this);

        mSureButton = (Button) findViewById(R.id.senior_setting_sure_button);
        mSureButton.setOnClickListener(this);

        findViewById(R.id.senior_setting_cancel_button).setOnClickListener(this);

        // Existing sample data viewed outside new-point creation is shown read-only; disableView
        // runs after every view is bound so it can reach all of them.
        if (hasData && !isCreateNewButtonClicked) {
            disableView();
        }
    }

    /**
     * Disables every input, including the channel spinners re-enabled above, and greys out the
     * default and confirm buttons so the stored values cannot be changed or saved.
     */
    private void disableView() {
        mT0EditText.setEnabled(false);
        mT0Button.setEnabled(false);
        mWaveFormNumSpinner.setEnabled(false);
        mCollectPeriodSpinner.setEnabled(false);
        mTransmitVoltageSpinner.setEnabled(false);
        mTransmitChannelSpinner.setEnabled(false);
        mReceiveChannelSpinner.setEnabled(false);

        // Light grey text on the disabled buttons, since only their enabled state changes
        // otherwise.
        int color = Color.rgb(192, 192, 192);
        mDefaultValueButton.setEnabled(false);
        mDefaultValueButton.setTextColor(color);
        mSureButton.setEnabled(false);
        mSureButton.setTextColor(color);
    }

    /**
     * 如果有采样数据，则读取commonfileinfo内的数据，否则读取sp中保存的数据
     */
    private void initData() {
        // Same condition as the read-only case in initView, so read-only screens always show the
        // values of the current sample rather than the last saved preferences.
        if (hasData && !isCreateNewButtonClicked) {
            mT0 = Bean_CFInfoOp.getInstance().getT0Modify() + "";
            // The stored data array size is mapped back to a waveform index by finding its entry
            // in DATA_LENTH; if no entry matches, the position keeps its previous value, 0 for a
            // new fragment.
            for (int i = 0; i < Const_SampleParam.DATA_LENTH.length; i++) {
                if (Const_SampleParam.DATA_LENTH[i] == Bean_CFInfoOp.getInstance().getCollectDataArraySize()) {
                    mWaveFormNumPosition = i;
                    break;
                }
            }
            mCollectPeriodPosition = Bean_CFInfoOp.getInstance().getPeriod();
            mTransmitVoltagePosition = Bean_CFInfoOp.getInstance().getTransmitVoltage();
            // Element 0 of the channel array is the transmit channel and element 1 the receive
            // channel, matching the order saveSettingData2SP passes to setChannelNO.
            mTransmitChannelPosition = Bean_CFInfoOp.getInstance().getChannelNO()[0];
            mReceiveChannelPosition = Bean_CFInfoOp.getInstance().getChannelNO()[1];
        } else {
            // Preference path: the float T0 becomes text through string concatenation, so a stored
            // 10.0f shows as "10.0".
            mT0 = SpUtils.getSpFloat("t0") + "";
            mWaveFormNumPosition = SpUtils.getSpInt("waveform_num");
            mCollectPeriodPosition = SpUtils.getSpInt("collect_period");
            mTransmitVoltagePosition = SpUtils.getSpInt("transmit_voltage");
            mTransmitChannelPosition = SpUtils.getSpInt("transmit_channel");
            mReceiveChannelPosition = SpUtils.getSpInt("receive_channel");
        }
    }

    /**
     * 设置参数项的spinner，接受一个spinner对象，spinner的所有选项字符串数组，和参数项，持有对position的赋值操作
     */
    private void setParamSpinner(final ZView_Common_ParaSpinner spinner, String title, final String[] contents,
            int flag) {
        // Options are set on the view and on a new adapter from the same array, so spinner
        // positions index directly into contents.
        spinner.setTitle(title);
        spinner.setOptions(contents);
        spinner.setAdapter(new Adt_Comm_ParaSpinner(getActivity(), android.R.layout.simple_spinner_item, contents));
        // Every branch selects the current value of its position field before attaching the
        // listener that keeps that field in sync with later selections.
        switch (flag) {
        case SENIOR_SETTING_WAVEFORM_NUM:
            // Selected twice with the same index, first with the animate flag and then without it.
            spinner.setSelection(mWaveFormNumPosition, true);
            spinner.setSelection(mWaveFormNumPosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mWaveFormNumPosition = position;
                    // Channel adjustments apply only when the screen is editable, matching the
                    // read-only condition used in initView.
                    if (!hasData || isCreateNewButtonClicked) {
                        if (mWaveFormNumPosition == 3) {
                            // Waveform position 3 forces transmit channel 0 and receive channel 2;
                            // the fields are set before the spinners are rebuilt so the rebuild
                            // selects these values.
                            mTransmitChannelPosition = 0;
                            mReceiveChannelPosition = 2;
                            // Rebuilds both channel spinners from the U96 arrays, which also
                            // installs fresh listeners, and then locks them so the forced pair
                            // cannot be changed.
                            setParamSpinner(mTransmitChannelSpinner,
                                    getString(R.string.senior_setting_spinner_transmit_channel), Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U96,
                                    SENIOR_SETTING_TRANSMIT_CHANNEL);
                            setParamSpinner(mReceiveChannelSpinner,
                                    getString(R.string.senior_setting_spinner_receive_channel), Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U96,
                                    SENIOR_SETTING_RECEIVE_CHANNEL);
                            mTransmitChannelSpinner.setEnabled(false);
                            mReceiveChannelSpinner.setEnabled(false);
                        } else {
                            mTransmitChannelSpinner.setEnabled(true);
                            mReceiveChannelSpinner.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            break;
        case SENIOR_SETTING_COLLECT_PERIOD:
            spinner.setSelection(mCollectPeriodPosition, true);
            spinner.setSelection(mCollectPeriodPosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCollectPeriodPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            break;
        case SENIOR_SETTING_TRANSMIT_VOLTAGE:
            spinner.setSelection(mTransmitVoltagePosition, true);
            spinner.setSelection(mTransmitVoltagePosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mTransmitVoltagePosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            break;
        case SENIOR_SETTING_TRANSMIT_CHANNEL:
            spinner.setSelection(mTransmitChannelPosition, true);
            spinner.setSelection(mTransmitChannelPosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Transmit must not exceed receive: with receive at 2, choosing transmit 3
                    // shows the alert and moves the spinner back to 2, while choosing 1 is stored.
                    if (position > mReceiveChannelPosition) {
                        uiDialog(getString(R.string.alert_trimitval_less_receiveval));
                        // The rejected position is never stored; moving the selection to the
                        // receive index fires this listener again with an allowed position, which
                        // the else branch then stores.
                        spinner.setSelection(mReceiveChannelPosition);
                    } else {
                        spinner.setSelection(position);
                        mTransmitChannelPosition = position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            break;
        case SENIOR_SETTING_RECEIVE_CHANNEL:
            spinner.setSelection(mReceiveChannelPosition, true);
            spinner.setSelection(mReceiveChannelPosition);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Mirror of the transmit check: with transmit at 1, choosing receive 0 shows
                    // the alert and moves the spinner to 1, so receive never ends up below
                    // transmit.
                    if (position < mTransmitChannelPosition) {
                        uiDialog(getString(R.string.alert_trimitval_than_receiveval));
                        spinner.setSelection(mTransmitChannelPosition);
                    } else {
                        spinner.setSelection(position);
                        mReceiveChannelPosition = position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            break;
        default:
            break;
        }

    }

    /**
     * Passes the five current spinner positions to the T0 activity, so it works from the unsaved
     * choices on this screen rather than the stored ones.
     */
    public void onT0ButtonClickView() {
        Intent intent = new Intent(getContext(), Act_ParaSet10_Senior_T0.class);
        intent.putExtra("T0Val", mTransmitVoltagePosition);
        intent.putExtra("T0WaveNumIndex", mWaveFormNumPosition);
        intent.putExtra("T0TransmitChannel", mTransmitChannelPosition);
        intent.putExtra("T0ReceiveChannel", mReceiveChannelPosition);
        intent.putExtra("T0CollectPeriod", mCollectPeriodPosition);
        startActivity(intent);
    }

    public void onT0EditTextChangedFocusView() {
        // Keyboard for T0 accepts values from -99.99 to 99.99 with a minus sign and a decimal
        // point, and starts from the text already in the field.
        String[] rangT = { "-99.99", "99.99" };
        showKeyBoard(getString(R.string.senior_setting_spinner_t0), mT0EditText.getText().toString(), null, Const_EditText_InputLimit.T0, rangT,
                true, true);

    }

    public void onDefaultButtonClickView() {
        // Defaults are applied by changing spinner selections, so the listeners update the
        // position fields as they would for a user choice; waveform position 1 does not lock the
        // channels.
        mT0EditText.setText("10.00");
        mWaveFormNumSpinner.setSelection(1);
        mCollectPeriodSpinner.setSelection(5);
        mTransmitVoltageSpinner.setSelection(2);
        mTransmitChannelSpinner.setSelection(0);
        // U96 and U96S default the receive channel to 2, the listed U and F types default it to 0,
        // and any other type keeps its current receive selection.
        if (YiQiTypeUtls.getYiQiType().equals("U96") || YiQiTypeUtls.getYiQiType().equals("U96S")) {
            mReceiveChannelSpinner.setSelection(2);
        } else if (YiQiTypeUtls.getYiQiType().equals("U93") || YiQiTypeUtls.getYiQiType().equals("U81")
                || YiQiTypeUtls.getYiQiType().equals("U82") || YiQiTypeUtls.getYiQiType().equals("F800")
                || YiQiTypeUtls.getYiQiType().equals("U91") || YiQiTypeUtls.getYiQiType().equals("U92")
                || YiQiTypeUtls.getYiQiType().equals("F900")) {
            mReceiveChannelSpinner.setSelection(0);
        }
    }

    public void onEnsureButtonClickView() {
        // Blank text and a lone minus sign are rejected with an alert before anything is saved,
        // because saveSettingData2SP parses the field with Float.parseFloat.
        if (TextUtils.isEmpty(mT0EditText.getText().toString().trim())) {
            uiDialog(getString(R.string.senior_setting_t0_name) + getString(R.string.alert_notnull));
            return;
        }
        if (mT0EditText.getText().toString().trim().equals("-")) {
            uiDialog(getString(R.string.senior_setting_t0_name) + getString(R.string.alert_format_err));
            return;
        }
        // The host listener is notified with true before the values are written; the cancel path
        // passes false and saves nothing.
        if (listener != null) {
            listener.showSettingFragment(true);
        }
        saveSettingData2SP();
    }

    public void onCancelButtonClickView() {
        if (listener != null) {
            listener.showSettingFragment(false);
        }
    }

    private void saveSettingData2SP() {
        // Writes the current sample's values first; the waveform index is stored as its DATA_LENTH
        // size, the inverse of the lookup in initData.
        Bean_CFInfoOp.getInstance().setT0Modify(Float.parseFloat(mT0EditText.getText().toString().trim()));
        Bean_CFInfoOp.getInstance().setCollectDataArraySize(Const_SampleParam.DATA_LENTH[mWaveFormNumPosition]);
        // Only the first byte that BytesTransUtil produces from the period index is kept as the
        // sample period.
        Bean_CFInfoOp.getInstance().setPeriod(BytesTransUtil.getInstance().getBytes(mCollectPeriodPosition)[0]);
        Bean_CFInfoOp.getInstance().setTransmitVoltage((short) mTransmitVoltagePosition);
        Bean_CFInfoOp.getInstance().setChannelNO((byte) mTransmitChannelPosition, (byte) mReceiveChannelPosition);
        // Preferences keep raw indices under the same keys initData reads, so the next new point
        // starts from these choices.
        SpUtils.putFloatToSp("t0", Float.parseFloat(mT0EditText.getText().toString().trim()));
        SpUtils.putIntToSp("waveform_num", mWaveFormNumPosition);
        SpUtils.putIntToSp("collect_period", mCollectPeriodPosition);
        SpUtils.putIntToSp("transmit_voltage", mTransmitVoltagePosition);
        SpUtils.putIntToSp("transmit_channel", mTransmitChannelPosition);
        SpUtils.putIntToSp("receive_channel", mReceiveChannelPosition);
        // Channel pair is sent as concatenated decimal text, for example transmit 0 and receive 2
        // give "02", and transmit 1 with receive 3 gives "13".
        Bean_SocketDataOp.getInstance().setbChannelNo(mTransmitChannelPosition + "" + mReceiveChannelPosition);
        Bean_SocketDataOp.getInstance().setnWaveLenthIndex((byte) mWaveFormNumPosition);
        // Period is taken from the spinner's selected position instead of the field, and is
        // narrowed to a byte like the waveform index above.
        Bean_SocketDataOp.getInstance().setPeriod((byte) mCollectPeriodSpinner.getSelectedItemPosition());
    }

    /**
     * Shows a one-message alert; both dialog buttons only dismiss it, and so does a touch outside.
     */
    private void uiDialog(String tips) {
        final Dlg_Comm_MsgAlert10 tipsDialog = new Dlg_Comm_MsgAlert10(getActivity(),
                getString(R.string.alert_title), tips, false);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
        tipsDialog.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.SetButtonCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the keyboard, so leaving the T0 field does not reopen it.
        if (!hasFocus) {
            return;
        }
        switch (v.getId()) {
        case R.id.senior_setting_auto_edit_t0:
            onT0EditTextChangedFocusView();
            break;
        }
    }

    private void showKeyBoard(String strKeyTitle, String strValue, String[] strType, int nEtType, String[] strRangValue,
            boolean bMinus, boolean bPoint)// 调用虚拟键盘
    {
        // A tap on the T0 field can both give it focus and count as a click, and both paths call
        // this method; the check keeps a second keyboard from opening over a visible one.
        if (mKeyboardDialog == null || !mKeyboardDialog.isShowing()) {
            mKeyboardDialog = new Dlg_Comm_Keyboard(getActivity(), nEtType, strValue, strType, strRangValue, bMinus,
                    bPoint);
            mKeyboardDialog.show();
            mKeyboardDialog.SetKeyTitle(strKeyTitle);
            mKeyboardDialog.OnKeyOkListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetT0EditText(EvtB_Frag_ParaSet10_Senior_T0Chg t0ChangedEvent) {
        mT0 = t0ChangedEvent.getT0();
        mT0EditText.setText(mT0);
    }

    @Override
    public void onKeyOk(int type) {
        // CANCEL closes the keyboard without touching the field; T0 copies the typed value into
        // the field and then closes the keyboard.
        switch (type) {
        case Const_EditText_InputLimit.CANCEL:
            if (mKeyboardDialog != null) {
                mKeyboardDialog.dismiss();
            }
            break;
        case Const_EditText_InputLimit.T0:
            if (mKeyboardDialog != null) {
                // Value is read before dismiss, while the dialog still holds it, and is written as
                // String.valueOf of whatever getEdValue returns.
                mT0EditText.setText(String.valueOf(mKeyboardDialog.getEdValue()));
                mKeyboardDialog.dismiss();
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {
        // Every clickable view in the layout is routed here by id to its handler.
        switch (v.getId()) {
        case R.id.senior_setting_cancel_button:
            onCancelButtonClickView();
            break;
        case R.id.senior_setting_sure_button:
            onEnsureButtonClickView();
            break;
        case R.id.senior_setting_default_value_button:
            onDefaultButtonClickView();
            break;
        case R.id.senior_setting_t0_button:
            onT0ButtonClickView();
            break;
        // Clicking the T0 field opens the same keyboard as giving it focus.
        case R.id.senior_setting_auto_edit_t0:
            onT0EditTextChangedFocusView();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here ends delivery of T0 events once the fragment leaves its activity,
        // matching the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
