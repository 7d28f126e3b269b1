/*
 * Runs the collection screen for one member. Buttons turn into Per_Act_Sample10 events, and the
 * presenter calls back the public on...View and update methods to refresh the waveform view, the
 * linear view, a crack list and a point list. setABRValue recomputes the B, A and R readouts and
 * the line equation. Views are found in InitView, which must run before the presenter's onInit
 * because its callbacks touch them. onActivityResult leaves a string flag in
 * mResultOfFileActivity, and onResume passes it to the presenter and then clears it. Collection
 * state lives in shared Base_App and Bean_* singletons.
 */
package hc.u9ceshen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.service.RemoteManager;
import hc.u9ceshen.adapter.Adt_Act_Sample10_CFData;
import hc.u9ceshen.adapter.Adt_Act_Sample10_LFInfo;
import hc.u9ceshen.base.Base_Activity;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_Comm_ActResultCode;
import hc.u9ceshen.constant.Const_Time;
import hc.u9ceshen.dialog.Dlg_Act_Sample10_SetDelay;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert10;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert20;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert_TiLiu;
import hc.u9ceshen.dialog.Dlg_EditText;
import hc.u9ceshen.listener.Lis_Act_Sample10_ManualCalcul;
import hc.u9ceshen.listener.Lis_Act_Sample10_SASiteChg;
import hc.u9ceshen.math.AMath_CF;
import hc.u9ceshen.math.AMath_LF;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.persenter.Per_Act_Sample10;
import hc.u9ceshen.thread.Thrd_FindHead;
import hc.u9ceshen.util.AutoDimens;
import hc.u9ceshen.util.ButtonUtils;
import hc.u9ceshen.util.Lns_Screen;
import hc.u9ceshen.util.Lns_Screen.ScreenStateListener;
import hc.u9ceshen.util.MusicUtils;
import hc.u9ceshen.util.PreferenceHelper;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.ThreadSleep;
import hc.u9ceshen.util.ToastUtils;
import hc.u9ceshen.util.Utl_View;
import hc.u9ceshen.util.YiQiTypeUtls;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;
import hc.u9ceshen.zView.ZView_Act_Sample10_LinearView;
import hc.u9ceshen.zView.ZView_Act_Sample10_SingleWaveView;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 采集主
 */
