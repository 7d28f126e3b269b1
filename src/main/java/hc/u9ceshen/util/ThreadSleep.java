/*
 * Sleeps the calling thread for nTime ms. An interrupt ends the sleep early, and the exception is
 * only printed.
 */
package hc.u9ceshen.util;

public class ThreadSleep {
	
    private static ThreadSleep mInstance = null;

    public static ThreadSleep getInstance(){
    	if (mInstance == null) {
    		mInstance = new ThreadSleep();
		}
    	return mInstance;
    }
    
    public void setSleepTime(int nTime) {
		try {
			Thread.sleep(nTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
