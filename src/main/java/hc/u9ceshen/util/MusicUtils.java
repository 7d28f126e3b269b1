/*
 * Asks the remote service proxy for a beep with time 5 when bPlayMusic is true. It does nothing
 * when the proxy is null or the flag is false, and it prints any RemoteException.
 */
package hc.u9ceshen.util;

import android.os.RemoteException;

import hc.service.RemoteManager;

public class MusicUtils {
	private static MusicUtils mInstance  = null;
    
    public static MusicUtils getInstance(){
    	if (mInstance == null) {
    		mInstance = new MusicUtils();
		}
    	return mInstance;
    }
    
    public void playMusic(boolean bPlayMusic){
    	if(RemoteManager.mProxy != null)
    	try{
    		if (bPlayMusic) {
    			RemoteManager.mProxy.setBeepTime(5);
			}			
		}catch(RemoteException e){
			e.printStackTrace();
		}
    }
}
