/*
 * Two-method callback used to request a content refresh or the editing view.
 */
package hc.u9ceshen.listener;

public interface Lis_Act_Sample10_SASiteChg {

    /**
     * 更新内容
     */
    void update();

    /**
     * 显示编辑部位
     */
    void ShowBianJi();
}
