/*
 * Keeps one shared record of the last accepted click, holding its time and button id, and rejects
 * repeats of the same id that come inside a time window.
 */
package hc.u9ceshen.util;

public class ButtonUtils {
    private static ButtonUtils instance = null;

    public static ButtonUtils getInstance(){
        if (instance == null){
            instance = new ButtonUtils();
        }
        return instance;
    }

    private long lastClickTime = 0;
    private long DIFF = 1000;
    private int lastButtonId = -1;

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     */
    public boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * A rejected click does not update the record, so the window counts from the last accepted
     * click. With a 1000 ms window and id 3 accepted at t=1000, id 3 at 1500 returns true and id 3
     * at 2100 returns false and is recorded. A different id is always accepted.
     */
    public boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff && timeD > 0) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
