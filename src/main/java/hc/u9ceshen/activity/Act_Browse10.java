/*
 * Shows two linked Android lists, projects on the left and the selected project's GJ files on the
 * right, and routes sorting, selection, browsing, deleting, uploading and copying to the
 * Per_Act_Browse10 presenter. onCreate reads the softType extra, builds the views, may start a
 * background import from removable storage in CheckDaoRu, and then asks the presenter to load
 * data. The public methods such as initListView, updateGjList and the title and all-select text
 * setters are how list data and header labels are pushed into the views. Two indices, m_nProJPos
 * and m_nGjPos, hold the current selection; the click listeners update them and every button
 * passes them on. The import thread talks to the UI only through the handler field, with message 1
 * updating the progress text and message 0 ending the import.
 */
package hc.u9ceshen.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.service.RemoteListener;
import hc.service.RemoteManager;
import hc.u9ceshen.adapter.Adt_Act_Browse10_GJ;
import hc.u9ceshen.adapter.Adt_Act_Browse10_Proj;
import hc.u9ceshen.base.Base_Activity;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.constant.Const_HandlerWhat_Upload;
import hc.u9ceshen.listener.Lis_Act_Browse10_BrowseList;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.persenter.Per_Act_Browse10;
import hc.u9ceshen.util.FileUtil;
import hc.u9ceshen.util.ThreadSleep;
import hc.u9ceshen.util.ToastUtils;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Besides button clicks, implements Lis_Act_Browse10_BrowseList, whose initGjCheckBoxSelect
 * callback resets the check state of the GJ list.
 */
public class Act_Browse10 extends Base_Activity<Act_Browse10, Per_Act_Browse10> implements View.OnClickListener, Lis_Act_Browse10_BrowseList {

    private ListView m_LVProject;
    private ListView m_LVGJ;
    /**
     * The project adapter starts empty in initView and is rebuilt on every initListView call; the
     * GJ adapter below is kept and only has its project swapped.
     */
    private Adt_Act_Browse10_Proj m_ProjectAdapter = null;
    private Adt_Act_Browse10_GJ m_GJAdapter = null;
    private ZView_Act_Comm_Title m_zview_act_comm_title; //自定义头部控件
    private Button m_bt_browse; //浏览按钮
    private Button m_bt_upLoad; //上传按钮
    private Button m_bt_copyToU; //拷贝U盘按钮
    private Button m_bt_caozuo; //操作按钮
    private Button m_bt_del; //删除按钮
    private Button m_bt_back = null; //返回按钮
    private Button m_bt_cancel; //取消按钮
    private TextView m_tv_pro_all_select; //项目列表全选按钮
    private TextView m_tv_gj_all_select; //构件列表全选按钮
    private TextView m_tv_projectName = null; //项目列表工程名称按钮
    private TextView m_tv_projectTime = null; //项目列表更新时间按钮
    private TextView m_tv_ComponentName = null; //构件列表构件名称按钮
    private TextView m_tv_ComponentTime = null; //构件列表更新时间按钮
    /**
     * Index into the listProject last given to initListView; it is reset to 0 when bDelfolder is
     * true and set directly by project item clicks.
     */
    private int m_nProJPos = 0; //项目列表选择的pos
    /**
     * Index within the selected project's mstrArrFileGJ list; initListView resets it to 0 when it
     * falls out of range, and project clicks reset it to 0.
     */
    private int m_nGjPos = 0; //构件列表选择的pos
    /**
     * True between a bt_caozuo click and a bt_cancel click; while true, item clicks also report
     * the selection to the presenter.
     */
    private boolean m_bIsCaoZuo = false;
    /**
     * Plain header labels in this fixed order: 0 project name, 1 project date, 2 GJ name, 3 GJ
     * time; the title setters append an arrow to one of each pair.
     */
    private String[] m_StringTvResName = {Base_App.getInstance().getString(R.string.browse_list_projname), Base_App.getInstance().getString(R.string.browse_list_createdata2),
            Base_App.getInstance().getString(R.string.browse_list_gjname), Base_App.getInstance().getString(R.string.browse_list_updatetime2)};

    /**
     * Read from the intent in onCreate and passed to the GJ adapter and to the copy, upload and
     * delete presenter calls.
     */
    public int m_nSoftType = 0;

