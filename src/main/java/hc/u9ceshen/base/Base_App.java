/*
 * Application singleton holding state shared across the app: flags for data collection and serial
 * frame parsing, selected project and component positions, theme, screen width and Wi-Fi info.
 * onCreate publishes the instance, sets up file paths, opens the database and reads system
 * parameters. It also registers a receiver that tracks mounted storage and prepares the tick
 * sound. initSettingData and initSeniorSettingData check the preference marker
 * "u9ceshen_sp_exist". If it is found they load saved measurement settings into the bean
 * singletons; if not, they write defaults to both the beans and preferences.
 */
package hc.u9ceshen.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.hc.u8x_cesheng.R;

import hc.service.ClasWifiInfo;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_DevParam;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.db.Db_Manager;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.YiQiTypeUtls;

import java.util.Locale;

public class Base_App extends Application {

    //App的ApplicationContext
    private static Base_App mInstance = null;
    public static final String TAG = "U9ChenShen";
    public static MediaPlayer m_TickMediaPlayer = null;
    public Bean_DevParam sysPara;
    /**
     * Base_Activity overwrites this on every onCreate, so it reflects the theme of the last
     * activity created.
     */
    public int nTheme = R.style.AppTheme_White;//默认主题，用于activity之间的主题传递
    private String m_strFileDir = null;
    private String m_strESDir = null;
    /**
     * Stays 1 until the first Base_Activity stores the real display width.
     */
    public int nScreenWidth = 1;
    public static Db_Manager m_db = null;

    public boolean g_IsCollectStart = false;       // 是否已经开始采集数据
    public boolean g_t0Flag = false;        //是否重新标定T0
    public boolean g_BianJiSave = true;        //波形编辑时显示保存按钮
    public boolean m_bFristFindHead = true;         //首次接收串口数据进行串口帧头检测
    public boolean m_bFindHead = false;        //串口帧头检测是否正确
    public boolean m_bReceiveData = true;         // 是否在处理串口数据
    public boolean m_bShowDLWarn = false;
    public int m_nProJPos = -1;      // 工程位置
    public int m_nGjPos = -1;            // 构件位置
    public long nDaoRuTime = 0;
    public static byte  nMaxAmp = 126;
    /**
     * Used as the amplitude written to preferences in onCreate and as the first-launch amplitude.
     */
    public static byte  nMinAmp = 36;
    public static boolean bIsZh = true;
    public static boolean isSaveTxt = true;

    public ClasWifiInfo m_WifiInfo;

    public static Base_App getInstance() {
        return mInstance;
    }

    public void onCreate() {
        mInstance = this;
        File_Path.InitPath(this);   // 初始化文件路径
        // Runs on every start, so "amp" holds nMinAmp when initSeniorSettingData later reads it,
        // unless something writes it in between.
        SpUtils.putIntToSp("amp", nMinAmp);
        // 读取已保存的系统参数
        m_db = Db_Manager.getInstence(this);
        // System parameters are read from the database before the receiver, media and Wi-Fi info
        // are set up.
        m_db.dbReadSysPara();

        registerDiskReceiver();

        initSysMedia();  // 初始化系统多媒体资源

        m_WifiInfo = new ClasWifiInfo();
        // Computed once at startup, so a later locale change is not reflected in bIsZh.
        bIsZh = isZh(getBaseContext());
        super.onCreate();

    }

    public boolean isZh(Context context) {
        // Tests the language code, for example "zh" gives true and "en" gives false.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * 将字符串尾部数字加1进行增长 如果没有就在后面加1
     *
     * @param strData：字符串
     * @return 处理完的字符串
     */
    public String GetDigitalPile(String strData) {
        // Holds the index where the trailing run of digits starts, or -1 when the string does not
        // end in a digit.
        int nNumStart = -1;
        try {
            // 遍历接收到的字符串（尾部）
            for (int i = strData.length() - 1; i >= 0; i--) {
                // 如果该字符是数字
                if (strData.charAt(i) >= '0' && strData.charAt(i) <= '9') {
                    nNumStart = i;
                }
                // 如果该字符不是数字，则退出循环
                else {
                    break;
                }
            }

            // 如果字符串尾部没有数字
            if (nNumStart == -1) {
                // With no trailing digits a 1 is appended: "Pile" gives "Pile1" and an empty
                // string gives "1".
                return strData + "1";
            }

            // 拆分为字符串（非数字）和数字
            String strName = strData.substring(0, nNumStart);
            String strDigital = strData.substring(nNumStart);

            // "Pile12" splits into "Pile" and 12, giving "Pile13"; leading zeros are lost, so
            // "A009" gives "A10".
            int nDigital = Integer.parseInt(strDigital) + 1;
            Log.i("main", "strName + nDigital = " + strName + nDigital);
            return strName + nDigital;
        } catch (Exception e) {
            // Any exception, such as null input or a digit run too long for an int, returns this
            // fixed default name.
            return "默认构件";
        }
    }

    public void initSysMedia() {

        // Only the first call creates the player and sets volumes; later calls do nothing.
        if (m_TickMediaPlayer == null) {
            m_TickMediaPlayer = MediaPlayer.create(Base_App.this, R.raw.tick_sound);
            m_TickMediaPlayer.setLooping(false);

            // 初始化系统音量
            AudioManager m_AudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            int max = m_AudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            // Both the system and music streams are set to their maximum; flag 0 means no volume
            // UI is shown.
            m_AudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, max, 0);

            max = m_AudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            m_AudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        }
    }

