/*
 * Handles Wi-Fi work through the shared remote service proxy. Each proxy call is skipped when
 * RemoteManager.mProxy is null and prints its exception, so reads fall back to 0, "" or the
 * previously held list. getSSID instead queries the Android WifiManager directly. connectWifi
 * records the name and password in Base_App's m_WifiInfo before handing them to the proxy. The two
 * dialog fields make sure a new connect or setup dialog is created only when the previous one is
 * gone or hidden.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import hc.service.ClasWifiInfo;
import hc.service.RemoteManager;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.dialog.DLG_Comm_WifiCon;
import hc.u9ceshen.dialog.DLG_Comm_WifiSet;

import java.util.ArrayList;
import java.util.List;

public class NetManager{

    /**
     * Starts empty and is later replaced by the proxy's result or cleared. The same object is
     * returned to callers, so they all share it.
     */
    private List<ClasWifiInfo> mWifiList = new ArrayList<ClasWifiInfo>();
    private static NetManager mInstance  = null;
    DLG_Comm_WifiCon wifiCon;
	DLG_Comm_WifiSet wifiSet;
    public final static int WIFI_STATUS_COUNT_MAX = 50;

    public static NetManager getInstance(){
    	if (mInstance == null) {
    		mInstance = new NetManager();
		}
    	return mInstance;
    }

    public String getSSID(Context mContext){
        // WifiInfo.getSSID can return the name wrapped in double quotes, or a placeholder when no
        // network is connected.
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // 获取当前Wi-Fi的信息
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        // 获取SSID
        return mWifiInfo.getSSID();
    }

    public int getWifiStatus(){
        // 0 is also returned when the proxy is missing or the call fails, so callers cannot tell
        // those cases from a real status of 0.
        int nWifiStatus =0;
        try{
            if (RemoteManager.mProxy != null){
                nWifiStatus = RemoteManager.mProxy.getWifiStatus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return nWifiStatus;
    }

    /**
     * 开始扫描
     */
    public void startScan(){
        try{
            if (RemoteManager.mProxy != null){
                RemoteManager.mProxy.startSearchWifi();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<ClasWifiInfo> getWifiList(){
        if (RemoteManager.mProxy != null){
            try{
                // getSearchResult is called twice, once for the null test and once for the value,
                // and each call is a separate remote call. On a RemoteException the previous list
                // is returned.
                if (RemoteManager.mProxy.getSearchResult() != null){
                    mWifiList = RemoteManager.mProxy.getSearchResult();
                }else{
                    // Clearing empties the object earlier callers already hold.
                    mWifiList.clear();
                }
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return mWifiList;
    }

    public void setLocalWifiName(String strLocalWifiName){
        if (RemoteManager.mProxy != null){
            try{
                RemoteManager.mProxy.setNetWorkWiFiName(strLocalWifiName);

            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public String getLocalWifiName(){
        try{
            if (RemoteManager.mProxy != null){
                String strLocalWifiName = RemoteManager.mProxy.getNetWorkWiFiName();
                // A null from the service becomes "", so callers can use the result without a null
                // check.
                if (strLocalWifiName == null){
                    return "";
                }
                return strLocalWifiName;
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return "";
    }

    public void setLocalWifiPwd(String strLocalWifiPwd){
        if (RemoteManager.mProxy != null){
            try{
                RemoteManager.mProxy.setNetWorkWiFiPassWord(strLocalWifiPwd);

            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public String getLocalWifiPwd(){
        try{
            if (RemoteManager.mProxy != null){
                String strLocalWifiPwd = RemoteManager.mProxy.getNetWorkWiFiPassWord();
                if (strLocalWifiPwd == null){
                    return "";
                }
                return strLocalWifiPwd;
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return "";
    }

    public void setServer(String strIp,int nPort){
        // The outer catch handles exceptions other than RemoteException thrown by the proxy call.
        try{
        	if (RemoteManager.mProxy != null){
	        	try{
	        		RemoteManager.mProxy.setService(strIp, nPort);
				} catch (RemoteException e){
					e.printStackTrace();
				}
        	}
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	public void connectWifi(String strWifiName,String strWifiPwd){
		// The name and password are stored even when the proxy is null, so m_WifiInfo always
		// reflects the last request.
		Base_App.getInstance().m_WifiInfo.mStrWifiName = strWifiName;
		Base_App.getInstance().m_WifiInfo.mStrWiFiPassWord = strWifiPwd;
		if (RemoteManager.mProxy != null){
			try {
				// The current link is dropped before the new parameters are sent.
				RemoteManager.mProxy.disconnectWifi();
				RemoteManager.mProxy.SetWifiPara(Base_App.getInstance().m_WifiInfo.mStrWifiName,Base_App.getInstance().m_WifiInfo.mStrWiFiPassWord);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public void disConnectWifi(){
		try {
			if (RemoteManager.mProxy != null){
				RemoteManager.mProxy.disconnectWifi();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void showWifiConDlg(Context context, final Handler upLoadHandler) {
		// A new dialog is built only when none exists or the last one was dismissed, so repeated
		// calls do not stack dialogs.
		if (wifiCon == null || !wifiCon.isShowing()) {
			getInstance().getWifiStatus();
			wifiCon = new DLG_Comm_WifiCon(context,upLoadHandler);
			wifiCon.show();
		}
	}

	public void showWifiSetDialog(Context context, ClasWifiInfo selWifiInfo, Handler wifoConHandler) {
		// A null selection does nothing.
		if(selWifiInfo != null){
			if(wifiSet == null || !wifiSet.isShowing()){
				wifiSet = new DLG_Comm_WifiSet(context,selWifiInfo,wifoConHandler);
				wifiSet.show();
				// The window is adjusted after show(). The padding is zeroed, and
				// SOFT_INPUT_ADJUST_PAN pans the content for the keyboard instead of resizing it.
				Window win = wifiSet.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0);
				win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		}
	}

}