public class Act_Sample10 extends Base_Activity<Act_Sample10, Per_Act_Sample10> implements OnClickListener,
        OnItemClickListener, Lis_Act_Sample10_ManualCalcul, Lis_Act_Sample10_SASiteChg, ScreenStateListener {

    private static final String TAG = "Act_Sample10";
    /*
     * File manager start
     */
    private RadioButton mBtnOpenFile;// 打开/浏览文件

    /**
     * Crack list. Tapping a row switches the presenter's current crack and re-points the point
     * adapter in onItemClick.
     */
    private ListView mCrackListView;
    private RadioButton m_bt_collect_delete;// 采集删除
    /**
     * Within this class only onSocketWaveUpdateView(true) enables this button.
     */
    private RadioButton m_bt_tc_save;//停止保存
    /**
     * view1 and view2 are spacers; InitView changes their layout weights for three instrument-type
     * strings.
     */
    private View view1;
    private View view2;

    /**
     * One of the instrument-type strings InitView compares against YiQiTypeUtls.getYiQiType().
     */
    private static final String F600 = "F600";

    /*
     * Bottom button
     */
    private RadioButton m_bt_collect;// 采集
    /**
     * Enabled only while updateBtEnable is told there is data; InitView starts it disabled.
     */
    private RadioButton m_bt_tc_cover;// 停采覆盖
    /**
     * Its enabled state follows presenter.isHaveData() through refreshDelButton, and
     * onStopCollectView also sets it directly.
     */
    private Button mDeleteDataButton;// 删除数据
    private Button mCreateNewCrackButton;// 建新裂缝
    /**
     * Disabled on create, on new crack, on file browse and when storage is full. Enabled by the
     * collect click and by onStopCollectView.
     */
    private Button mSaveLastDataButton;// 保存上一组数据
    /**
     * Created lazily in initBianJiWindowBt, so it stays null until the bianji popup is first
     * opened.
     */
    private Button m_bt_bianji_baocun;
    /*
     * 单波形图
     */
    private ZView_Act_Sample10_SingleWaveView mSingleWaveFormView;/* 单波形图 */
    /**
     * Linear plot. It holds one uncrossing data map and one crossing data list, fed separately
     * depending on crack position and test standard.
     */
    private ZView_Act_Sample10_LinearView mLinearView;/* 扩散图 */
    /**
     * Container of the linear plot, hidden in onResume when the stored test_type is 0.
     */
    private RelativeLayout mrl_linearView;

    /**
     * Both adapters are created only in onInitDataView. Several methods below dereference them
     * without a null check, so they need that call first.
     */
    private Adt_Act_Sample10_LFInfo mCrackInfoAdapter; /* 裂缝数据Adapter */
    private Adt_Act_Sample10_CFData mCrackComponentDataInfoAdapter; /* 裂缝构件数据Adapter */

    private LinearLayout m_ll_bianji;

    private LinearLayout m_ll_tiaozheng;

    /**
     * m_tv_index shows the 1-based point number, padded to two digits below 10.
     */
    private TextView m_tv_bianji, m_tv_tiaozheng, m_tv_index;

    private ListView mCrackComponentDataInfoListView; /* 裂缝构件数据ListView */
    private LinearLayout mInCollectLL, mOutCollectLL;

    /**
     * Both popups are built on first show and then reused, so their buttons keep the listeners
     * attached at build time.
     */
    private PopupWindow m_BianJiWindow;

    private PopupWindow m_TiaoZhengWindow;

    /**
     * These four buttons live inside the bianji popup. updateBianJiItemBtEnable touches them, so
     * it is only called after initBianJiView has run.
     */
    private Button m_bt_fanxiang, m_bt_chongsuan, m_bt_baoliu, m_bt_tichu;

    private TextView mSonicSpeedTextView; /* 超声探测速度 */
    private TextView mFstTextView; /* 声时 */
    private TextView mBTextView;
    private TextView mATextView;
    private TextView mRTextView;
    private TextView mWaveSpeedTextView; /* 波速 */
    private TextView mFsaTextView; /* 声幅 */

    /**
     * mWindowManager and mWindowView hold the find-head overlay. Both are non-null only while the
     * overlay is attached, and every removal path clears them together.
     */
    private WindowManager mWindowManager;
    private TextView mFindHeadTextView = null;
    /**
     * Three fixed-precision formats. For 3.14159 they give "3.1", "3.14" and "3.142".
     */
    private DecimalFormat dfs = new DecimalFormat("0.0");
    private DecimalFormat dfz = new DecimalFormat("0.00");
    private DecimalFormat dfn = new DecimalFormat("0.000");

    private View mWindowView;
    /**
     * Holds the result tag from the last returned activity ("BrowseFile", "BrowseExit",
     * "SettingUpdate" or "SettingChanged"). It is also passed to deleteDataEvent and reset to ""
     * at the end of onResume. The initial value matches none of the tags.
     */
    private String mResultOfFileActivity = "mResultOfFileActivity"; // 从另一个activity回来的标志

    /**
     * One alert layout per test standard. setRuleAlertVisible shows at most one of them.
     */
    private LinearLayout ll_CECSAlert, ll_BS1881Alert, ll_SL352_2016Alert,
            ll_GBT50784_2013Alert, ll_JTS239_2015Alert, ll_TB_10433_2023Alert;

    /**
     * Each dialog field is reused: a new dialog is built only when none is showing, so a second
     * request made while one is open is dropped.
     */
    private Dlg_Comm_MsgAlert10 mUIDialog;

    private Dlg_Comm_MsgAlert20 m_UIDialog20;

    private Dlg_Comm_MsgAlert10 mDeleteDataDialog = null;

    private ZView_Act_Comm_Title m_zview_act_comm_title;

    private Dlg_Comm_MsgAlert_TiLiu mTiLiuDialog;// 提示弹出框
    /**
     * Column titles of the point list. setCrossCrackListViewTitle switches their visibility.
     */
    private TextView mUncrossingShengshiTextView; // 非测穿声时
    private TextView mCrackDeepTextView; // 裂缝深度
    private TextView mTiLiuTextView; // 提留

    private TextView mtv_LineGongShi; // y=kx+b
    private TextView tv_T0;// 测试延时
    private TextView tv_TS;// 采样延时

    private int mButtonEnableColor;

    /**
     * Background find-head worker. searchHeadWave starts a new one only when none exists or the
     * previous one has finished.
     */
    private Thrd_FindHead m_FindHeadThread;

    /**
     * Registered with this activity as listener in onCreate and unregistered in onDestroy. Its
     * screen-off event stops collection.
     */
    private Lns_Screen mLns_Screen;

    /**
     * Last values computed by setABRValue. The getters and the save buttons hand them to the
     * presenter instead of parsing the text views.
     */
    private float mBValue = 0, mAValue = 0, mRValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The layout must be inflated before InitView looks up views.
        setContentView(R.layout.act_sample10);
        mLns_Screen = new Lns_Screen(getApplicationContext());
        // Registers this activity for the screen on, off and user-present callbacks at the bottom
        // of the class.
        mLns_Screen.begin(this);
        mPresenter.checkRegister();
        // Settings are loaded into the application object before any view reads them.
        application.initSettingData();
        application.initSeniorSettingData();
        // Writes a marker entry whose key and value are the same string, so its presence can be
        // tested in SpUtils.
        SpUtils.putStringToSp("u9ceshen_sp_exist", "u9ceshen_sp_exist");
        // InitView has to come before the presenter's onInit, because presenter callbacks go
        // straight to the view fields.
        InitView(); /* 初始化界面View */
        // Resets the readouts: sonic time "0.0", amplitude "0.00", speed "---".
        setSingleWaveVal(0, 0, 0);
        mPresenter.onInit();
    }

    /**
     * Returns a new Per_Act_Sample10 on every call; it is the presenter type named in the generic
     * parameters.
     */
    @Override
    protected Per_Act_Sample10 createPresenter() {
        return new Per_Act_Sample10();
    }

    /**
     * Looks up views and attaches listeners. It also puts buttons into their no-data state, so
     * calling it again (as onActivityResult does on BrowseExit) greys them out again without
     * rebuilding the adapters.
     */
    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    private void InitView() {
        if (PreferenceHelper.getTheme(this) == R.style.AppTheme_White)
            mButtonEnableColor = Color.BLACK;
        else
            mButtonEnableColor = Color.WHITE;
        // The title view gets this activity as its click listener, so its clicks also arrive in
        // onClick.
        m_zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        m_zview_act_comm_title.setTitleOnClickListener(this);

        // Index label and bianji bar stay hidden until updateBtEnable or a point display makes
        // them visible.
        m_tv_index = (TextView) findViewById(R.id.tv_index);
        m_tv_index.setVisibility(View.GONE);
        m_ll_bianji = (LinearLayout) findViewById(R.id.ll_bianji);
        m_ll_bianji.setOnClickListener(this);
        m_ll_bianji.setVisibility(View.GONE);
        m_tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        m_tv_bianji.setOnClickListener(this);
        m_ll_tiaozheng = (LinearLayout) findViewById(R.id.ll_tiaozheng);
        m_ll_tiaozheng.setOnClickListener(this);
        m_tv_tiaozheng = (TextView) findViewById(R.id.tv_tiaozheng);
        m_tv_tiaozheng.setOnClickListener(this);
        tv_T0 = (TextView) findViewById(R.id.tv_T0);
        tv_TS = (TextView) findViewById(R.id.tv_TS);
        mATextView = (TextView) findViewById(R.id.a_text_view);
        mBTextView = (TextView) findViewById(R.id.b_text_view);
        mRTextView = (TextView) findViewById(R.id.r_text_view);
        mtv_LineGongShi = (TextView) findViewById(R.id.tv_LineGongShi);
        mSonicSpeedTextView = (TextView) findViewById(R.id.tv_TestFsv);

        LinearLayout m_ll_list_point_title = (LinearLayout) findViewById(R.id.ll_list_point_title);
        LinearLayout m_ll_list_seam_title = (LinearLayout) findViewById(R.id.ll_list_seam_title);
        // The list title colours follow application.nTheme, while the text colour above follows
        // PreferenceHelper.getTheme; the two can be set independently.
        if (application.nTheme == R.style.AppTheme_White) {
            m_ll_list_point_title.setBackgroundColor(Color.parseColor("#999999"));
            m_ll_list_seam_title.setBackgroundColor(Color.parseColor("#999999"));
        } else {
            m_ll_list_seam_title.setBackgroundColor(Color.parseColor("#3D3B3B"));
            m_ll_list_point_title.setBackgroundColor(Color.parseColor("#3D3B3B"));
        }

        m_bt_collect = (RadioButton) findViewById(R.id.bt_collect);
        m_bt_collect.setOnClickListener(this);
        RadioButton m_bt_param = (RadioButton) findViewById(R.id.bt_param);
        m_bt_param.setOnClickListener(this);
        m_bt_collect_delete = (RadioButton) findViewById(R.id.bt_collect_delete);
        m_bt_collect_delete.setOnClickListener(this);
        // Collect-delete, cover, delete, save-last, collect and new-crack all start disabled.
        // Later presenter callbacks such as onBrowsingView and onStopCollectView enable them.
        m_bt_collect_delete.setEnabled(false);
        m_bt_tc_save = (RadioButton) findViewById(R.id.bt_tc_save);
        m_bt_tc_save.setOnClickListener(this);
        findViewById(R.id.bt_tc).setOnClickListener(this);
        m_bt_tc_cover = (RadioButton) findViewById(R.id.bt_tc_cover);
        m_bt_tc_cover.setOnClickListener(this);
        m_bt_tc_cover.setEnabled(false);
        findViewById(R.id.bt_search).setOnClickListener(this);
        findViewById(R.id.bt_quit).setOnClickListener(this);
        mCreateNewCrackButton = (Button) findViewById(R.id.bt_create_new_crack);
        mCreateNewCrackButton.setOnClickListener(this);
        mDeleteDataButton = (Button) findViewById(R.id.bt_delete);
        mDeleteDataButton.setOnClickListener(this);
        mDeleteDataButton.setEnabled(false);
        mSaveLastDataButton = (Button) findViewById(R.id.bt_save_last_collect_data);
        mSaveLastDataButton.setOnClickListener(this);
        mSaveLastDataButton.setEnabled(false);// 默认false
        m_bt_collect.setEnabled(false);
        mCreateNewCrackButton.setEnabled(false);

        mBtnOpenFile = (RadioButton) findViewById(R.id.bt_file_browse);
        mBtnOpenFile.setOnClickListener(this);

        /* 非穿时时 裂缝深度 提留值 */
        mUncrossingShengshiTextView = (TextView) findViewById(R.id.collect_uncrossing_shengshi_text_view);
        mCrackDeepTextView = (TextView) findViewById(R.id.collect_crack_deep_text_view);
        mTiLiuTextView = (TextView) findViewById(R.id.collect_tiliu_text_view);
        m_tv_manual = (TextView) findViewById(R.id.tv_manual);
        mInCollectLL = (LinearLayout) findViewById(R.id.ll_cj_start);
        mOutCollectLL = (LinearLayout) findViewById(R.id.ll_cj_stop);

        mFstTextView = (TextView) findViewById(R.id.tv_fST);
        mWaveSpeedTextView = (TextView) findViewById(R.id.tv_bosu);
        mFsaTextView = (TextView) findViewById(R.id.tv_fSA);
        mCrackListView = (ListView) findViewById(R.id.crack_data_listview);
        mCrackComponentDataInfoListView = (ListView) findViewById(R.id.lv_point_datast);
        mSingleWaveFormView = (ZView_Act_Sample10_SingleWaveView) findViewById(R.id.clasGraphView);
        mSingleWaveFormView.nSASiteChangeListener(this);
        mLinearView = (ZView_Act_Sample10_LinearView) findViewById(R.id.collect_linear_view);
        mrl_linearView = (RelativeLayout) findViewById(R.id.rl_linearView);

        // The null list is accepted because updateBtEnable never reads its list argument.
        updateBtEnable(false, null);
        ll_CECSAlert = (LinearLayout) findViewById(R.id.ll_CECSAlert);
        ll_BS1881Alert = (LinearLayout) findViewById(R.id.ll_BS1881Alert);
        ll_SL352_2016Alert = (LinearLayout) findViewById(R.id.ll_SL352_2016Alert);
        ll_GBT50784_2013Alert = (LinearLayout) findViewById(R.id.ll_GBT50784_2013Alert);
        ll_JTS239_2015Alert = (LinearLayout) findViewById(R.id.ll_JTS239_2015Alert);
        ll_TB_10433_2023Alert = (LinearLayout) findViewById(R.id.ll_TB_10433_2023Alert);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        // For these three instrument types the spacer, spacer and collect rows get weights 2, 1
        // and 18, so the two collect layouts take 18 of 21 parts of the column. Both collect
        // layouts share one params object.
        if (YiQiTypeUtls.getYiQiType().equals("CS202") || YiQiTypeUtls.getYiQiType().equals("MRH-600") || YiQiTypeUtls.getYiQiType().equals(F600)){
            LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f);
            LinearLayout.LayoutParams par3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 18.0f);
            view1.setLayoutParams(par1);
            view2.setLayoutParams(par3);
            mInCollectLL.setLayoutParams(par2);
            mOutCollectLL.setLayoutParams(par2);
        }
    }

    /**
     * First hides every standard alert. Then, only when VISIBLE is passed, it shows the one for
     * the current test standard: 0 shows ll_BS1881Alert, 1 ll_CECSAlert, through 5
     * ll_TB_10433_2023Alert. Any other standard or argument leaves all six hidden.
     */
    public void setRuleAlertVisible(int nVisible) {
        ll_CECSAlert.setVisibility(View.GONE);
        ll_BS1881Alert.setVisibility(View.GONE);
        ll_SL352_2016Alert.setVisibility(View.GONE);
        ll_GBT50784_2013Alert.setVisibility(View.GONE);
        ll_JTS239_2015Alert.setVisibility(View.GONE);
        ll_TB_10433_2023Alert.setVisibility(View.GONE);

        if (nVisible == View.VISIBLE) {
            if (Bean_CFInfoOp.getInstance().getTestStandard() == 0) {
                ll_BS1881Alert.setVisibility(View.VISIBLE);
            } else if (Bean_CFInfoOp.getInstance().getTestStandard() == 1) {
                ll_CECSAlert.setVisibility(View.VISIBLE);
            } else if (Bean_CFInfoOp.getInstance().getTestStandard() == 2) {
                ll_GBT50784_2013Alert.setVisibility(View.VISIBLE);
            } else if (Bean_CFInfoOp.getInstance().getTestStandard() == 3) {
                ll_SL352_2016Alert.setVisibility(View.VISIBLE);
            } else if (Bean_CFInfoOp.getInstance().getTestStandard() == 4) {
                ll_JTS239_2015Alert.setVisibility(View.VISIBLE);
            } else if (Bean_CFInfoOp.getInstance().getTestStandard() == 5) {
                ll_TB_10433_2023Alert.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新按钮的可用状态
     *
     * @param hasData        设置是否有效
     * @param mCrackInfoList 裂缝集合
     */
    public void updateBtEnable(boolean hasData, LinkedList<Bean_LFInfo> mCrackInfoList) {
        // The crack list argument is not read. Only hasData and the global collect flag decide the
        // outcome.
        if (hasData) {
            // While collection runs, the bianji bar stays hidden even when data exists; it returns
            // after stopping.
            if (Base_App.getInstance().g_IsCollectStart) {
                m_ll_bianji.setVisibility(View.GONE);
                m_ll_bianji.setEnabled(false);
                m_tv_bianji.setEnabled(false);
            } else {
                m_ll_bianji.setVisibility(View.VISIBLE);
                m_ll_bianji.setEnabled(true);
                m_tv_bianji.setEnabled(true);
            }
            m_tv_index.setVisibility(View.VISIBLE);
            m_bt_tc_cover.setEnabled(true);
        } else {
            m_ll_bianji.setEnabled(false);
            m_tv_bianji.setEnabled(false);
            m_ll_bianji.setVisibility(View.GONE);
            m_tv_index.setVisibility(View.GONE);
            m_bt_tc_cover.setEnabled(false);
        }
    }

    /**
     * 设置保存上一组数据的按钮状态
     *
     * @param bEnable 按钮状态
     */
    public void updateSaveLastDataButtonEnable(boolean bEnable) {
        // Only the save-last button changes here.
        if (bEnable) {
            mSaveLastDataButton.setEnabled(true);
        } else {
            mSaveLastDataButton.setEnabled(false);
        }
    }

    /**
     * 将测试时得到的信息在界面显示
     *
     * @param detectionCrackDataInfo     参数
     * @param detectionCrackDataList     采集数据集合
     * @param detectionCrackDataPosition 数据位置
     * @param isCollect                  是否是采集
     */
    public void setDetectionCrackView(Bean_LFDataOp detectionCrackDataInfo,
                                      LinkedList<Bean_LFDataOp> detectionCrackDataList, int detectionCrackDataPosition,
                                      boolean isCollect) {
        // With no current point, the readouts reset and the sample delay shows "---". T0 is still
        // shown from Bean_CFInfoOp.
        if (detectionCrackDataInfo == null) {
            m_tv_index.setVisibility(View.GONE);
            m_ll_bianji.setVisibility(View.GONE);
            setSingleWaveVal(0, 0, 0);
            tv_TS.setText("---");
            tv_T0.setText(Bean_CFInfoOp.getInstance().getT0Modify() + "");
            return;
        }

        // The list's size() is read here before any null check, so the list must not be null once
        // the info is.
        if (detectionCrackDataList.size() > 0) {
            m_tv_index.setVisibility(View.VISIBLE);
            // Position 0 shows "01", 8 shows "09" and 9 shows "10".
            if (detectionCrackDataPosition >= 9) {
                m_tv_index.setText((detectionCrackDataPosition + 1) + "");
            } else {
                m_tv_index.setText("0" + (detectionCrackDataPosition + 1));
            }
        } else {
            m_tv_index.setVisibility(View.GONE);
            m_ll_bianji.setVisibility(View.GONE);
        }

        setSingleWaveVal(detectionCrackDataInfo.sonicTime, detectionCrackDataInfo.sonicSpeed, detectionCrackDataInfo.sonicAmplitude);
        // While browsing, the cursor amplitude comes from the stored point, scaled to a percentage
        // of Base_App.nMaxAmp and truncated by the short cast. For example, amp 500 with a maximum
        // of 1000 gives 50. An out-of-range position leaves the view's amplitude unchanged.
        if (!isCollect) {
            if (detectionCrackDataList != null && detectionCrackDataList.size() > 0) {
                if (detectionCrackDataPosition < detectionCrackDataList.size()) {
                    short sAmp = (short) (detectionCrackDataList.get(detectionCrackDataPosition).amp * 100 / (float) Base_App.nMaxAmp);
                    mSingleWaveFormView.setsAmp(sAmp);
                }
            }
        } else {
            // During collection the amplitude comes from the latest socket sample instead, scaled
            // the same way.
            short sAmp = (short) (Bean_SocketDataOp.getInstance().getAMP() * 100 / (float) Base_App.nMaxAmp);
            mSingleWaveFormView.setsAmp(sAmp);
        }
        tv_T0.setText(Bean_CFInfoOp.getInstance().getT0Modify() + "");
        // TS shows the point's adDelay value unformatted, next to T0 from the shared settings
        // bean.
        tv_TS.setText(detectionCrackDataInfo.adDelay + "");
    }

    /**
     * 在界面设置声时值、声速值、声幅值
     *
     * @param sonicTime      声时
     * @param sonicSpeed     声速
     * @param sonicAmplitude 声幅
     */
    public void setSingleWaveVal(float sonicTime, float sonicSpeed,
                                 float sonicAmplitude) {
        // Zero or negative values are shown as placeholders: time "0.0", amplitude "0.00", speed
        // "---". Otherwise a speed of 4.2 shows as "4.200".
        if (sonicTime <= 0) {
            mFstTextView.setText(dfs.format(0));
        } else {
            mFstTextView.setText(dfs.format(sonicTime));
        }
        if (sonicAmplitude <= 0) {
            mFsaTextView.setText("0.00");
        } else {
            mFsaTextView.setText(dfz.format(sonicAmplitude));
        }
        if (sonicSpeed <= 0) {
            mWaveSpeedTextView.setText("---");
        } else {

            mWaveSpeedTextView.setText(dfn.format(sonicSpeed));
        }
    }

    /**
     * 改变采集按钮所在布局的显示
     *
     * @param isCollect 是否采集状态
     */
    public void changButtonView(boolean isCollect) {
        // Swaps the in-collect and stopped button rows, and toggles bianji versus tiaozheng, file
        // browse and new crack. The collect button is enabled in both states.
        if (isCollect) {
            mInCollectLL.setVisibility(View.GONE);
            mOutCollectLL.setVisibility(View.VISIBLE);
            m_ll_bianji.setVisibility(View.GONE);
            m_tv_bianji.setEnabled(false);
            m_ll_tiaozheng.setVisibility(View.VISIBLE);
            mBtnOpenFile.setEnabled(false);
            mCreateNewCrackButton.setEnabled(false);
        } else {
            m_ll_bianji.setVisibility(View.VISIBLE);
            m_tv_bianji.setEnabled(true);
            m_ll_tiaozheng.setVisibility(View.GONE);
            mInCollectLL.setVisibility(View.VISIBLE);
            mOutCollectLL.setVisibility(View.GONE);
            mBtnOpenFile.setEnabled(true);
            mCreateNewCrackButton.setEnabled(true);
        }
        m_bt_collect.setEnabled(true);
    }

    /**
     * Site-change callback. It clears g_BianJiSave so that closing the bianji popup afterwards
     * calls updateCursorSaveDataSite, and recomputes the sonic values of the shared point bean
     * from the new cursor site.
     */
    @Override
    public void update() {
        Base_App.getInstance().g_BianJiSave = false;
        AMath_LF.getInstance().CalcSASite(Bean_LFDataOp.getInstance().sonicTimeSite, Bean_LFDataOp.getInstance());
        // The presenter's gap replaces the measuring distance only when positive; zero or negative
        // keeps the existing distance.
        if (mPresenter.bianJiGetGap() > 0) {
            Bean_LFDataOp.getInstance().measureDistance = mPresenter.bianJiGetGap();
        }
        // The readouts are refreshed from the shared bean just recomputed above.
        setSingleWaveVal(Bean_LFDataOp.getInstance().sonicTime, Bean_LFDataOp.getInstance().sonicSpeed, Bean_LFDataOp.getInstance().sonicAmplitude);
    }

    /**
     * Opens the tiaozheng popup during collection and the bianji popup otherwise, each only if its
     * label is enabled.
     */
    @Override
    public void ShowBianJi() {
        if (Base_App.getInstance().g_IsCollectStart) {
            if (m_tv_tiaozheng.isEnabled())
                showTiaoZhengView();
        } else {
            if (m_tv_bianji.isEnabled())
                showBianJiView(true);
        }
    }

    /**
     * The delete-result dialog cannot be dismissed by tapping outside; only its yes button closes
     * it.
     */
    public void collectDeleteDialog(String strMsg) {
        if (this.mDeleteDataDialog == null || !this.mDeleteDataDialog.isShowing()) {
            this.mDeleteDataDialog = new Dlg_Comm_MsgAlert10(this, getString(R.string.alert_title), strMsg,
                    false);
            this.mDeleteDataDialog.setCanceledOnTouchOutside(false);
            this.mDeleteDataDialog.show();
            this.mDeleteDataDialog.SetButtonYes(new OnClickListener() {
                public void onClick(final View arg0) {
                    Act_Sample10.this.mDeleteDataDialog.dismiss();
                }
            });
        }
    }

    /**
     * 初始化更新界面数据
     *
     * @param crackDataInfoList          所有的裂缝数据
     * @param crackComponentDataInfoList 当前裂缝下的测点数据
     * @param crackInfoPosition          裂缝数据位置
     */
    public void onInitDataView(
            final LinkedList<Bean_LFInfo> crackDataInfoList,
            final LinkedList<Bean_LFDataOp> crackComponentDataInfoList,
            final int crackInfoPosition) {/* 初始化更新界面数据 */
        // Rebuilds both adapters from the presenter lists. The crack highlight and the presenter's
        // setting always start at crack 0, while the point adapter takes crackInfoPosition.
        mCrackInfoAdapter = new Adt_Act_Sample10_LFInfo(this,
                crackDataInfoList);

        mCrackInfoAdapter.setPosition(0);
        mPresenter.updateSetPara(0);
        mCrackListView.setAdapter(mCrackInfoAdapter);
        mCrackListView.setOnItemClickListener(this);

        mCrackComponentDataInfoAdapter = new Adt_Act_Sample10_CFData(this, crackComponentDataInfoList, crackInfoPosition);
        mCrackComponentDataInfoAdapter.setManualCalculListener(this);// 设置监听器
        mCrackComponentDataInfoListView.setAdapter(mCrackComponentDataInfoAdapter);

        mCrackComponentDataInfoListView.setOnItemClickListener(this);
        // Under a non-zero test standard, crack 0 holds uncrossing data: its points feed the
        // linear view's map and the adapter, and the crossing list is cleared. All other cases
        // feed the crossing list.
        if (Bean_CFInfoOp.getInstance().getTestStandard() != 0 && crackInfoPosition == 0) {
            mLinearView.setUnCrossingDetectionCrackDataMap(crackComponentDataInfoList);
            setUnCrossingDetectionCrackDataList(crackInfoPosition, crackComponentDataInfoList);
            mLinearView.setCrossingDetectionCrackDataList(null);
        } else {
            mLinearView.setCrossingDetectionCrackDataList(crackComponentDataInfoList);
        }
        // The slope, intercept and correlation readouts are recomputed from the same point list.
        setABRValue(crackComponentDataInfoList);
    }

    /**
     * 重设波形数据，并更新界面
     *
     * @param multiWaveList  多个波形集合
     * @param singleWaveList 单个波形集合
     */
    public void onWaveDataInitializedView(
            LinkedList<Bean_SampleDataOp> multiWaveList,
            LinkedList<Bean_SampleDataOp> singleWaveList) {
        // Only the single-wave list is drawn; the multi-wave list is not read.
        mSingleWaveFormView.setPointsAndDrawType(singleWaveList);
    }

    /**
     * 设置上方标题栏
     *
     * @param projectName 项目名
     * @param componentName 构件名
     * @param cjHandler Handler
     */
    public void onSetTileView(final String projectName,
                              final String componentName, final Handler cjHandler) {
        // Names longer than 20 characters are cut to their first 20 plus "..". A 25-character
        // project name therefore shows 20 characters and "..". Null names would throw on length().
        if (m_zview_act_comm_title != null) {
            final String strTitle = getString(R.string.collect_project_name)
                    + ((projectName.length() > 20) ? projectName.substring(0, 20) + ".."
                    : projectName) + "   "
                    + getString(R.string.collect_goujian_name)
                    + ((componentName.length() > 20) ? componentName
                    .substring(0, 20) + ".." : componentName);
            m_zview_act_comm_title.initTitle(strTitle, false, cjHandler);
        }
    }

    /**
     * Shown when the presenter cannot create a new crack; the text comes from the
     * alert_lastfeng_cantdel resource.
     */
    public void onCreateNewCrackFailed() {
        uiDialog(getString(R.string.alert_lastfeng_cantdel));
    }

    /**
     * 设置新建裂缝界面
     * @param crackIndex 裂缝索引
     * @param mCrackInfoList 裂缝数据集合
     * @param detectionCrackDataList 测点集合
     * @param singleWaveList 单波形集合
     */
    public void onCreateNewCrackView(int crackIndex,
                                     LinkedList<Bean_LFInfo> mCrackInfoList,
                                     LinkedList<Bean_LFDataOp> detectionCrackDataList,
                                     LinkedList<Bean_SampleDataOp> singleWaveList) {
        // Resets the waveform and moves both lists to the new crack index. Under a non-zero
        // standard the depth column is shown and the uncrossing list is refreshed for the new
        // crack.
        mSingleWaveFormView.setPointsAndDrawType(singleWaveList);

        /* 更新测点信息ListView */
        mCrackComponentDataInfoAdapter.setCrackInfoPosition(crackIndex);
        /* 更新裂缝信息ListView */
        mCrackInfoAdapter.setPosition(crackIndex);
        mCrackListView.smoothScrollToPosition(crackIndex);

        if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) {
            setCrossCrackListViewTitle(true);
            setUnCrossingDetectionCrackDataList(crackIndex,
                    detectionCrackDataList);
        }

        // A new crack starts with no points, so save-last, the bianji bar and the index label are
        // turned off.
        mSaveLastDataButton.setEnabled(false);
        updateBtEnable(false, mCrackInfoList);
        m_tv_index.setVisibility(View.GONE);
        m_ll_bianji.setVisibility(View.GONE);
    }

    /**
     * 设置采集视图
     */
    public void onStartCollectView(boolean isCollect) {
        // The button rows always switch to collecting. The cursor flag and the crack list lock
        // follow isCollect, and onStopCollectView undoes both.
        changButtonView(true);
        mSingleWaveFormView.setCursorFlag(isCollect);
        if (isCollect) {
            mCrackListView.setEnabled(false);
        }
    }

    /**
     * 更新单波形视图
     */
    public void onReceiveCollectDataView(
            LinkedList<Bean_SampleDataOp> singleWaveList) {
        // Called for each incoming sample set during collection, replacing the drawn single wave.
        mSingleWaveFormView.setPointsAndDrawType(singleWaveList);
    }

    /**
     * After saving the last group, save-last turns off, delete follows the presenter's data state
     * and a new crack can be created.
     */
    public void onSaveLastDataButtonClickView() {
        mSaveLastDataButton.setEnabled(false);
        refreshDelButton();
        mCreateNewCrackButton.setEnabled(true);
    }

    /**
     * 设置删除按钮可用状态
     */
    public void refreshDelButton() {
        // mPresenter.isHaveData() alone decides the delete button state.
        if (mPresenter.isHaveData()) {
            mDeleteDataButton.setEnabled(true);// 删除可用
        } else {
            mDeleteDataButton.setEnabled(false);// 删除不可用
        }
    }

    public void onUpdateSonicSpeedTexTView(String sonicSpeed) {
        if (mSonicSpeedTextView != null) {
            mSonicSpeedTextView.setText(sonicSpeed);
        }
    }

    /**
     * A value of -1 closes the find-head overlay and clears both fields, so the next
     * searchHeadWave inflates a fresh overlay. Any other value is shown as the current count, if
     * the label exists.
     */
    public void onFindHeadView(int findHeadValue) {
        if (-1 == findHeadValue) {
            if (mWindowManager != null && mWindowView != null) {
                mWindowManager.removeView(mWindowView);
            }
            this.mWindowManager = null;
            this.mWindowView = null;
        } else {
            if (mFindHeadTextView != null) {
                mFindHeadTextView.setText("" + findHeadValue);
            }
        }
    }

    /**
     * 更新界面
     */
    public void onSocketWaveUpdateView(boolean enableButton) {
        // Only enables the save button; a false argument leaves it as it is.
        if (enableButton) {
            m_bt_tc_save.setEnabled(true);
        }
    }

    /**
     * 停止采集状态，更新界面
     */
    public void onStopCollectView(LinkedList<Bean_LFInfo> crackInfoList, boolean hasData) {
        // The cursor is turned off and buttons follow hasData. changButtonView(false) runs last,
        // so it leaves the bianji bar visible and enabled even after updateBtEnable(false) has
        // hidden it.
        mSingleWaveFormView.setCursorFlag(false);
        if (hasData) {
            mDeleteDataButton.setEnabled(true);
            mCreateNewCrackButton.setEnabled(true);
            updateBtEnable(true, crackInfoList);
        } else {
            mDeleteDataButton.setEnabled(false);
            updateBtEnable(false, crackInfoList);
        }
        mSaveLastDataButton.setEnabled(true);
        mCrackListView.setEnabled(true);
        changButtonView(false);
    }

    /**
     * 保存数据，并更新界面
     * @param position                   测点位置
     * @param detectionCrackDataList     测点集合
     * @param isSetValue                 是否设值
     * @param crackPosition              裂缝位置
     */
    public void onSaveCollectDataView(final int position, final LinkedList<Bean_LFDataOp> detectionCrackDataList, final boolean isSetValue, final int crackPosition) {
        // The work is posted to the UI thread so the presenter may call this from another thread.
        // The final parameters are captured by the Runnable.
        runOnUiThread(new Runnable() {
            public void run() {
                // Same crack-0 and non-zero-standard split as onInitDataView: uncrossing data to
                // the map, everything else to the crossing list.
                if ((crackPosition == 0)
                        && (Bean_CFInfoOp.getInstance().getTestStandard() != 0)) {
                    mLinearView.setUnCrossingDetectionCrackDataMap(detectionCrackDataList);
                    setUnCrossingDetectionCrackDataList(crackPosition, detectionCrackDataList);
                } else {
                    mLinearView.setCrossingDetectionCrackDataList(detectionCrackDataList);
                }
                // The saved point is highlighted and scrolled to in the point list, and the crack
                // list is refreshed and scrolled to its crack.
                mCrackComponentDataInfoAdapter.setPos(position);
                mCrackComponentDataInfoListView.smoothScrollToPosition(position);
                mCrackInfoAdapter.notifyDataSetChanged();
                mCrackListView.smoothScrollToPosition(crackPosition);
                // The A, B and R readouts are recomputed only when the caller asks.
                if (isSetValue) {
                    setABRValue(detectionCrackDataList);
                }
            }
        });
    }

    /**
     * 设置非穿时的数据源
     *
     * @param nCrackPosition         裂缝位置
     * @param detectionCrackDataList 测点集合
     */
    public void setUnCrossingDetectionCrackDataList(int nCrackPosition,
                                                    LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        // Does nothing before onInitDataView has created the adapter, for cracks other than 0, or
        // when the standard is 0.
        if ((mCrackComponentDataInfoAdapter != null) && (nCrackPosition == 0)
                && (Bean_CFInfoOp.getInstance().getTestStandard() != 0)) {
            mCrackComponentDataInfoAdapter
                    .setUnCrossingDetectionCrackDataList(detectionCrackDataList);
        }
    }

    /**
     * B uses the list with the mean sonic time and mean measure distance. A uses the two means and
     * B. R uses the list and the means. The means are recomputed for each call. B and R are shown
     * to three decimals, A to one.
     */
    public void setABRValue(LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        mBValue = AMath_CF.getInstance().calcBValue(
                detectionCrackDataList,
                AMath_CF.getInstance().sonicTimeAvgValue(
                        detectionCrackDataList),
                AMath_CF.getInstance().measurePointDistanceAvgValue(
                        detectionCrackDataList));
        mBTextView.setText(dfn.format(mBValue));
        mAValue = AMath_CF.getInstance().calcAValue(
                AMath_CF.getInstance().sonicTimeAvgValue(
                        detectionCrackDataList),
                AMath_CF.getInstance().measurePointDistanceAvgValue(
                        detectionCrackDataList), mBValue);
        mATextView.setText(dfs.format(mAValue));
        mRValue = AMath_CF.getInstance().calcRValue(
                detectionCrackDataList,
                AMath_CF.getInstance().sonicTimeAvgValue(
                        detectionCrackDataList),
                AMath_CF.getInstance().measurePointDistanceAvgValue(
                        detectionCrackDataList));
        // A NaN correlation is replaced by 0, so the readout shows 0.000 and mRValue stays a
        // number.
        if (Float.isNaN(mRValue)) {
            mRValue = 0;
        }
        mRTextView.setText(dfn.format(mRValue));
        setLinearGongShi(mBValue, mAValue);
    }

    /**
     * 设置线性公式的值
     *
     * @param b 斜率
     * @param a 截距
     */
    private void setLinearGongShi(float b, float a) {
        // Builds the equation text from the slope b and intercept a. For b=1.23456 and a=-4.56 it
        // shows "y = 1.235x - 4.6". With b=0 only the constant is shown, with a=0 only the slope
        // term, and with both zero the generic "y = Bx + A". The comparisons are exact, so a b of
        // 0.0002 still prints as 0.000x.
        if ((b != 0) && (a != 0)) {
            if (a > 0) {
                mtv_LineGongShi.setText("y = " + dfn.format(b) + "x + "
                        + dfs.format(Math.abs(a)));
            } else if (a < 0) {
                mtv_LineGongShi.setText("y = " + dfn.format(b) + "x - "
                        + dfs.format(Math.abs(a)));
            }
        } else if ((b == 0) && (a != 0)) {
            if (a > 0) {
                mtv_LineGongShi
                        .setText("y = " + dfs.format(Math.abs(a)));
            } else if (a < 0) {
                mtv_LineGongShi
                        .setText("y = -" + dfs.format(Math.abs(a)));
            }
        } else if ((b != 0) && (a == 0)) {
            mtv_LineGongShi.setText("y = " + dfn.format(b) + "x");
        } else if ((b == 0) && (a == 0)) {
            mtv_LineGongShi.setText("y = Bx + A");
        }
    }

    /**
     * Return the last computed floats, not the rounded text shown on screen.
     */
    public float getATextViewVal() {
        return mAValue;
    }

    public float getBTextViewVal() {
        return mBValue;
    }

    /**
     * 设置采集数据满的界面效果
     */
    public void onDetectionCrackDataFullView() {
        // Shows a fixed alert text and blocks saving the last group, because the current crack
        // cannot take more points.
        uiDialog("当前裂缝储存数据已满");
        mSaveLastDataButton.setEnabled(false);
    }

    /**
     * 设置新建裂缝数据满的界面效果
     */
    public void onCrackDataFullView() {
        // Same handling as onDetectionCrackDataFullView, for the limit on the number of cracks.
        uiDialog("新建裂缝数据已满");
        mSaveLastDataButton.setEnabled(false);
    }

    /**
     * 设置采集覆盖界面效果
     *
     * @param collectSeamInfoPosition 采集裂缝位置
     */
    public void onCollectingCoverView(int collectSeamInfoPosition) {
        // Highlights and scrolls to the point that the next collection will overwrite.
        mCrackComponentDataInfoAdapter.setPos(collectSeamInfoPosition);
        mCrackComponentDataInfoListView
                .smoothScrollToPosition(collectSeamInfoPosition);
    }

    /**
     * The presenter's point and crack positions are zeroed before initData(false), so the browsed
     * file opens at its first crack and point. The file directory is cleared afterwards.
     */
    public void onBrowsingView() {
        mPresenter.mDetectionCrackDataPosition = 0;
        mPresenter.mCrackPosition = 0;
        mPresenter.initData(false);
        application.setFileDir(null);
        m_bt_collect.setEnabled(true);//取消主界面置灰
        mCreateNewCrackButton.setEnabled(true);//取消主界面置灰
        refreshDelButton();
        mSaveLastDataButton.setEnabled(false);//保持主界面置灰
    }

    /**
     * 更新测试点
     *
     * @param multiWaveList 测试点集合
     */
    public void updateSiteDataView(LinkedList<Bean_SampleDataOp> multiWaveList) {
        // Only refreshes the point adapter, if it exists; the wave list is not read.
        if (mCrackComponentDataInfoAdapter != null)
            mCrackComponentDataInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike updateSiteDataView, this has no null check and needs onInitDataView first.
     */
    public void updateCrackInfoAdapter() {
        mCrackInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 更新线性分析图
     *
     * @param crackPosition          裂缝位置
     * @param isDeleteOrCover        是否删除状态
     * @param detectionCrackDataList 测点集合
     */
    public void updateLinearView(int crackPosition, boolean isDeleteOrCover,
                                 LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        // Crack 0 without delete or cover clears the crossing list. Crack 0 with delete or cover
        // refreshes the uncrossing map. Any other crack refreshes the crossing list.
        if ((crackPosition == 0) && (!isDeleteOrCover)) {
            mLinearView.setCrossingDetectionCrackDataList(null);
        } else if ((crackPosition == 0) && (isDeleteOrCover)) {
            mLinearView
                    .setUnCrossingDetectionCrackDataMap(detectionCrackDataList);
        } else if (crackPosition != 0) {
            mLinearView.setCrossingDetectionCrackDataList(detectionCrackDataList);
        }
    }

    /**
     * Two positions are used: collectCrackInfoPosition sets the highlight and skipPosition sets
     * the scroll target.
     */
    public void onDeleteView(
            LinkedList<Bean_LFDataOp> detectionCrackDataList,
            int collectCrackInfoPosition, int skipPosition) {
        mCrackComponentDataInfoAdapter.setPos(collectCrackInfoPosition);
        mCrackComponentDataInfoListView.smoothScrollToPosition(skipPosition);
    }

    /**
     * Under a non-zero standard, crack 0 hides the depth column and other cracks show it. The
     * presenter then reloads the crack with its second argument true.
     */
    public void onDeleteListDataView(int crackPosition, LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) {
            if (crackPosition == 0) {
                setCrossCrackListViewTitle(false);
            } else {
                setCrossCrackListViewTitle(true);
            }
        }
        mCrackComponentDataInfoAdapter.setCrackInfoPosition(crackPosition);
        mPresenter.updateCrackInfo(crackPosition, true);
    }

    /**
     * Zero or negative sizes also turn off save-last; a positive size only re-enables the
     * data-dependent buttons.
     */
    public void onDeleteBtEnable(int mDetectionCrackDataSize, LinkedList<Bean_LFInfo> crackInfoList) {
        if (mDetectionCrackDataSize <= 0) {
            updateBtEnable(false, crackInfoList);
            updateSaveLastDataButtonEnable(false);
        } else {
            updateBtEnable(true, crackInfoList);
        }
    }

    /**
     * The drawn wave is replaced only outside collection, so a delete during collection does not
     * overwrite the live wave.
     */
    public void onDeleteSingleWaveDataView(boolean isCollect,
                                           LinkedList<Bean_SampleDataOp> singleWaveList) {
        if (!isCollect) {
            mSingleWaveFormView.setPointsAndDrawType(singleWaveList);
        }
    }

    public void onDeleteDataView(String strMsg) {
        collectDeleteDialog(strMsg);
    }

    public void onSetInversionPointFailedView(String tips) {
        uiDialog(tips);
    }

    public void updateCrackComponentDataInfoAdapter() {
        mCrackComponentDataInfoAdapter.notifyDataSetChanged();
    }

    /**
     * The list scrolls first and then moves its highlight. The waveform is replaced only when
     * asked.
     */
    public void onUpdateWaveFormDataView(boolean isSetSingWaveFormView,
                                         LinkedList<Bean_SampleDataOp> singleWaveList, int position) {
        if (isSetSingWaveFormView) {
            mSingleWaveFormView.setPointsAndDrawType(singleWaveList);
        }
        mCrackComponentDataInfoListView.smoothScrollToPosition(position);
        mCrackComponentDataInfoAdapter.setPos(position);
    }

    /**
     * Only the crack position is applied; the point position argument is not read.
     */
    public void onUpdatePointDataView(int nCrackPosition,
                                      int nDetectionCrackDataPosition) {
        mCrackInfoAdapter.setPosition(nCrackPosition);
        mCrackComponentDataInfoAdapter.setCrackInfoPosition(nCrackPosition);
    }

    /**
     * Stops with an alert when the storage check fails. Otherwise it opens the browser with
     * softType 3 under OPEN_FILE_ACTIVITY, and onActivityResult handles the reply.
     */
    public void onFileBrowseView() {
        // 判断SD卡4.0是否存在
        if (!File_Path.checkSDExist4_0(this)) {
            uiDialog("请检查sd卡");
            return;
        }
        Intent intent = new Intent(Act_Sample10.this, Act_Browse10.class);
        intent.putExtra("softType", 3);
        startActivityForResult(intent, Const_Comm_ActResultCode.OPEN_FILE_ACTIVITY);
    }

    /**
     * Returns the default display size in pixels, read when called.
     */
    public Point getWindowViewPoint() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The same list is given to both the uncrossing map and the crossing list of the linear view,
     * and then both adapters refresh if they exist.
     */
    public void onClearDataView(LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        mLinearView.setUnCrossingDetectionCrackDataMap(detectionCrackDataList);
        mLinearView.setCrossingDetectionCrackDataList(detectionCrackDataList);
        if (mCrackComponentDataInfoAdapter != null) {
            mCrackComponentDataInfoAdapter.notifyDataSetChanged();
        }
        if (mCrackInfoAdapter != null) {
            mCrackInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 寻波窗口
     */
    public void searchHeadWave() {
        // Nothing happens unless Base_App.m_bFindHead is set. A new search starts only when no
        // worker thread is alive, and an overlay still attached from before is reused.
        if (!Base_App.getInstance().m_bFindHead)
            return;
        if (m_FindHeadThread == null || !m_FindHeadThread.isAlive()) {
            if (mWindowView == null) {
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mWindowView = View.inflate(this, R.layout.act_sample10_findhead, null);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // The overlay is 530 by 430 pixels and centred. Not focusable and not touch-modal,
                // so keys and touches outside it still reach the activity. The later format
                // assignment (RGBA_8888) is the one that takes effect.
                params.format = PixelFormat.TRANSLUCENT;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (mWindowManager != null) {
                    params.width = 530;
                    params.height = 430;
                    params.gravity = Gravity.CENTER;
                    mWindowManager.addView(mWindowView, params);
                }
            }
            final Button btFindWaveCancel = (Button) mWindowView
                    .findViewById(R.id.bt_cancel);
            // Cancel only removes the overlay and clears both fields; it does not touch the worker
            // thread.
            btFindWaveCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mWindowManager != null && mWindowView != null) {
                        mWindowManager.removeView(mWindowView);
                        mWindowManager = null;
                        mWindowView = null;
                    }
                }
            });
            // The count label restarts at "0", and the receive flag is cleared before the worker
            // starts.
            mFindHeadTextView = (TextView) mWindowView.findViewById(R.id.tv_message_value);
            mFindHeadTextView.setText("0");
            Base_App.getInstance().m_bReceiveData = false;
            // The worker is given the presenter's mCJHandler, so it reports through the presenter
            // and not to this view directly.
            m_FindHeadThread = new Thrd_FindHead(mPresenter.mCJHandler);
            m_FindHeadThread.start();
        }
    }

    /**
     * 提示弹窗，点击任一按钮关闭
     *
     * @param strPro 提示文字
     */
    public void uiDialog(String strPro) {
        // A general alert that closes on either button or on an outside tap. While one is showing,
        // further messages are ignored.
        if (this.mUIDialog == null || !this.mUIDialog.isShowing()) {
            this.mUIDialog = new Dlg_Comm_MsgAlert10(this, getString(R.string.alert_title), strPro,
                    false);
            this.mUIDialog.setCanceledOnTouchOutside(true);
            this.mUIDialog.show();
            this.mUIDialog.SetButtonYes(new OnClickListener() {
                public void onClick(final View arg0) {
                    Act_Sample10.this.mUIDialog.dismiss();
                }
            });
            this.mUIDialog.SetButtonCancel(new OnClickListener() {
                public void onClick(final View arg0) {
                    Act_Sample10.this.mUIDialog.dismiss();
                }
            });
        }
    }

    /**
     * 提示弹窗，点击按钮最终实现的功能根据传递的type决定
     *
     * @param strPro 提示文字
     * @param nType  操作类型
     */
    public void uiBianJiDialog(String strPro, final int nType) {
        // Confirmation for the four bianji actions: 0 reverses, 1 recalculates, 2 keeps and 3
        // removes, through the presenter. Any other type just closes the dialog. An outside tap
        // does not dismiss it.
        if (this.m_UIDialog20 == null || !this.m_UIDialog20.isShowing()) {
            this.m_UIDialog20 = new Dlg_Comm_MsgAlert20(this, getString(R.string.alert_title), strPro, true);
            this.m_UIDialog20.setCanceledOnTouchOutside(false);
            this.m_UIDialog20.show();
            this.m_UIDialog20.SetButtonYes(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (nType == 0) {//选中 返向
                        mPresenter.setFanXiangCaclu();
                    } else if (nType == 1) {//选中 重算
                        mPresenter.chongSuan();
                    } else if (nType == 2) {//选中 保留
                        mPresenter.baoliu();
                    } else if (nType == 3) {//选中 剔除
                        mPresenter.tiChu();
                    }
                    m_UIDialog20.dismiss();
                }
            });
            this.m_UIDialog20.SetButtonCancel(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIDialog20.dismiss();
                }
            });
        }
    }

    /**
     * 更新编辑按钮的可用状态
     */
    public void updateBianJiItemBtEnable() {
        // All four actions are disabled for standard 0, and for standard 1 or 2 while crack 0 is
        // selected. Otherwise recalc, keep and remove are enabled, and reverse is enabled unless
        // the standard is 2. Standard 2 on crack 1, for example, enables everything but reverse.
        if ((Bean_CFInfoOp.getInstance().getTestStandard() == 0)
                || ((Bean_CFInfoOp.getInstance().getTestStandard() == 1) && (mPresenter
                .getmCrackPosition() == 0))
                || ((Bean_CFInfoOp.getInstance().getTestStandard() == 2) && (mPresenter
                .getmCrackPosition() == 0))) {
            m_bt_fanxiang.setEnabled(false);
            m_bt_chongsuan.setEnabled(false);
            m_bt_baoliu.setEnabled(false);
            m_bt_tichu.setEnabled(false);
        } else {
            m_bt_chongsuan.setEnabled(true);
            m_bt_baoliu.setEnabled(true);
            m_bt_tichu.setEnabled(true);
            if (Bean_CFInfoOp.getInstance().getTestStandard() == 2)
                m_bt_fanxiang.setEnabled(false);
            else
                m_bt_fanxiang.setEnabled(true);
        }
    }

    /**
     * 显示编辑窗口
     *
     * @param bShow 是否显示
     */
    private void showBianJiView(boolean bShow) {
        // With true it toggles the popup, building it on first use and refreshing button states
        // each time. With false it only closes it, which needs the popup to exist already; the
        // callers are buttons inside it.
        if (bShow) {
            if (m_BianJiWindow == null) {
                initBianJiView();
            }
            updateBianJiItemBtEnable();

            if (m_BianJiWindow.isShowing()) {
                m_BianJiWindow.dismiss();
            } else {
                // Anchored below the bianji label, shifted left by 233 and down by 10 units scaled
                // through AutoDimens.
                m_BianJiWindow.showAsDropDown(m_tv_bianji, AutoDimens.getInstance(this).applyDimension(-233f), AutoDimens.getInstance(this).applyDimension(10f));
                m_BianJiWindow.update();
            }
        } else {
            if (m_BianJiWindow.isShowing()) {
                m_BianJiWindow.dismiss();
            }
        }
    }

    /**
     * 加载编辑窗口
     */
    private void initBianJiView() {
        // The popup never takes focus. Its interceptor closes it on ACTION_OUTSIDE, so an outside
        // tap closes the popup and still reaches the screen underneath.
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_sample10_bianji, null);
        initBianJiWindowBt(contentView);
        m_BianJiWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        m_BianJiWindow.setBackgroundDrawable(new BitmapDrawable());
        m_BianJiWindow.setFocusable(false);
        m_BianJiWindow.setOutsideTouchable(true);
        m_BianJiWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    m_BianJiWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Any dismissal while g_BianJiSave is false calls the presenter's
        // updateCursorSaveDataSite. Each press on a move or zoom button clears that flag.
        m_BianJiWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                    if (!Base_App.getInstance().g_BianJiSave) {
                        mPresenter.updateCursorSaveDataSite();
                    }

            }
        });
    }

    /**
     * 为编辑窗口按钮添加点击事件和按住事件
     *
     * @param contentView 布局文件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initBianJiWindowBt(View contentView) {
        // Each move or zoom button runs a repeating action in the waveform view for as long as it
        // is held. ACTION_DOWN starts it and clears g_BianJiSave; both ACTION_UP and ACTION_CANCEL
        // stop it.
        Button bt_left_wave = (Button) contentView
                .findViewById(R.id.bt_left_wave);
        Button bt_right_wave = (Button) contentView
                .findViewById(R.id.bt_right_wave);
        Button bt_left = (Button) contentView.findViewById(R.id.bt_left);
        Button bt_right = (Button) contentView.findViewById(R.id.bt_right);
        Button bt_fangda = (Button) contentView.findViewById(R.id.bt_fangda);
        Button bt_suoxiao = (Button) contentView.findViewById(R.id.bt_suoxiao);
        m_bt_fanxiang = (Button) contentView.findViewById(R.id.bt_fanxiang);
        m_bt_fanxiang.setOnClickListener(this);
        m_bt_chongsuan = (Button) contentView.findViewById(R.id.bt_chongsuan);
        m_bt_chongsuan.setOnClickListener(this);
        m_bt_baoliu = (Button) contentView.findViewById(R.id.bt_baoliu);
        m_bt_baoliu.setOnClickListener(this);
        m_bt_tichu = (Button) contentView.findViewById(R.id.bt_tichu);
        m_bt_tichu.setOnClickListener(this);
        m_bt_bianji_baocun = (Button) contentView.findViewById(R.id.bt_bianji_baocun);
        m_bt_bianji_baocun.setOnClickListener(this);

        // Held: moves the wave left. The listener returns false, so the button's normal touch
        // handling still runs.
        bt_left_wave.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        // The move and zoom threads are owned by the waveform view. Stopping on
                        // cancel as well as on up ends them when the gesture is taken away from
                        // the button.
                        mSingleWaveFormView.startLeftMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelLeftMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelLeftMoveWaveThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Held: moves the wave right, with the same start and stop pairing.
        bt_right_wave.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        mSingleWaveFormView.startRightMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelRightMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelRightMoveWaveThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Held: moves the cursor left through the view's start and cancel pair.
        bt_left.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        mSingleWaveFormView.startLeftMoveThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelLeftMoveThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelLeftMoveThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Held: moves the cursor right.
        bt_right.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        mSingleWaveFormView.startRightMoveThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelRightMoveThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelRightMoveThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Held: zooms in; released or cancelled, it stops.
        bt_fangda.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        mSingleWaveFormView.startFangDaThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelFangDaThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelFangDaThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Held: zooms out, the counterpart of bt_fangda.
        bt_suoxiao.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Base_App.getInstance().g_BianJiSave = false;
                        mSingleWaveFormView.startSuoXiaoThread();
                        break;
                    case MotionEvent.ACTION_UP:
                        mSingleWaveFormView.cancelSuoXiaoThread();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSingleWaveFormView.cancelSuoXiaoThread();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private TextView m_tv_manual;

    /**
     * 显示调整窗口
     */
    private void showTiaoZhengView() {
        // Toggles the tiaozheng popup, built on first use. Unlike bianji it has no button states
        // to refresh.
        if (m_TiaoZhengWindow == null) {
            initTiaoZhengView();
        }
        if (m_TiaoZhengWindow.isShowing()) {
            m_TiaoZhengWindow.dismiss();
        } else {
            // Uses the same offsets as the bianji popup, anchored to the tiaozheng label.
            m_TiaoZhengWindow.showAsDropDown(m_tv_tiaozheng, AutoDimens.getInstance(this).applyDimension(-233f), AutoDimens.getInstance(this).applyDimension(10f));
            m_TiaoZhengWindow.update();
        }
    }

    /**
     * 加载调整窗口
     */
    private void initTiaoZhengView() {
        // Holds only the delay-time button, whose click goes through onClick to open the delay
        // dialog. It has no dismiss listener, so closing it never touches the cursor save flag.
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_sample10_tiaozheng, null);
        Button bt_delay_time = (Button) contentView
                .findViewById(R.id.bt_delay_time);
        bt_delay_time.setOnClickListener(this);
        m_TiaoZhengWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        m_TiaoZhengWindow.setBackgroundDrawable(new BitmapDrawable());
        m_TiaoZhengWindow.setFocusable(false);
        m_TiaoZhengWindow.setOutsideTouchable(true);
        m_TiaoZhengWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    m_TiaoZhengWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Listener callback that runs the same presenter reverse event as bt_fanxiang, but without
     * closing the bianji popup.
     */
    @Override
    public void setFanXiang() {
        mPresenter.setInversionPointEvent();
    }

    /**
     * The distance is prefilled truncated to an integer (150.7 shows as "150"). Empty input is
     * rejected with a toast. Otherwise the point at position in the presenter's list gets the new
     * distance, the list refreshes and the presenter recalculates.
     */
    @Override
    public void setCheJu(final int position, float ceJu) {
        Dlg_EditText.showDlg(this, "测距", "", ((int) ceJu) + "", new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String values = Dlg_EditText.getEditTextString();
                if (null == values || values.length() == 0) {
                    ToastUtils.showToast(Act_Sample10.this, "不能为空");
                    return;
                }
                mPresenter.mDetectionCrackDataList.get(position).measureDistance = Integer.valueOf(values);
                mCrackComponentDataInfoAdapter.notifyDataSetChanged();
                mPresenter.chongSuan();
            }
        });
    }

    @Override
    public void setTiLiu() {
        // Offers remove, keep or cancel for the current point. Remove and keep run the presenter
        // actions before closing; an outside tap does not close it.
        if (this.mTiLiuDialog == null || !this.mTiLiuDialog.isShowing()) {
            this.mTiLiuDialog = new Dlg_Comm_MsgAlert_TiLiu(
                    this,
                    getString(R.string.alert_title),
                    getString(R.string.collect_crack_tiliu_alert));
            this.mTiLiuDialog.setCanceledOnTouchOutside(false);
            this.mTiLiuDialog.show();
            this.mTiLiuDialog.SetButtonTiChu(new OnClickListener() {
                public void onClick(View v) {
                    mPresenter.tiChu();
                    mTiLiuDialog.dismiss();
                }
            });
            this.mTiLiuDialog.SetButtonBaoLiu(new OnClickListener() {
                public void onClick(View v) {
                    mPresenter.baoliu();
                    mTiLiuDialog.dismiss();
                }
            });
            this.mTiLiuDialog.SetButtonCancel(new OnClickListener() {
                public void onClick(final View arg0) {
                    Act_Sample10.this.mTiLiuDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the presenter reports mIsCollect, back and home are consumed here, so the screen
        // cannot be left during collection. All other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // 采集中屏蔽返回与主页键
                if (mPresenter.mIsCollect)
                    return true;
                else
                    break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View arg0) {
        // Dispatches every click, from the screen, the title and the two popups, by view id.
        switch (arg0.getId()) {
            case R.id.tv_bianji:
            case R.id.ll_bianji:
                showBianJiView(true);
                break;
            case R.id.tv_tiaozheng:
            case R.id.ll_tiaozheng:
                showTiaoZhengView();
                break;
            case R.id.bt_collect://采集
                // The click sound is played only if the starting intent's "Voice" extra is true.
                // The ThreadSleep delay is set to 100 before the presenter prepares collection.
                MusicUtils.getInstance().playMusic(getIntent().getBooleanExtra("Voice", false));
                ThreadSleep.getInstance().setSleepTime(100);
                mPresenter.readyCollectEvent();
                // Save-last is available once collection starts, while the bianji bar is hidden
                // until stopping.
                mSaveLastDataButton.setEnabled(true);
                m_ll_bianji.setVisibility(View.GONE);
                m_ll_bianji.setEnabled(false);
                m_tv_bianji.setEnabled(false);
                break;
            case R.id.bt_collect_delete://取消
                // Rapid repeat taps within DOUBLE_CLICK_DIFF_TIME are ignored. The delete event
                // gets the last activity-result tag so the presenter can tell what the screen came
                // back from.
                if (ButtonUtils.getInstance().isFastDoubleClick(R.id.bt_collect_delete, Const_Time.DOUBLE_CLICK_DIFF_TIME))
                    return;
                mPresenter.deleteDataEvent(mResultOfFileActivity);
                break;
            case R.id.bt_tc://停采
                MusicUtils.getInstance().playMusic(getIntent().getBooleanExtra("Voice", false));
                ThreadSleep.getInstance().setSleepTime(100);
                // After stopping, the bianji bar is shown again for editing the captured wave.
                mPresenter.stopCollectEvent();
                m_ll_bianji.setVisibility(View.VISIBLE);
                m_ll_bianji.setEnabled(true);
                m_tv_bianji.setEnabled(true);
                break;
            case R.id.bt_tc_save://确定（保存到裂缝数据表）
                MusicUtils.getInstance().playMusic(getIntent().getBooleanExtra("Voice", false));
                if (ButtonUtils.getInstance().isFastDoubleClick(R.id.bt_tc_save, Const_Time.DOUBLE_CLICK_DIFF_TIME))
                    return;
                // Saves the live sample with the current intercept. The point list height is then
                // recomputed because its row count may have changed.
                mPresenter.saveCollectDataEvent(false, mAValue);
                Utl_View.setListViewHeight(mCrackComponentDataInfoListView);
                break;

            case R.id.bt_tc_cover:
                mPresenter.collectingCoverEvent();
                break;
            case R.id.bt_search:
                mPresenter.searchEvent();
                break;
            case R.id.bt_quit:
                mPresenter.quitEvent();
                break;
            // Same guarded delete path as bt_collect_delete.
            case R.id.bt_delete:
                if (ButtonUtils.getInstance().isFastDoubleClick(R.id.bt_delete, Const_Time.DOUBLE_CLICK_DIFF_TIME))
                    return;
                mPresenter.deleteDataEvent(mResultOfFileActivity);
                break;
            case R.id.bt_param:
                mPresenter.setParamEvent();
                break;
            case R.id.bt_file_browse:
                if (ButtonUtils.getInstance().isFastDoubleClick(R.id.bt_file_browse, Const_Time.DOUBLE_CLICK_DIFF_TIME))
                    return;
                onFileBrowseView();
                break;
            case R.id.bt_create_new_crack:
                mPresenter.createNewGapEvent();
                break;
            case R.id.bt_save_last_collect_data:
                MusicUtils.getInstance().playMusic(getIntent().getBooleanExtra("Voice", false));
                // Saves as the last group (first argument true), then updates the button states
                // and recomputes the list height.
                mPresenter.saveCollectDataEvent(true, mAValue);
                onSaveLastDataButtonClickView();
                Utl_View.setListViewHeight(mCrackComponentDataInfoListView);
                break;
            case R.id.bt_fanxiang:
                // Each bianji action runs its presenter event and then closes the popup; the
                // popup's dismiss listener may then call updateCursorSaveDataSite.
                mPresenter.setInversionPointEvent();
                showBianJiView(false);
                break;
            case R.id.bt_chongsuan:
                mPresenter.chongSuanEvent();
                showBianJiView(false);
                break;
            case R.id.bt_baoliu:
                mPresenter.baoliuEvent();
                showBianJiView(false);
                break;
            case R.id.bt_tichu:
                mPresenter.tiChuEvent();
                showBianJiView(false);
                break;
            case R.id.bt_bianji_baocun:
                // Passes the current A and B to the presenter, closes the popup and keeps the
                // bianji bar available for further edits.
                mPresenter.bianJiSaveEvent(getATextViewVal(), getBTextViewVal());
                showBianJiView(false);
                m_ll_bianji.setVisibility(View.VISIBLE);
                m_tv_bianji.setEnabled(true);
                break;
            case R.id.bt_delay_time:
                // A new delay dialog is created on each click.
                Dlg_Act_Sample10_SetDelay mDelayTime = new Dlg_Act_Sample10_SetDelay(this);
                mDelayTime.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a browser reply with result code 2 is handled. The intent must then carry data,
        // because its "result" extra is read without a null check.
        if (requestCode == Const_Comm_ActResultCode.OPEN_FILE_ACTIVITY && resultCode == 2) { // 如果是打开浏览界面返回的
            mResultOfFileActivity = data.getStringExtra("result");
            if ("BrowseFile".equals(mResultOfFileActivity)) { // 浏览界面返回的结果数据
                // A browsed file reloads from its first crack and point, and the first-find-head
                // flag is set.
                onBrowsingView();
                Base_App.getInstance().m_bFristFindHead = true;
            }
            if ("BrowseExit".equals(mResultOfFileActivity)) {
                boolean isCurrentProject = data.getBooleanExtra("isCurrentProject",
                        false);
                // Leaving the browser on the project that is open clears the presenter data and
                // the file directory and re-runs InitView, which resets the button states.
                if (isCurrentProject) {
                    mPresenter.clearData();
                    application.setFileDir("");
                    InitView();
                }
            }
        }

        /* 参数设置修改返回结果 */
        if (requestCode == Const_Comm_ActResultCode.OPEN_SETTING_ACTIVITY && resultCode == Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_CHG_PARA) {
            mResultOfFileActivity = "SettingUpdate";
            m_bt_collect.setEnabled(true);//取消主界面置灰
        }

        if (requestCode == Const_Comm_ActResultCode.OPEN_SETTING_ACTIVITY && resultCode == Const_Comm_ActResultCode.SETTING_ACTIVITY_RESULT_XINJIAN) {
            mResultOfFileActivity = "SettingChanged";
            m_bt_collect.setEnabled(true);//取消主界面置灰
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        /* 寻波中不允许点击 */
        if (application.m_bFindHead) {
            return;
        }

        switch (parent.getId()) {
            case R.id.crack_data_listview: // 裂缝信息列表
                // Switching cracks reloads the presenter data and re-points the point adapter.
                // Under a non-zero standard the depth column is hidden for crack 0 and shown
                // otherwise.
                mPresenter.updateCrackInfo(position, false);
                mCrackComponentDataInfoAdapter.setCrackInfoPosition(position);
                if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) {
                    if (position == 0) {
                        setCrossCrackListViewTitle(false);
                    } else {
                        setCrossCrackListViewTitle(true);
                    }
                }
                Utl_View.setListViewHeight(mCrackComponentDataInfoListView);
                break;
            case R.id.lv_point_datast: //裂缝构件信息列表
                // Tapping a point asks the presenter to load that point's waveform.
                mPresenter.updateWaveFormData(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        // The presenter sees the result tag first; the layout below is then chosen from the stored
        // test_type. The tag must not be null, since equals is called on it.
        mPresenter.onResume(mResultOfFileActivity);

        //根据是否穿时来切换UI
        if (SpUtils.getSpInt("test_type") == 0) {
            mrl_linearView.setVisibility(View.GONE);
            setCrossCrackListViewTitle(false);
            mCrackDeepTextView.setVisibility(View.VISIBLE);
            mSingleWaveFormView.setVisibility(View.VISIBLE);
            if (mResultOfFileActivity.equals("BrowseFile")) {
                if (null != mSaveLastDataButton) {
                    mSaveLastDataButton.setEnabled(false);
                }
            }
        } else {
            mrl_linearView.setVisibility(View.VISIBLE);
            // Returning from the browser on the current project shows the depth column only if the
            // presenter is on a crack other than 0.
            if (mResultOfFileActivity.equals("BrowseExit")) {
                if (mPresenter.mCrackPosition != 0) {
                    setCrossCrackListViewTitle(true);
                } else {
                    setCrossCrackListViewTitle(false);
                }
            } else if (mResultOfFileActivity.equals("BrowseFile")) {
                setCrossCrackListViewTitle(false);
                if (null != mSaveLastDataButton) {
                    mSaveLastDataButton.setEnabled(false);//保持主界面置灰
                }
            } else if (mResultOfFileActivity.equals("SettingChanged")) {

                setCrossCrackListViewTitle(false);
                mPresenter.updateCrackInfo(0, false);
                mCrackComponentDataInfoAdapter.setCrackInfoPosition(0);

                if (Bean_CFInfoOp.getInstance().getTestStandard() != 0) {
                    setCrossCrackListViewTitle(false);
                }
                Utl_View.setListViewHeight(mCrackComponentDataInfoListView);
                if (null != mDeleteDataButton) {
                    mDeleteDataButton.setEnabled(false);
                }
            }
        }

        // Clearing the tag keeps later resumes, or a later delete, from acting on a stale result.
        mResultOfFileActivity = ""; // 清零字段

        // The base onResume runs after the screen has been set up; the linear view is redrawn and
        // the list height is recomputed afterwards.
        super.onResume();
        mLinearView.invalidate();
        Utl_View.setListViewHeight(mCrackComponentDataInfoListView);
    }

    /**
     * 设置裂缝深度列标题是否可见
     *
     * @param bVisible 是否可见
     */
    private void setCrossCrackListViewTitle(boolean bVisible) {
        // The uncrossing-time title is always shown and the tiliu title always hidden. Only the
        // depth title and the linear view's gap maximum depend on bVisible.
        if (bVisible) {
            mCrackDeepTextView.setVisibility(View.VISIBLE);
            mUncrossingShengshiTextView.setVisibility(View.VISIBLE);
            mTiLiuTextView.setVisibility(View.GONE);
            mLinearView.updateGapMax(true);
        } else {
            mCrackDeepTextView.setVisibility(View.GONE);
            mUncrossingShengshiTextView.setVisibility(View.VISIBLE);
            mTiLiuTextView.setVisibility(View.GONE);
            mLinearView.updateGapMax(false);
        }
    }

    @Override
    protected void onStart() {
        // The waveform view's detach hook is called directly before its handler is recreated, and
        // both happen before the base onStart.
        mSingleWaveFormView.onDetachedFromWindow();
        mSingleWaveFormView.initSingleWaveViewHandler();
        super.onStart();

    }

    @Override
    protected void onPause() {
        // Both custom views' detach hooks and the presenter's pause run before the base onPause.
        mSingleWaveFormView.onDetachedFromWindow();
        mLinearView.onDetachedFromWindow();
        mPresenter.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The presenter is torn down before the remote service is unbound, and the screen listener
        // from onCreate and a find-head overlay still shown are released.
        mPresenter.onDestroy();
        RemoteManager.unbind();
        mLns_Screen.unregisterListener();
        if (mWindowManager != null && mWindowView != null) {
            mWindowManager.removeView(mWindowView);
        }
        this.finish();
        super.onDestroy();
    }

    /**
     * Screen-on and user-present need no handling; only screen-off acts.
     */
    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        // Turning the screen off stops any collection through the same presenter event as the stop
        // button.
        mPresenter.stopCollectEvent();
    }

    @Override
    public void onUserPresent() {
    }

}
