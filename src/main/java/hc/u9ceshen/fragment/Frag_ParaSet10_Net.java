/*
 * Network settings screen that shows the current wifi name, opens a server-edit dialog and a
 * wifi-connect dialog, and offers a server choice spinner. initView wires every button to onClick,
 * which routes by view id. The wifi button hands mWifiConHandler to NetManager, and a later
 * WIFI_CONNECT_SUCCESS message writes the new network name into the label. Confirm and cancel only
 * ask the inherited listener to switch back. Both dialog fields are kept so a second tap while one
 * is showing does not open another.
 */
package hc.u9ceshen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.adapter.Adt_Comm_ParaSpinner;
import hc.u9ceshen.base.Base_Fragment;
import hc.u9ceshen.bean.Bean_NetParam;
import hc.u9ceshen.constant.Const_HandlerWhat_Upload;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert10;
import hc.u9ceshen.dialog.Dlg_Comm_ServerSet;
import hc.u9ceshen.persenter.Per_Frag_Set10_Net;
import hc.u9ceshen.util.NetManager;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;
import hc.u9ceshen.zView.ZView_Common_ParaSpinner;

public class Frag_ParaSet10_Net extends Base_Fragment<Frag_ParaSet10_Net,Per_Frag_Set10_Net> implements View.OnClickListener {

    private TextView m_tv_wifiName;
    private Button m_bt_editServer;
    private Button m_bt_editWifi;
    /**
     * Kept between calls so uiDialog can tell whether an alert is already on screen; it is
     * replaced by a fresh instance once the previous one is closed.
     */
    private Dlg_Comm_MsgAlert10 mUIDialog;
    private Dlg_Comm_ServerSet mEditServerDialog;
    private ZView_Common_ParaSpinner mServiceSpinner;
    private LinearLayout ll_netSet_service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_paraset10_net, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSettingTitle(getString(R.string.network_setting));
    }

    @Override
    protected Per_Frag_Set10_Net createPresenter() {
        return new Per_Frag_Set10_Net();
    }

    @Override
    protected void initView() {
        ll_netSet_service = (LinearLayout) findViewById(R.id.ll_netSet_service);
        // The server section starts hidden, and nothing in this class sets it visible again.
        ll_netSet_service.setVisibility(View.GONE);
        ZView_Act_Comm_Title zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        zview_act_comm_title.initTitle(getString(R.string.network_setting), false, null);
        m_bt_editServer = (Button)findViewById(R.id.bt_editServer);
        m_bt_editServer.setOnClickListener(this);
        m_bt_editWifi = (Button)findViewById(R.id.bt_editWifi);
        m_bt_editWifi.setOnClickListener(this);
        m_tv_wifiName = (TextView)findViewById(R.id.tv_wifiName);
        // A reported name of "-1" is shown as an empty label instead of the raw value.
        if(!NetManager.getInstance().getLocalWifiName().equals("-1")){
            m_tv_wifiName.setText(NetManager.getInstance().getLocalWifiName());
        }else
            m_tv_wifiName.setText("");

        mServiceSpinner = (ZView_Common_ParaSpinner)findViewById(R.id.sp_network_setting_server_select);
        // Selection starts at entry 0; the listener below forces it back there whenever entry 1 is
        // picked.
        mServiceSpinner.setSelection(0);
        mServiceSpinner.setTitle(getString(R.string.network_setting_server_select));
        mServiceSpinner.setOptions(Bean_NetParam.strArrServerNames);
        mServiceSpinner.setAdapter(new Adt_Comm_ParaSpinner(getActivity(),
                android.R.layout.simple_spinner_item, Bean_NetParam.strArrServerNames));
        mServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking entry 1 only shows the contact-vendor alert and snaps the spinner back
                // to entry 0, so that option can never stay chosen here; any other position is
                // accepted silently.
                if(position == 1){
                    uiDialog(getString(R.string.network_setting_contact_vender));
                    mServiceSpinner.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.network_setting_sure_button).setOnClickListener(this);
        findViewById(R.id.network_setting_cancel_button).setOnClickListener(this);
    }

    public void uiDialog(String strPro){
        // A new alert is built only when none exists or the last one was closed, so repeated calls
        // while one is visible are ignored and its message is not replaced.
        if(mUIDialog == null || !mUIDialog.isShowing()){
            mUIDialog = new Dlg_Comm_MsgAlert10(getActivity(), getString(R.string.alert_title),
                    strPro, false);
            mUIDialog.setCanceledOnTouchOutside(true);
            mUIDialog.show();
            mUIDialog.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mUIDialog.dismiss();
                }
            });
            mUIDialog.SetButtonCancel(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mUIDialog.dismiss();
                }
            });
        }
    }

    public void editServerDialog(){
        if(mEditServerDialog == null || !mEditServerDialog.isShowing()){
            mEditServerDialog = new Dlg_Comm_ServerSet(getContext());
            // Outside taps do not close this dialog, unlike the alert built in uiDialog.
            mEditServerDialog.setCanceledOnTouchOutside(false);
            mEditServerDialog.show();
        }
    }

    // Message 4 carries the name of the newly connected wifi
    Handler mWifiConHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the connect-success message is handled. The null check covers a message that
            // arrives before initView has found the label, and msg.obj is turned into text by
            // string concatenation.
            if (msg.what == Const_HandlerWhat_Upload.WIFI_CONNECT_SUCCESS){
                if(m_tv_wifiName != null){
                    m_tv_wifiName.setText(msg.obj+"");
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_editServer:
                editServerDialog();
                break;
            case R.id.bt_editWifi:
                // The result does not come back here directly: NetManager is given
                // mWifiConHandler, whose handleMessage updates the label on success.
                NetManager.getInstance().showWifiConDlg(getContext(),mWifiConHandler);
                break;
            // Confirm and cancel behave identically. Neither stores anything in this method; both
            // just ask the listener to show the setting fragment with false, and do nothing if no
            // listener is set.
            case R.id.network_setting_sure_button:
                if(listener != null){
                    listener.showSettingFragment(false);
                }
                break;
            case R.id.network_setting_cancel_button:
                if(listener != null){
                    listener.showSettingFragment(false);
                }
                break;
        }
    }
}
