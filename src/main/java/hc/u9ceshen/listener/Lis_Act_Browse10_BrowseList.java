/*
 * Single-method callback for initializing checkbox selection, given the isGj flag.
 */
package hc.u9ceshen.listener;

public interface Lis_Act_Browse10_BrowseList {

    /**
     * 初始化选择项
     */
    void initGjCheckBoxSelect(boolean isGj);
}
