/*
 * Click callbacks for the settings screens; the network fragment calls showSettingFragment(false)
 * to leave.
 */
package hc.u9ceshen.listener;

/**
 * Function : 点击事件
 */
public interface Lis_Act_ParaSet10_BtClick {
    void onComplete(int flag);

    void showSettingFragment(boolean bGaoJiSetYes);

    void showNetWorkSettingFragment();

    void showSeniorSettingFragment(boolean isCreateNewButtonClicked);
}
