package hc.u9ceshen.util;

public class SocketManager {

	private SocketUtils g_SocketUtils;
	/** 实例 */
	private static SocketManager instance = null;

	/**
	 * 获取实例
	 */
	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}
	

	/**
	 * Reuses the current connection while its flag is set; otherwise it closes it, connects again
	 * and returns null if the flag never becomes true.
	 */
	public SocketUtils getSocketUtils() {
		if (g_SocketUtils != null && g_SocketUtils.g_SocketStart) {
			return g_SocketUtils;
		}
		if (g_SocketUtils != null) {
			g_SocketUtils.closeSocket();
		}
		g_SocketUtils = new SocketUtils("10.10.100.254", 8899);
		// The flag is final once the constructor returns, so this loop of at most 100 20 ms sleeps
		// only delays a failed result by about 2 s.
		int n = 0;
		// wait up to 100 * 20 ms for the connection flag
		while (!g_SocketUtils.g_SocketStart) {
			ThreadSleep.getInstance().setSleepTime(20);
			n++;
			if (n == 100) {
				break;
			}
		}
		if (g_SocketUtils != null && g_SocketUtils.g_SocketStart) {
			return g_SocketUtils;
		}
		return null;
	}

}
