/*
 * Shows and edits the test parameters for a project: project name, component name, point spacing,
 * distance increment and test standard. initView first calls initData, which reads saved values
 * from shared preferences and project names from the presenter, then fills the widgets and locks
 * the name fields and spinner when the hasData argument is true. Numeric fields are filled through
 * a custom keypad dialog whose onKeyOk callback writes the value back into the field. On confirm,
 * checkParamChanged validates the inputs and checks for an existing component file under the
 * project folder, then saves to the shared beans and preferences and reports a result code to the
 * listener. Confirm and cancel both read and then clear the activity's mbGaoJiSetYes flag.
 */
package hc.u9ceshen.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.adapter.Adt_Comm_ParaSpinner;
import hc.u9ceshen.adapter.Adt_Frag_ParaSet10_ProjName;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.base.Base_Fragment;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.constant.Const_Comm_ActResultCode;
import hc.u9ceshen.constant.Const_EditText_InputLimit;
import hc.u9ceshen.dialog.Dlg_Comm_Keyboard;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert10;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert_YesOrNo;
import hc.u9ceshen.listener.Lis_Common_Keyboard_KeyOk;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.persenter.Per_Frag_ParaSet10;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;
import hc.u9ceshen.zView.ZView_Common_ParaSpinner;
import hc.u9ceshen.zView.ZView_Frag_ParaSet10_ProNameAcTv;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 询问参数fragment
 *
 */

public class Frag_ParaSet10 extends Base_Fragment<Frag_ParaSet10, Per_Frag_ParaSet10> implements View.OnClickListener, Lis_Common_Keyboard_KeyOk{

    /**
     * Test standard names; a spinner position indexes this array and that position is what gets
     * stored as test_type, so reordering entries changes the meaning of saved positions.
     */
    private static final  String[] TEST_TYPE_ARRAY = {"BS1881-1986", "CECS21-2000", "GB-T-50784-2013", "SL/T 352-2020", "JTS 239-2015",
                                                 "TB 10433-2023"};
    /**
     * All project names returned by the presenter; when it is null the autocomplete adapter, text
     * watcher and touch listener are never set up.
     */
    private String[] autoProjectName;

    private ZView_Frag_ParaSet10_ProNameAcTv mProjectNameEditText;
    private EditText mComponentNameEditText;
    private EditText mMeasurePointDistanceEditText;
    private EditText mMeasureDistanceIncrementEditText;

    private Button mSureButton;
    private Button mCreateNewButton;

    private Adt_Frag_ParaSet10_ProjName proNameArrayAdapter;

    private Dlg_Comm_Keyboard mKeyboardDialog;
    private ZView_Common_ParaSpinner mTestTypeSpinner;

    //最近使用的5个工程名
    private String[] lastFiveProjectName = new String[5];

    /*
     * saved data
     */
    private String mProjectName = "";

    private String mComponentName  = "";

    private int mTestTypePosition  = 0;

    /**
     * A stored 0 means no spacing was saved; initView then shows 200 in the point-spacing field
     * instead.
     */
    private short mMeasurePointDistance = 0;

    private short mMeasureDistanceIncrement = 0;

    private boolean hasData = false;//是否有数据
    /**
     * Set by the new-project button; it forces the XINJIAN result code on confirm and is passed on
     * when the senior settings are opened.
     */
    private boolean isCreateNewButtonClicked = false;