    /**
     * One dialog is reused while it is showing; showProgressDialog builds a new one only once the
     * old one is gone.
     */
    ProgressDialog m_pDialog;

    /**
     * Created with the activity, so its messages are handled on the main thread; this lets the
     * import thread change the dialog without touching views itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        ToastUtils.showToast(Base_App.getInstance(), "数据导入完成");
                        dissProgressDialog();
                        // Negative positions stored in Base_App close the screen after the import;
                        // otherwise the GJ file at those positions is opened.
                        if (Base_App.getInstance().m_nProJPos < 0 || Base_App.getInstance().m_nGjPos < 0) {
                            finish();
                        } else
                            mPresenter.BrowseGjFile(Base_App.getInstance().m_nProJPos, Base_App.getInstance()
                                    .m_nGjPos);
                        break;
                    case 1:
                        // The import thread puts the current file name in msg.obj, so the text
                        // shows which file is being copied.
                        showProgressDialog("正在从U盘拷贝数据:" + msg.obj);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse10);
        // Falls back to 3 when the starting intent has no softType extra.
        m_nSoftType = getIntent().getIntExtra("softType", 3);
        initView();
        // The import runs on its own thread, so initData is called at once without waiting for it
        // to finish.
        CheckDaoRu();
        mPresenter.initData(m_nSoftType);
    }

    /**
     * Set by CheckDaoRu to the HC_DR folder under the last secondary storage path.
     */
    String m_UPanCZPath;

