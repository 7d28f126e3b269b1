/*
 * Scales size values to the screen height. The constructor reads the default display's height in
 * pixels and its density once and turns them into a dp height. applyDimension maps that height to
 * one of five scale factors. getInstance keeps the first instance, so Contexts passed on later
 * calls are ignored.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoDimens {

    private WindowManager      m_WindowManager     = null;
    private DisplayMetrics     m_DisplayMetrics    = null;
    private final int MDPI = 160;
    
    private int nSw = 0;
    private int nDpi = 0;
    private int nLayoutSize = 0;

    private static AutoDimens mInstance  = null;
    
    public static AutoDimens getInstance(Context context){
    	if (mInstance == null) {
    		mInstance = new AutoDimens(context);
    	}
    	return mInstance;
    }
    
    public AutoDimens(Context context){
    	if(context != null){
    		m_WindowManager = (WindowManager) context.getSystemService(	Context.WINDOW_SERVICE);
    		
    		m_DisplayMetrics = new DisplayMetrics();
    		m_WindowManager.getDefaultDisplay().getMetrics(m_DisplayMetrics);
    		
    		nSw = m_DisplayMetrics.heightPixels;
    		nDpi = m_DisplayMetrics.densityDpi;

    		// screen height converted to dp
    		nLayoutSize =nSw*MDPI/nDpi;
    	}
    }
    
    /**
     * Each bound is inclusive. A 1280 px screen at 320 dpi gives 1280*160/320 = 640 dp, so the 0.9
     * band applies and 20 becomes 18. A null Context leaves the size at 0, which falls in the 0.45
     * band.
     */
    public int applyDimension(float value){
    	if(nLayoutSize <=360){
    		return (int) Math.round(value*0.45);
    	}else if(nLayoutSize <=480){
    		return (int) Math.round(value*0.6);
    	}else if(nLayoutSize <=600){
    		return (int) Math.round(value*0.75);
    	}else if(nLayoutSize <=720){
    		return (int) Math.round(value*0.9);
    	}
    	return Math.round(1*value);
    }

	public int getnDpi() {
		return nLayoutSize;
	}
    

}