    /**
     * Stores hasData in the fragment arguments, which onCreateView reads back with false as the
     * default.
     */
    public static Frag_ParaSet10 newInstance(boolean hasData) {
        Frag_ParaSet10 settingFragment = new Frag_ParaSet10();
        Bundle args = new Bundle();
        args.putBoolean("hasData", hasData);
        settingFragment.setArguments(args);
        return settingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects the arguments bundle placed by newInstance.
        hasData = getArguments().getBoolean("hasData", false);
        return inflater.inflate(R.layout.frag_paraset10_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSettingTitle(getString(R.string.setting_check_param));
    }

    @Override
    protected Per_Frag_ParaSet10 createPresenter() {
        return new Per_Frag_ParaSet10();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        // initData must run first: the field text, the spinner position and the autocomplete lists
        // set below all come from the values it loads.
        initData();

        ZView_Act_Comm_Title zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        zview_act_comm_title.initTitle(getString(R.string.setting_check_param),false, null);
        //工程名称
        mProjectNameEditText = (ZView_Frag_ParaSet10_ProNameAcTv) findViewById(R.id.setting_auto_edit_project_name);
        mProjectNameEditText.setText(mProjectName);
        mProjectNameEditText.setOnKeyListener(new View.OnKeyListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down Enter is handled: it hides the keyboard and drops focus, and
                // returning true consumes the key so the field does not process it further.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) { // enter键
                    hideSoftInput(mProjectNameEditText);
                    mProjectNameEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });


        if (autoProjectName != null) {
            proNameArrayAdapter = new Adt_Frag_ParaSet10_ProjName(getActivity(), R.layout.adt_frag_paraset10_li_projname, autoProjectName );
            mProjectNameEditText.setAdapter(proNameArrayAdapter);
            mProjectNameEditText.setThreshold(0); //设置自动提示的字符阈值
            mProjectNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // With text present the adapter gets the full name list; once the field is
                    // cleared it switches to the recent-names list and opens the dropdown at once.
                    if (s.length() >= 1) {
                        //对于输入文字后的下拉框
                        proNameArrayAdapter.setDate(autoProjectName);
                    }
                    else{
                        proNameArrayAdapter.setDate(lastFiveProjectName);
                        showHotSearchKeywords();
                    }
                }
            });
            //对于未输入文字时弹出下拉框
            mProjectNameEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching an empty field shows the recent names; returning false lets the
                    // normal touch handling such as focus and cursor placement still happen.
                    if(TextUtils.isEmpty(mProjectNameEditText.getText().toString())) {
                        proNameArrayAdapter.setDate(lastFiveProjectName);
                        showHotSearchKeywords();
                    }
                    return false;
                }
            });
        }


        //构件名称
        mComponentNameEditText = (EditText) findViewById(R.id.setting_auto_edit_component_name);
        mComponentNameEditText.setText(mComponentName);

        //测点间距
        findViewById(R.id.tv_measure_point_distance).setOnClickListener(this);
        mMeasurePointDistanceEditText = (EditText) findViewById(R.id.setting_auto_edit_measure_point_distance);
        // A stored 150 shows 150 and a stored 0 shows 200; the increment field below has no such
        // default and shows the stored value, 0 included.
        mMeasurePointDistanceEditText.setText(String.valueOf(mMeasurePointDistance == 0 ? 200 : mMeasurePointDistance));

        //测距增量
        findViewById(R.id.tv_measure_distance_increment).setOnClickListener(this);
        mMeasureDistanceIncrementEditText = (EditText) findViewById(R.id.setting_auto_edit_measure_distance_increment);
        mMeasureDistanceIncrementEditText.setText(String.valueOf(mMeasureDistanceIncrement));

        //测试类型
        Adt_Comm_ParaSpinner adapter = new Adt_Comm_ParaSpinner(getActivity(),
                android.R.layout.simple_spinner_item, TEST_TYPE_ARRAY);

        mTestTypeSpinner = (ZView_Common_ParaSpinner) findViewById(R.id.setting_test_type_spinner);
        mTestTypeSpinner.setTitle(getString(R.string.setting_test_type));
        mTestTypeSpinner.setOptions(TEST_TYPE_ARRAY);
        mTestTypeSpinner.setAdapter(adapter);
        mTestTypeSpinner.setSelection(mTestTypePosition, true);  //关键方法，改变ZView_Common_ParaSpinner的值
        mTestTypeSpinner.setSelection(mTestTypePosition);
        mTestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the field changes here; nothing is saved until confirm passes validation.
                mTestTypePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //空白区域点击
        findViewById(R.id.setting_ll).setOnClickListener(this);

        //高级设置
        Button mSeniorSettingButton = (Button) findViewById(R.id.setting_senior_setting_button);
        mSeniorSettingButton.setOnClickListener(this);

        //网络设置
        Button mNetWorkSettingButton = (Button) findViewById(R.id.setting_network_setting_button);
        mNetWorkSettingButton.setOnClickListener(this);

        //设置确认
        mSureButton = (Button) findViewById(R.id.setting_sure_button);
        mSureButton.setOnClickListener(this);

        //设置取消
        findViewById(R.id.setting_cancel_button).setOnClickListener(this);

        //新建工程
        mCreateNewButton = (Button) findViewById(R.id.setting_create_new_project_button);
        mCreateNewButton.setOnClickListener(this);

        // Runs last so the locked or unlocked state it sets is the one the screen starts with.
        disableView();
    }

    /*
     *  项目名称输入框-----显示最近使用的5个工程名称
     */
    private void showHotSearchKeywords() {
        mProjectNameEditText.showDropDown();
    }

    /**
     * With existing data the project name, component name and test type are locked while the two
     * spacing fields stay editable; the new-project button unlocks them again.
     */
    private void disableView(){
        if (hasData){
            mProjectNameEditText.setEnabled(false);
            mComponentNameEditText.setEnabled(false);
            mTestTypeSpinner.setEnabled(false);
        }else {
            mProjectNameEditText.setEnabled(true);
            mComponentNameEditText.setEnabled(true);
            mTestTypeSpinner.setEnabled(true);
        }
    }

    //从配置文件中获取已设置的参数
    private void initData() {
        mProjectName = SpUtils.getSpString("project_name");

        // With existing data the saved component name is kept as is; otherwise it is passed
        // through GetDigitalPile, the same call the new-project button uses to step the component
        // name.
        if (hasData){
            mComponentName = SpUtils.getSpString("component_name");
        }else {
            mComponentName = Base_App.getInstance().GetDigitalPile(SpUtils.getSpString("component_name"));
        }

        mTestTypePosition = SpUtils.getSpInt("test_type");
        // The short casts read back values written by saveSettingData2SP, which only saves
        // spacings already checked to lie between 5 and 500.
        mMeasurePointDistance = (short) SpUtils.getSpInt("measure_point_distance");
        mMeasureDistanceIncrement = (short) SpUtils.getSpInt("measure_distance_increment");

        // 项目名称
        autoProjectName = mPresenter.checkProjectNameFromFile();
        // Keeps at most five names: a list of five or fewer is shared as the same array, a longer
        // one has its first five copied into the fixed array. With 8 names, entries 0 to 4 are
        // copied.
        if (autoProjectName != null) {
            //判断获取的工程名称数量是否不超过5个
            if (autoProjectName.length <= 5) {
                lastFiveProjectName = autoProjectName;
            } else {
                System.arraycopy(autoProjectName, 0, lastFiveProjectName, 0, 5);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view that registered this fragment in initView; the two tv_
        // labels open the custom keypad for the spacing fields.
        switch (v.getId()) {
            case R.id.setting_network_setting_button:
                onNetWorkSettingButtonClickView();
                break;
            case R.id.setting_sure_button:
                onEnsureButtonClickView();
                break;
            case R.id.setting_cancel_button:
                onCancelButtonClickView();
                break;
            case R.id.setting_senior_setting_button:
                onSeniorSettingButtonClickView();
                break;
            case R.id.tv_measure_point_distance:
                onMeasurePointDistanceEditTextFocusChangedView();
                break;
            case R.id.tv_measure_distance_increment:
                onMeasureDistanceIncrementEditTextFocusChangedView();
                break;
            case R.id.setting_create_new_project_button:
                onCreateNewProjectButtonClickView();
                break;
            case R.id.setting_ll:
                onEmptyAreaClick();
                break;
            default:
                break;
        }
    }

    public void onEmptyAreaClick(){
        hideSoftInput(mProjectNameEditText);  //关闭页面软键盘
        hideSoftInput(mComponentNameEditText); //关闭页面软键盘
    }
    public void onCreateNewProjectButtonClickView() {
        //获取当前工程名和构件名
        String m_strProjName = mProjectNameEditText.getText().toString();
        String m_strPileNo = mComponentNameEditText.getText().toString();
        //检查当前构件名是否重复，如果重复，构件名加1并与列表中的数据比较
        do {
            m_strPileNo = Base_App.getInstance().GetDigitalPile(m_strPileNo);
        }while (checkFileExist(m_strProjName, m_strPileNo));
        //更新当前没有重复的构件名到界面上
        mComponentNameEditText.setText(m_strPileNo);
        // Unlocks the fields disableView may have locked and enables confirm; the flag set below
        // makes confirm report the XINJIAN result code.
        mProjectNameEditText.setEnabled(true);
        mComponentNameEditText.setEnabled(true);
        mComponentNameEditText.requestFocus();
        mSureButton.setEnabled(true);
        mSureButton.setTextColor(mButtonEnableColor);
        isCreateNewButtonClicked = true;
        mMeasurePointDistanceEditText.setEnabled(true);
        mMeasureDistanceIncrementEditText.setEnabled(true);
        mTestTypeSpinner.setEnabled(true);
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only when it is
        // currently hidden.
        showSoftInput();
    }

    /**
     * Returns true only when the project folder exists and holds an entry named exactly the
     * component name plus FILE_SAVE_TYPE; a missing folder or a null listing gives false.
     */
    public boolean checkFileExist(String m_strProjName, String m_strPileNo) {
        //构成文件路径
        String filePath = File_Path.getFileSavePath(Base_App.getInstance()) + File.separator + m_strProjName ;
        File projectNameFile = new File(filePath);

        //检查已存在的文件夹内的文件和目录
        if(projectNameFile.exists()){
            String[] nameList = projectNameFile.list();
            if (nameList != null) {
                for(String fileName : nameList){
                    if((m_strPileNo + File_Path.FILE_SAVE_TYPE).equals(fileName)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides the system keyboard and opens the custom keypad with preset choices and a 5 to 500
     * range; the chosen value comes back through onKeyOk with type MEASURE_POINT_DISTANCE.
     */
    public void onMeasurePointDistanceEditTextFocusChangedView() {
        hideSoftInput(mMeasurePointDistanceEditText);//关闭页面软键盘
        String[] rangValue = new String[] { "5", "500"};
        String[] defaultRangType = new String[] { "10", "20", "30", "50", "80", "100", "150", "200", getString(R.string.other)};
        ShowKeyBoard( getString(R.string.setting_measure_point_distance),
                mMeasurePointDistanceEditText.getText().toString(), defaultRangType, Const_EditText_InputLimit.MEASURE_POINT_DISTANCE, rangValue, false, false );
    }


    /**
     * Same keypad flow for the distance increment, with its own presets and the
     * MEASURE_DISTANCE_INCREMENT type.
     */
    public void onMeasureDistanceIncrementEditTextFocusChangedView() {
        hideSoftInput(mMeasureDistanceIncrementEditText);//关闭页面软键盘
        String[] rangValue = new String[] { "5", "500"};
        String[] defaultRangType = new String[] { "10", "20", "30", "40", "50", "70", "80", "100", getString(R.string.other)};
        ShowKeyBoard( getString(R.string.setting_measure_distance_increment),
                mMeasureDistanceIncrementEditText.getText().toString(), defaultRangType, Const_EditText_InputLimit.MEASURE_DISTANCE_INCREMENT, rangValue, false, false );
    }


    public void onEnsureButtonClickView() {
        checkParamChanged();
    }

    /**
     * Reports XINJIAN when the activity's mbGaoJiSetYes flag is set and UNCHG_PARA otherwise, then
     * clears that flag; the host activity must be an Act_ParaSet10 for the cast to succeed.
     */
    public void onCancelButtonClickView() {
        if (listener != null) {
            if (((Act_ParaSet10) getActivity()).mbGaoJiSetYes) {
                listener.onComplete(Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_XINJIAN);
            } else {
                listener.onComplete(Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_UNCHG_PARA);
            }
        }
        ((Act_ParaSet10) getActivity()).mbGaoJiSetYes = false;
    }

    public void onSeniorSettingButtonClickView() {
        if (listener != null) {
            // Passes isCreateNewButtonClicked on to the listener with the request to show the
            // senior settings.
            listener.showSeniorSettingFragment(isCreateNewButtonClicked);
        }
    }

    public void onNetWorkSettingButtonClickView() {
        if (listener != null) {
            listener.showNetWorkSettingFragment();
        }
    }


    /**
     * Writes the fields both to the shared beans and to preferences under the same keys initData
     * reads; it relies on checkParamChanged having set the fields from validated input.
     */
    private void saveSettingData2SP() {
        //将新建工程的信息更新到bean中
        Bean_ProjInfoOp.getInstance().setProjectName(mProjectName);
        Bean_CFInfoOp.getInstance().setComponentName(mComponentName);
        Bean_LFInfoOp.getInstance().setMeasurePointDistance(mMeasurePointDistance);
        Bean_LFInfoOp.getInstance().setMeasuredDistanceIncrement(mMeasureDistanceIncrement);
        // The test standard is kept as one byte: the first element of the array BytesTransUtil
        // returns for the spinner position.
        Bean_CFInfoOp.getInstance().setTestStandard(BytesTransUtil.getInstance().getBytes(mTestTypePosition)[0]);

        SpUtils.putStringToSp("project_name", mProjectName);
        SpUtils.putStringToSp("component_name", mComponentName);
        SpUtils.putIntToSp("measure_point_distance", mMeasurePointDistance);
        SpUtils.putIntToSp("measure_distance_increment", mMeasureDistanceIncrement);
        SpUtils.putIntToSp("test_type", mTestTypePosition);
    }

    /**
     * 打开软键盘
     *
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive without an argument reports whether the input method is active at all; the hide
        // request is tied to the given field's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void ShowKeyBoard( String strKeyTitle, String strValue,
                               String[] strType, int nEtType, String[] strRangValue, boolean bMinus, boolean bPoint) {
        // 如果软键盘没有显示，则显示
        if (mKeyboardDialog == null || !mKeyboardDialog.isShowing()) {
            mKeyboardDialog = new Dlg_Comm_Keyboard(getActivity(), nEtType, strValue, strType, strRangValue, bMinus,
                    bPoint);
            mKeyboardDialog.show();
            mKeyboardDialog.SetKeyTitle(strKeyTitle);
            mKeyboardDialog.OnKeyOkListener(this);
        }
    }

    /**
     * keyboardOkOnClick
     */
    @Override
    public void onKeyOk(int type) {
        // type tells which field the keypad was opened for; CANCEL and T0 only close the dialog,
        // while the two spacing types copy getEdValue into their field first. Nothing is saved
        // here.
        switch (type) {
            case Const_EditText_InputLimit.CANCEL:
                mKeyboardDialog.dismiss();
                break;
            case Const_EditText_InputLimit.MEASURE_POINT_DISTANCE:
                mMeasurePointDistanceEditText.setText(String.valueOf( mKeyboardDialog.getEdValue()));
                mKeyboardDialog.dismiss();
                break;
            case Const_EditText_InputLimit.MEASURE_DISTANCE_INCREMENT:
                mMeasureDistanceIncrementEditText.setText(String.valueOf( mKeyboardDialog.getEdValue()));
                mKeyboardDialog.dismiss();
                break;
            case Const_EditText_InputLimit.T0:
                mKeyboardDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the trimmed names into the fields, then validates in order and stops at the first
     * failure with a tips dialog: empty names, forbidden characters and over-long names, then
     * empty or out-of-range spacings.
     */
    private void checkParamChanged() {
        mProjectName = mProjectNameEditText.getText().toString().trim();
        mComponentName = mComponentNameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(mProjectName)) {
            tipsDialog(getString(R.string.工程名称不能为空));
            return;
        }
        if (checkSymbol(mProjectName)){
            tipsDialog(getString(R.string.工程名不能包含下列任何字符));
            return;
        }
        try {
            // Length is counted in GBK bytes, where a Chinese character takes two: 40 Chinese
            // characters make 80 bytes and pass, 41 fail. If GBK is unsupported the check is
            // skipped and validation goes on.
            if (mProjectName.getBytes("GBK").length > 80) {
                tipsDialog(getString(R.string.工程名称过长));
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mComponentName)) {
            tipsDialog(getString(R.string.构件名称不能为空));
            return;
        }

        if (checkSymbol(mComponentName)){
            tipsDialog(getString(R.string.构件名不能包含下列任何字符));
            return;
        }

        try {
            // Same byte rule with a 24 byte limit, e.g. 12 Chinese characters or 24 ASCII letters
            // pass.
            if (mComponentName.getBytes("GBK").length > 24) {
                tipsDialog(getString(R.string.构件名称过长));
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mMeasurePointDistanceEditText.getText().toString().trim())) {
            tipsDialog(getString(R.string.测点间距不能为空));
            return;
        }
        if (TextUtils.isEmpty(mMeasureDistanceIncrementEditText.getText().toString().trim())) {
            tipsDialog(getString(R.string.测距增量不能为空));
            return;
        }

        // The accepted range is 5 to 500 inclusive: 4 or 501 show the range tip, while 5 and 500
        // are stored in the field.
        if (Short.parseShort( mMeasurePointDistanceEditText.getText().toString().trim()) <5
                || Short.parseShort(mMeasurePointDistanceEditText.getText().toString().trim())>500) {
            tipsDialog(getString(R.string.测点间距范围));
            return;
        }else{
            mMeasurePointDistance= Short.parseShort(mMeasurePointDistanceEditText.getText().toString().trim());
        }

        // Same 5 to 500 inclusive range for the distance increment.
        if (Short.parseShort( mMeasureDistanceIncrementEditText.getText().toString().trim()) <5
                || Short.parseShort(mMeasureDistanceIncrementEditText.getText().toString().trim())>500) {
            tipsDialog(getString(R.string.测距增量范围));
            return;
        }else{
            mMeasureDistanceIncrement= Short.parseShort(mMeasureDistanceIncrementEditText.getText().toString().trim());
        }


       // 修改工程和构件名前 检查构件名重复
        // 检查项目名称 和 构件名称是否重复
        //判断是否进行新建工程，如果点击了新建工程按钮，还需要检查构件是否存在

        //构成文件路径
        String filePath = File_Path.getFileSavePath(getContext()) + File.separator + mProjectName;
        File projectNameFile = new File(filePath);

        // The duplicate check applies only when both name fields are editable, that is with no
        // existing data or after the new-project button unlocked them; locked names go straight to
        // saving.
        if (mProjectNameEditText.isEnabled() && mComponentNameEditText.isEnabled()) {
            //检查已存在的文件夹内的文件和目录
            if (projectNameFile.exists()) {
                String[] nameList = projectNameFile.list();
                for (String fileName : nameList) {
                    // A match opens a yes/no dialog and returns, so saving then happens only if
                    // yes is picked.
                    if ((mComponentName + File_Path.FILE_SAVE_TYPE).equals(fileName)) {
                        String tips = getString(R.string.browse_list_gj) + " " + mComponentName + " " + getString(R.string.alert_repeat);
                        showSameComponentTipsDialog(tips);
                        return;
                    }
                }
            }
        }
        // 保存参数
        saveSettingData2SP();

        if (listener != null) {
            // CHG_PARA is reported only when editing existing data with no new project and no
            // mbGaoJiSetYes flag; every other case reports XINJIAN, for example hasData true after
            // pressing new project.
            if (hasData && !isCreateNewButtonClicked && !((Act_ParaSet10) getActivity()).mbGaoJiSetYes) {
                listener.onComplete(Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_CHG_PARA);
            } else {
                listener.onComplete(Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_XINJIAN);
            }
        }
        ((Act_ParaSet10) getActivity()).mbGaoJiSetYes = false;
    }

    /**
     * Yes saves and reports XINJIAN as the normal confirm path does; no just closes the dialog and
     * leaves the screen open for editing. Outside taps do not dismiss it.
     */
    private void showSameComponentTipsDialog(String tips) {
        final Dlg_Comm_MsgAlert_YesOrNo sameDialog = new Dlg_Comm_MsgAlert_YesOrNo(getActivity(), getString(R.string.alert_title), tips);
        sameDialog.setCanceledOnTouchOutside(false);
        sameDialog.show();
        sameDialog.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettingData2SP();
                if(listener != null){
                    listener.onComplete(Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_XINJIAN);
                }
                sameDialog.dismiss();
            }
        });
        sameDialog.SetButtonNo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sameDialog.dismiss();
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog, and a tap outside it also closes it.
     */
    private void tipsDialog(String tips){
        final Dlg_Comm_MsgAlert10 tipsDialog = new Dlg_Comm_MsgAlert10(getActivity(), getString(R.string.alert_title), tips,false);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
        tipsDialog.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.SetButtonCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
    }

    /**
     * True if the text holds any of the characters \ / : * ? " < > |; both names are checked
     * because they become a folder name and a file name under the save path.
     */
    private boolean checkSymbol(String text){
        return text.contains("\\") || text.contains("/") || text.contains(":") || text.contains("*")
                || text.contains("?") || text.contains("\"") || text.contains("<") || text.contains(">") || text.contains("|");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