    //检测导入数据
    public boolean CheckDaoRu() {
        // nDaoRuTime is only set after a file has been processed, so once an import has handled a
        // file, later calls while the app process lives do nothing and return false.
        if (Base_App.getInstance().nDaoRuTime > 0)
            return false;
        String[] arrStrPath = File_Path.getSecondaryStoragePath(this);
        // The last entry of the storage path array is taken as the import drive.
        String ExtUP_PATH = arrStrPath[arrStrPath.length - 1];
        this.m_UPanCZPath = ExtUP_PATH + File.separator + "HC_DR";
        final File f = new File(this.m_UPanCZPath);
        // getDaoRuFile returns an empty list for a missing folder, so the size test alone already
        // covers that case.
        final List<File> list = getDaoRuFile(f);
        if (!f.exists() || list.size() == 0) {
            Log.i("kby", "**********  CheckDaoRu return");
            return false;
        }
        // Shown before the thread starts so the screen is blocked from the start;
        // setCancelable(false) keeps it up until message 0 arrives.
        showProgressDialog("正在从U盘拷贝数据");
        new Thread() {
            @Override
            public void run() {
                try {
                    ThreadSleep.getInstance().setSleepTime(1000);
                    for (int i = 0; i < list.size(); i++) {
                        Log.i("kby", "**********  " + list.get(i).getPath());
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = list.get(i).getName();
                        handler.sendMessage(message);
                        String strPath = list.get(i).getPath();
                        // All four parsers read the same file first, since the name getters and
                        // save calls below read the state those singletons now hold for this file.
                        Bean_ProjInfoOp.getInstance().Parse(strPath);
                        Bean_CFInfoOp.getInstance().Parse(strPath);
                        Bean_LFInfoOp.getInstance().Parse(strPath);
                        Bean_CFDataListOp.getInstance().Parse(strPath);

                        String strProjName = Bean_ProjInfoOp.getInstance().getValidProjectName();
                        String strPileNo = Bean_CFInfoOp.getInstance().getValidComponentName();
                        String strSaveBase = File_Path.getFileSavePath(Act_Browse10.this);
                        // With a save base of /s, a project name P1 and a component name G1, the
                        // project folder is /s/P1 and the file name is G1 followed by
                        // FILE_SAVE_TYPE.
                        String strProPath = strSaveBase + File.separator
                                + strProjName;
                        String strGjPath = strPileNo + File_Path.FILE_SAVE_TYPE;
                        Log.i("kby", "Pro = " + strProjName + " , pile = " + strPileNo);
                        // The names come from the file's contents, so any name that resolves
                        // outside the save base or the project folder makes the file skipped; a
                        // skipped file also leaves nDaoRuTime unchanged.
                        if (!isInsideFolder(strSaveBase, strProPath)
                                || !isInsideFolder(strProPath, strProPath + File.separator + strGjPath)) {
                            Log.i("kby", "**********  skip " + strPath);
                            continue;
                        }
                        // The project row is added only when no row with this name exists, and the
                        // type is always 3 here, whatever m_nSoftType is.
                        boolean bExistProJ = Base_App.getInstance().m_db.queryProJId(strProjName,
                                3);
                        if (!bExistProJ) {
                            Base_App.getInstance().m_db.insertProJ(strProjName, 3);
                        }
                        // A component file that already exists is neither overwritten nor added to
                        // the database again, so importing the same file twice changes nothing.
                        boolean isComponentExist = FileUtil.getInstance().FileExist(
                                strProPath + File.separator + strGjPath);
                        if (!isComponentExist) {
                            Bean_ProjInfoOp.getInstance().saveProjectInfo2File(strProPath, strGjPath);
                            Bean_CFInfoOp.getInstance().saveDetectionCrackInfo2File(strProPath, strGjPath);
                            Bean_LFInfoOp.getInstance().saveCrackInfo2File(strProPath, strGjPath);
                            Bean_CFDataListOp.getInstance().saveDetectionCrackData2File(strProPath, strGjPath);
                            // The row stores the size of the crack info list parsed from this
                            // file.
                            Base_App.getInstance().m_db.insertGJ(strProjName, strPileNo, Bean_LFInfoOp
                                    .getInstance().getCrackInfoList().size(), 3);
                        }
                        Base_App.getInstance().nDaoRuTime = new Date().getTime();
                        System.gc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally so the dialog is closed and the screen moves on even when
                    // the import fails.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
        return true;
    }

    /**
     * Canonical paths resolve dot segments and links before comparing. With base /s/P1 and path
     * /s/P1/../P2/a, the path becomes /s/P2/a, which does not start with /s/P1/, so the result is
     * false. Adding the separator stops /s/P1x from matching /s/P1, and a path equal to the base
     * also returns false.
     */
    private static boolean isInsideFolder(String strBase, String strPath) throws IOException {
        String strBaseCanon = new File(strBase).getCanonicalPath();
        String strPathCanon = new File(strPath).getCanonicalPath();
        String strPrefix = strBaseCanon.endsWith(File.separator) ? strBaseCanon : strBaseCanon + File.separator;
        return strPathCanon.startsWith(strPrefix);
    }

    /**
     * Walks the folder tree depth first; a file is kept when its name contains either save type
     * string anywhere, not only at the end.
     */
    public List<File> getDaoRuFile(File dir) {
        List<File> list = new ArrayList<File>();
        if (dir == null || !dir.exists()) {
            return list;
        }
        File[] arr = dir.listFiles();
        // 不是目录或无法读取时返回空列表
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length; i++) {
            File file = arr[i];
            if (file.isDirectory()) {
                list.addAll(getDaoRuFile(file));
            } else {
                if (file.getName().contains(File_Path.FILE_SAVE_TYPE) || file.getName().contains(File_Path.FILE_SAVE_TYPE2)) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * While a dialog is showing, only its message changes, so repeated calls from message 1 update
     * the text in place.
     */
    public void showProgressDialog(String message) {
        if (null == m_pDialog || !m_pDialog.isShowing()) {
            m_pDialog = new ProgressDialog(this);
            // 指定显示样式，由于我们不知道需要加载多长时间，所以样式为无限循环的圆形样式
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 是否模糊
            m_pDialog.setIndeterminate(false);
            // 是否能够在取消
            m_pDialog.setCancelable(false);
            m_pDialog.show();
        }
        m_pDialog.setMessage(message);
    }

    /**
     * Does nothing when no dialog exists or it has already been closed.
     */
    public void dissProgressDialog() {
        if (null != m_pDialog && m_pDialog.isShowing()) {
            m_pDialog.dismiss();
        }
    }

    @Override
    protected Per_Act_Browse10 createPresenter() {
        return new Per_Act_Browse10();
    }

    private void initView() {
        //将草图布局加入主布局页面
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The included layout is added to ll_listView before the lookups below, so findViewById
        // also finds the list and header views inside it.
        int msketchMapRes = R.layout.act_browse10_include_cs;

        LinearLayout ll_sketchMap = (LinearLayout) findViewById(R.id.ll_listView);
        View sketchMapView = View.inflate(this, msketchMapRes, null);
        sketchMapView.setLayoutParams(mLayoutParams);
        ll_sketchMap.addView(sketchMapView);

        /* 获取控件的ID */
        m_zview_act_comm_title = (ZView_Act_Comm_Title) this.findViewById(R.id.zview_act_comm_title);
        m_zview_act_comm_title.initTitle(getString(R.string.browse_tilte), true, null);

        m_LVProject = (ListView) this.findViewById(R.id.ui_selete_folder);
        m_LVGJ = (ListView) this.findViewById(R.id.ui_selete_file);

        // 两个全选
        m_tv_pro_all_select = (TextView) this.findViewById(R.id.tv_pro_all_select);
        m_tv_pro_all_select.setOnClickListener(this);
        m_tv_gj_all_select = (TextView) this.findViewById(R.id.tv_gj_all_select);
        m_tv_gj_all_select.setOnClickListener(this);

        //浏览Button
        m_bt_browse = (Button) this.findViewById(R.id.bt_browse);
        m_bt_browse.setOnClickListener(this);
        //上传
        m_bt_upLoad = (Button) this.findViewById(R.id.bt_upLoad);
        m_bt_upLoad.setOnClickListener(this);
        //copy U盘
        m_bt_copyToU = (Button) this.findViewById(R.id.bt_copyToU);
        m_bt_copyToU.setOnClickListener(this);
        //操作
        m_bt_caozuo = (Button) this.findViewById(R.id.bt_caozuo);
        m_bt_caozuo.setOnClickListener(this);
        //取消操作
        m_bt_cancel = (Button) this.findViewById(R.id.bt_cancel);
        m_bt_cancel.setOnClickListener(this);

        //删除Button
        m_bt_del = (Button) this.findViewById(R.id.bt_collect_delete);
        m_bt_del.setOnClickListener(this);

        //Back
        m_bt_back = (Button) this.findViewById(R.id.bt_quit);
        m_bt_back.setOnClickListener(this);

        //项目列表工程名称
        m_tv_projectName = (TextView) this.findViewById(R.id.tv_projectName);
        m_tv_projectName.setOnClickListener(this);

        //项目列表更新时间
        m_tv_projectTime = (TextView) this.findViewById(R.id.tv_projectTime);
        m_tv_projectTime.setOnClickListener(this);

        //构件列表构件名称
        m_tv_ComponentName = (TextView) this.findViewById(R.id.tv_ComponentName);
        m_tv_ComponentName.setOnClickListener(this);

        //构件列表更新时间
        m_tv_ComponentTime = (TextView) this.findViewById(R.id.tv_ComponentTime);
        m_tv_ComponentTime.setOnClickListener(this);

        /* 初始化Adapter */
        m_ProjectAdapter = new Adt_Act_Browse10_Proj(this, null, false);
        m_GJAdapter = new Adt_Act_Browse10_GJ(this, null, m_nSoftType, false);

        // Starts in browse mode: browse on, delete, upload and copy off, and the all-select labels
        // hidden.
        caoZuoOrQuXiao(false);
    }

    //更新构建列表
    public void updateGjList(List<Bean_ProjFileInfo> listProject) {
        if (null == m_LVGJ || listProject.size() <= 0) {
            m_GJAdapter.setProject(null);
            m_LVGJ.setAdapter(m_GJAdapter);
        } else {
            m_GJAdapter.setProject(listProject.get(m_nProJPos));
            m_GJAdapter.setSelect(0);
        }
    }

    /**
     * Replaces the project adapter with one built from listProject and the given mode flag, keeps
     * the GJ adapter, and then registers click listeners that capture this listProject.
     */
    public void initListView(int nProjectSeleteNidx, final List<Bean_ProjFileInfo> listProject, boolean bDelfolder, boolean bIsCaoZuo) {
        m_nProJPos = nProjectSeleteNidx;
        if (listProject != null) {
            //更新项目列表
            if (null != m_LVProject) {
                m_ProjectAdapter = new Adt_Act_Browse10_Proj(this, listProject, bIsCaoZuo);
                m_LVProject.setAdapter(m_ProjectAdapter);
                // A changed project list may no longer hold the old index, so the selection goes
                // back to the first project.
                if (bDelfolder) //如果建筑文件夹列表内容有改变，则默认选择第一个文件夹
                    m_nProJPos = 0;
                m_ProjectAdapter.setSelect(m_nProJPos);
            }

            //更新构件列表
            if (null != m_LVGJ && listProject.size() > 0) {
                m_GJAdapter.setProject(listProject.get(m_nProJPos));
                if (bDelfolder)//如果建筑文件夹列表内容有改变，则默认选择第一个文件
                    m_nGjPos = 0;

                //判断当前选择的构件View位置是否有效
                else
                    m_nGjPos = m_nGjPos < listProject.get(m_nProJPos).mstrArrFileGJ.size() ? m_nGjPos
                            : 0;
                m_GJAdapter.setSelect(m_nGjPos);
            } else {
                m_GJAdapter.setProject(null);
                m_LVGJ.setAdapter(m_GJAdapter);
            }
            // Set again on both branches so the list view picks up the project swapped into the
            // adapter.
            m_LVGJ.setAdapter(m_GJAdapter);

            //项目列表item点击监听器
            m_LVProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_GJAdapter.setProject(listProject.get(position));
                    m_GJAdapter.setSelect(0);
                    m_LVGJ.setAdapter(m_GJAdapter);
                    // Only in the mode started by bt_caozuo is the click also passed to the
                    // presenter, and the project list is redrawn.
                    if (m_bIsCaoZuo) {
                        mPresenter.updateProJandGjSelectByProJClick(position);
                        m_ProjectAdapter.notifyDataSetChanged();
                    }
                    m_nGjPos = 0;
                    m_nProJPos = position;
                    m_ProjectAdapter.setSelect(m_nProJPos);
                }
            });

            //构件列表item点击监听器
            m_LVGJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (m_bIsCaoZuo) {
                        mPresenter.updateProJandGjSelectByGJClick(m_nProJPos, position);
                        m_GJAdapter.notifyDataSetChanged();
                    }
                    m_nGjPos = position;
                    m_GJAdapter.setSelect(m_nGjPos);
                    updateAdapter();
                }
            });
        }
    }