    public void setFileDir(String strDir) {
        m_strFileDir = strDir;
    }

    public String getFileDir() {
        return m_strFileDir;
    }

    private BroadcastReceiver mHandleMsg = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The path of the storage volume is kept while it is mounted and cleared to null when
            // it is ejected.
            String path = intent.getData().getPath();
            //挂载
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                m_strESDir = path;
            }
            //卸载
            else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                m_strESDir = null;
            }
        }

    };
    private IntentFilter mFilter;

    private void registerDiskReceiver() {
        // The null check keeps the receiver from being registered twice; the "file" data scheme is
        // needed because these media broadcasts carry a file URI, and a filter without a data spec
        // would not match them.
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            mFilter.addDataScheme("file");
            registerReceiver(mHandleMsg, mFilter);
        }
    }


    /**
     * Returns the installed versionName, or null if the package lookup fails.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void initSettingData() {
        // The marker value marks a later launch; getSpString must return a non-null string for
        // this equals call.
        if (SpUtils.getSpString("u9ceshen_sp_exist").equals("u9ceshen_sp_exist")) { //   第二次登录
            Bean_ProjInfoOp.getInstance().setProjectName(SpUtils.getSpString("project_name"));                              //  项目名称
            Bean_CFInfoOp.getInstance().setComponentName(SpUtils.getSpString("component_name"));                            //  构件名称
            // Stored ints are narrowed to short, so values outside the short range wrap around.
            Bean_LFInfoOp.getInstance().setMeasurePointDistance((short) SpUtils.getSpInt("measure_point_distance"));        //  测点距离
            Bean_LFInfoOp.getInstance().setMeasuredDistanceIncrement((short) SpUtils.getSpInt("measure_distance_increment")); //  测距增量
            // The standard is the first element of the byte array that BytesTransUtil makes from
            // the stored int.
            Bean_CFInfoOp.getInstance().setTestStandard(BytesTransUtil.getInstance().getBytes(SpUtils.getSpInt("test_type"))[0]);                    //  检测标准
        } else {  //  第一次登录
            // First launch: each default is set on its bean and saved to preferences: default
            // project and component names, point distance 100, increment 50 and standard 1.
            Bean_ProjInfoOp.getInstance().setProjectName(getString(R.string.proj_default));                                  //  项目名称
            SpUtils.putStringToSp("project_name", getString(R.string.proj_default));                                                //  保存项目默认名称
            Bean_CFInfoOp.getInstance().setComponentName(getString(R.string.gj_default));                                    //  构件名称
            SpUtils.putStringToSp("component_name", getString(R.string.gj_default));                                                 //  保存构件默认名称
            Bean_LFInfoOp.getInstance().setMeasurePointDistance((short) 100);                          //  测点距离
            SpUtils.putIntToSp("measure_point_distance", 100);                                                        //  保存测点距离
            Bean_LFInfoOp.getInstance().setMeasuredDistanceIncrement((short) 50);                     //  测距增量
            SpUtils.putIntToSp("measure_distance_increment", 50);                                             //  保存测距增量
            Bean_CFInfoOp.getInstance().setTestStandard((byte) 1);                 //  检测标准
            SpUtils.putIntToSp("test_type", 1);
        }

    }


    public void initSeniorSettingData() {
        // All three start at 0, and that value is kept by any branch that does not assign them.
        byte nTran = 0;
        byte nRecv = 0;
        byte nWaveNum = 0;
        if (SpUtils.getSpString("u9ceshen_sp_exist").equals("u9ceshen_sp_exist")) { //   第二次登录
            // Stored channel indices are narrowed to byte before the range check.
            nTran = (byte) SpUtils.getSpInt("transmit_channel");                            //  发射通道 int 转 byte
            nRecv = (byte) SpUtils.getSpInt("receive_channel");                             //  接收通道 int 转 byte
            if (YiQiTypeUtls.getYiQiType().equals("U93")) {
                // If either index is equal to or greater than its array length for the device
                // type, both are reset to 0 and saved; a negative stored value passes this check.
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U93.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U93.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("U91")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U91.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U91.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("U92")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U92.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U92.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("U81")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U81.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U81.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("U82")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_U82.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_U82.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("F800")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_F800.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_F800.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("F900")) {
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_F900.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_F900.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            } else if (YiQiTypeUtls.getYiQiType().equals("F600")) {
                // F600 is checked against the F900 channel arrays.
                if (nTran >= Const_SampleParam.TRANSMIT_CHANNEL_ARRAY_F900.length || nRecv >= Const_SampleParam.RECEVIVE_CHANEL_ARRAY_F900.length) {
                    nTran = 0;
                    nRecv = 0;
                    SpUtils.putIntToSp("transmit_channel", nTran);
                    SpUtils.putIntToSp("receive_channel", nRecv);
                }
            }
            Bean_CFInfoOp.getInstance().setChannelNO(nTran, nRecv);                         //  通道号
            Bean_CFInfoOp.getInstance().setT0Modify(SpUtils.getSpFloat("t0"));                              //  T0修正
            Bean_CFInfoOp.getInstance().setTransmitVoltage((short) SpUtils.getSpInt("transmit_voltage"));   //  发射电压 int 转 short
            Bean_CFInfoOp.getInstance().setPeriod((byte) SpUtils.getSpInt("collect_period"));               //  采集周期 int 转 byte
            // The wave count is read from preferences, while the amplitude comes from "amp", which
            // onCreate sets.
            nWaveNum = (byte) SpUtils.getSpInt("waveform_num");                             //  波形个数 int 转 byte
            //   波幅  int 转 short
            Bean_SocketDataOp.getInstance().setAMP((short) SpUtils.getSpInt("amp"));
        } else {  //  第一次登录
            // U96 and U96S default to transmit 0 and receive 2; the other listed types and any
            // unlisted type keep 0 and 0.
            if ((YiQiTypeUtls.getYiQiType().equals("U96")) || (YiQiTypeUtls.getYiQiType().equals("U96S"))) {
                nTran = 0;
                nRecv = 2;
            } else if (YiQiTypeUtls.getYiQiType().equals("U93") || YiQiTypeUtls.getYiQiType().equals("U81") || YiQiTypeUtls.getYiQiType().equals("U82") || YiQiTypeUtls.getYiQiType().equals("F800") ||
                    YiQiTypeUtls.getYiQiType().equals("U91") || YiQiTypeUtls.getYiQiType().equals("U92") || YiQiTypeUtls.getYiQiType().equals("F900")) {
                nTran = 0;
                nRecv = 0;
            }
            Bean_CFInfoOp.getInstance().setChannelNO(nTran, nRecv);   //  通道号
            SpUtils.putIntToSp("transmit_channel", nTran);                                                                                //  保存发射通道
            SpUtils.putIntToSp("receive_channel", nRecv);                                                                                 //  保存接收通道
            // Defaults: T0 correction 10.0, transmit voltage 2, period 5, wave count 1 and
            // amplitude nMinAmp.
            Bean_CFInfoOp.getInstance().setT0Modify(10.0f);                                  //  T0修正
            SpUtils.putFloatToSp("t0", 10.0f);                                               //  保存T0修正
            Bean_CFInfoOp.getInstance().setTransmitVoltage((short) 2);                                                 //  发射电压
            SpUtils.putIntToSp("transmit_voltage", 2);                                                                //  保存发射电压
            Bean_CFInfoOp.getInstance().setPeriod((byte) 5);                                //  采集周期
            SpUtils.putIntToSp("collect_period", 5);                                                           //  保存采集周期
            nWaveNum = 1;                                                                 //  波形个数
            SpUtils.putIntToSp("waveform_num", nWaveNum);                                                        //  保存 波形个数
            Bean_SocketDataOp.getInstance().setAMP((short) nMinAmp);
            SpUtils.putIntToSp("amp", nMinAmp);
        }
        // Runs after either branch, so the socket-data bean always takes the same period, channels
        // and wave count that were just loaded or defaulted.
        Bean_SocketDataOp.getInstance().setPeriod(Bean_CFInfoOp.getInstance().getPeriod());
        // The two numbers are joined as decimal text, so 0 and 2 give "02"; multi-digit values run
        // together, for example 1 and 12 give "112".
        Bean_SocketDataOp.getInstance().setbChannelNo(nTran + "" + nRecv );
        Bean_SocketDataOp.getInstance().setnWaveLenthIndex(nWaveNum);
    }


    public void openApp() {
        // 包名
        String packageName = "com.u8x";
        // Asks the package manager for the launch intent of another installed package; nothing
        // happens when none is returned.
        Intent app = getPackageManager().
                getLaunchIntentForPackage(packageName);
        if (app != null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the Application context is not an
            // activity.
            app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(app);
        }
    }
}
