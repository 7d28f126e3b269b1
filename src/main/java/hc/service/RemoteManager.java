/*
 * Static holder of the binding to the acquisition service. bind sends an intent restricted to
 * SERVICE_ACTION and SERVICE_PACKAGE. When the connection comes up, mProxy is set and the
 * RemoteListener singleton is registered as the service's callback. unbind releases the binding; a
 * null mProxy means no usable connection.
 */
package hc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 绑定仪器的采集服务；连接成功后 mProxy 可用，并注册 RemoteListener 接收波形数据
 */
public class RemoteManager {
	public static final String SERVICE_ACTION = "hc.service.IRemoteService";
	public static final String SERVICE_PACKAGE = "com.u8x";

	public static IRemoteService mProxy = null;
	private static Context mContext = null;

	/**
	 * Registration happens right after mProxy is set, so no frames arrive before a caller could
	 * already use the proxy.
	 */
	private static ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mProxy = IRemoteService.Stub.asInterface(service);
			try {
				mProxy.registerListener(RemoteListener.getInstance());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mProxy = null;
		}
	};

	/**
	 * 异步绑定：mProxy 在 onServiceConnected 之后才可用
	 */
	public static void bind(Context context) {
		// mContext doubles as the bound flag. It is set only when bindService returns true, so a
		// repeated bind is ignored while a failed one can be tried again.
		if (mContext != null)
			return;
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(SERVICE_PACKAGE);
		Context appContext = context.getApplicationContext();
		if (appContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE))
			mContext = appContext;
	}

	public static void unbind() {
		if (mContext != null) {
			mContext.unbindService(mConnection);
			mContext = null;
		}
		// Cleared here as well because unbindService does not deliver onServiceDisconnected.
		mProxy = null;
	}
}