    //根据手机内存实时更新
    public void InitMemory() {
        ProgressBar mBar = findViewById(R.id.pro_memory);
        TextView mTvmMemoryBFB = findViewById(R.id.tv_memory_percentage);
        TextView mTvmMemoryLast = findViewById(R.id.tv_memory_surplus);
        long nTotal = File_Path.getTotalSize(this);
        long nLast = File_Path.getAvailableSize(this);
        int nBFB = (int) (nLast * 100 / nTotal);
        mBar.setIndeterminate(false);
        mBar.setMax(100);
        mBar.setProgress(100 - nBFB);
        mTvmMemoryBFB.setText(nBFB + "%");
        mTvmMemoryLast.setText(getString(R.string.browse_remaining_space) + nLast + "MB");
    }

    @Override
    protected void onResume() {
        // The remote listener is set up again for this activity on every resume, and the binding
        // is made only when no proxy exists yet.
        RemoteListener.getInstance().Init(this, null);
        if (RemoteManager.mProxy == null)
            RemoteManager.bind(this);
        // Refreshed on each resume so space freed or used elsewhere is shown.
        InitMemory();
        super.onResume();
    }

    //更新Adapter的选中状态，比如全选和取消全选
    public void updateAdapter() {
        if (m_ProjectAdapter != null) {
            m_ProjectAdapter.notifyDataSetChanged();
        }
        if (m_GJAdapter != null) {
            m_GJAdapter.notifyDataSetChanged();
        }
    }

    //按照全选状态更新文件夹下的构件列表
    @Override
    public void initGjCheckBoxSelect(boolean flag) {
        // Sets every file in the GJ list to the given check state.
        m_GJAdapter.initSelect(flag);
    }

    /**
     * true enters the mode used for delete, upload and copy: those buttons are enabled, browse is
     * disabled, cancel and both all-select labels appear, and both adapters get the flag. false
     * reverses each of these. The null checks let it run before any view is bound.
     */
    private void caoZuoOrQuXiao(boolean bIsCaoZuo) {
        m_bIsCaoZuo = bIsCaoZuo;
        if (!m_bIsCaoZuo) {
            if (m_bt_caozuo != null) {
                m_bt_caozuo.setVisibility(View.VISIBLE);
            }
            if (m_bt_cancel != null) {
                m_bt_cancel.setVisibility(View.GONE);
            }

            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setVisibility(View.GONE);
            }
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setVisibility(View.GONE);
            }

            if (m_bt_browse != null) {
                m_bt_browse.setEnabled(true);
            }
            if (m_bt_del != null) {
                m_bt_del.setEnabled(false);
            }
            if (m_bt_upLoad != null) {
                m_bt_upLoad.setEnabled(false);
            }
            if (m_bt_copyToU != null) {
                m_bt_copyToU.setEnabled(false);
            }

            if (m_ProjectAdapter != null) {
                m_ProjectAdapter.setCaoZuoFlag(false);
            }
            if (m_GJAdapter != null) {
                m_GJAdapter.setCaoZuoFlag(false);
            }
        } else {
            // Each time this mode is entered, both labels go back to the select-all text.
            setProJAllselText(true);
            setGJAllselText(true);

            if (m_bt_caozuo != null) {
                m_bt_caozuo.setVisibility(View.GONE);
            }
            if (m_bt_cancel != null) {
                m_bt_cancel.setVisibility(View.VISIBLE);
            }

            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setVisibility(View.VISIBLE);
            }
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setVisibility(View.VISIBLE);
            }

            if (m_bt_browse != null) {
                m_bt_browse.setEnabled(false);
            }
            if (m_bt_del != null) {
                m_bt_del.setEnabled(true);
            }
            if (m_bt_upLoad != null) {
                m_bt_upLoad.setEnabled(true);
            }
            if (m_bt_copyToU != null) {
                m_bt_copyToU.setEnabled(true);
            }

            if (m_ProjectAdapter != null) {
                m_ProjectAdapter.setCaoZuoFlag(true);
            }
            if (m_GJAdapter != null) {
                m_GJAdapter.setCaoZuoFlag(true);
            }
        }
    }

    //全选的方法
    private void allSelectProJ() {
        // The label text decides the action: while it reads the select-all string, every project
        // is selected with (2, true); otherwise everything is cleared with (0, false).
        if (m_tv_pro_all_select.getText().toString()
                .equals(getResources().getString(R.string.browse_list_allsel))) {
            mPresenter.selectAllProJ(2, true);
        } else {
            mPresenter.selectAllProJ(0, false);
        }
        // Called after either branch, so the presenter can refresh the all-select state for the
        // current project.
        mPresenter.updateAllSel(m_nProJPos);
    }

    private void allSelectGJ() {
        // Same rule as allSelectProJ, but only for the files of the project at m_nProJPos.
        if (m_tv_gj_all_select.getText().toString()
                .equals(getResources().getString(R.string.browse_list_allsel))) {
            mPresenter.selectAllGJ(m_nProJPos, 2, true);
        } else {
            mPresenter.selectAllGJ(m_nProJPos, 0, false);
        }
        mPresenter.updateAllSel(m_nProJPos);
    }

    //设置项目列表全选和取消的按钮显示
    public void setProJAllselText(boolean bAllProJSel) {
        // true shows the select-all text, which makes the next label click select all; false shows
        // the other string, so the next click clears.
        if (bAllProJSel) {
            if (null != m_tv_pro_all_select) {
                m_tv_pro_all_select.setText(getResources().getString(R.string.browse_list_allsel));
            }
        } else {
            if (null != m_tv_pro_all_select) {
                m_tv_pro_all_select.setText(getResources().getString(R.string.browse_list_notallsel));
            }
        }
    }

    //设置构件列表全选和取消的按钮显示
    public void setGJAllselText(boolean bAllGJSel) {
        if (bAllGJSel) {
            if (null != m_tv_gj_all_select) {
                m_tv_gj_all_select.setText(getResources().getString(R.string.browse_list_allsel));
            }
        } else {
            if (null != m_tv_gj_all_select) {
                m_tv_gj_all_select.setText(getResources().getString(R.string.browse_list_notallsel));
            }
        }
    }

    //设置构件列表title
    public void setGJTitleText(boolean bGJNameSort, boolean bAESC) {
        // Only the sorted column gets an arrow, ▼ when bAESC is true and ▲ when false. For
        // example, (false, true) leaves the name header plain and shows the time header followed
        // by ▼.
        if (bGJNameSort) {
            if (m_tv_ComponentName != null) {
                if (bAESC) {
                    m_tv_ComponentName.setText(m_StringTvResName[2] + "▼");
                } else {
                    m_tv_ComponentName.setText(m_StringTvResName[2] + "▲");
                }
            }
            if (m_tv_ComponentTime != null) {
                m_tv_ComponentTime.setText(m_StringTvResName[3]);
            }
        } else {
            if (m_tv_ComponentName != null) {
                m_tv_ComponentName.setText(m_StringTvResName[2]);
            }
            if (m_tv_ComponentTime != null) {
                if (bAESC) {
                    m_tv_ComponentTime.setText(m_StringTvResName[3] + "▼");
                } else {
                    m_tv_ComponentTime.setText(m_StringTvResName[3] + "▲");
                }
            }
        }
    }

    //设置项目列表title
    public void setProJTitleText(boolean bProJNameSort, boolean bAESC) {
        // Same rule as setGJTitleText, using labels 0 and 1 of m_StringTvResName.
        if (bProJNameSort) {
            if (m_tv_projectName != null) {
                if (bAESC) {
                    m_tv_projectName.setText(m_StringTvResName[0] + "▼");
                } else {
                    m_tv_projectName.setText(m_StringTvResName[0] + "▲");
                }
            }
            if (m_tv_projectTime != null) {
                m_tv_projectTime.setText(m_StringTvResName[1]);
            }
        } else {
            if (m_tv_projectName != null) {
                m_tv_projectName.setText(m_StringTvResName[0]);
            }
            if (m_tv_projectTime != null) {
                if (bAESC) {
                    m_tv_projectTime.setText(m_StringTvResName[1] + "▼");
                } else {
                    m_tv_projectTime.setText(m_StringTvResName[1] + "▲");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each action works on the current m_nProJPos and m_nGjPos, so the selection listeners
        // must have run before these clicks mean what the user sees.
        switch (v.getId()) {
            // 项目列表全选点击事件
            case R.id.tv_pro_all_select:
                allSelectProJ();
                break;
            //构件列表全选点击事件
            case R.id.tv_gj_all_select:
                allSelectGJ();
                break;
            //查看文件
            case R.id.bt_browse: //浏览文件
                mPresenter.BrowseGjFile(m_nProJPos, m_nGjPos);
                break;
            //操作
            case R.id.bt_caozuo:
                // The mode is switched first, and the presenter then sets the selection for the
                // current positions.
                caoZuoOrQuXiao(true);
                mPresenter.initSelect(m_nProJPos, m_nGjPos, true);
                break;
            //取消操作
            case R.id.bt_cancel:
                caoZuoOrQuXiao(false);
                mPresenter.initSelect(m_nProJPos, m_nGjPos, false);
                break;
            //copy U盘
            case R.id.bt_copyToU:
                mPresenter.copyEvent(m_nSoftType, m_nProJPos, m_nGjPos);
                break;
            //上传按钮点击事件
            case R.id.bt_upLoad:
                // mBrowseHandler is passed along so upload progress can redraw the GJ list.
                mPresenter.onUpLoad(mBrowseHandler, m_nSoftType);
                break;
            //返回
            case R.id.bt_quit:
                mPresenter.ExitBrowse();
                break;
            //删除
            case R.id.bt_collect_delete:
                mPresenter.DelOperation(m_nSoftType, m_nProJPos);
                break;

            //项目列表工程名称按钮
            case R.id.tv_projectName:
                mPresenter.projectNameSort();
                break;
            //项目列表更新时间按钮
            case R.id.tv_projectTime:
                mPresenter.projectTimeSort();
                break;
            //构件列表工程名称按钮
            case R.id.tv_ComponentName:
                mPresenter.componentNameSort(m_nProJPos);
                break;
            //构件列表更新时间按钮
            case R.id.tv_ComponentTime:
                mPresenter.componentTimeSort(m_nProJPos);
                break;
        }
    }


    //上传按钮用的handler，在onDestroy时移除消息避免造成内存泄漏
    @SuppressLint("HandlerLeak")
    Handler mBrowseHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 刷新构件列表
            if (msg.what == Const_HandlerWhat_Upload.Upload_SetView && m_GJAdapter != null) {
                m_GJAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBrowseHandler != null) {
            // Pending redraw messages are removed so none reach the list after the activity is
            // destroyed.
            mBrowseHandler.removeMessages(Const_HandlerWhat_Upload.Upload_SetView);
        }
        finish();
        super.onDestroy();
    }
}
