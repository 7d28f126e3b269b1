/*
 * Abstract base for the app's MVP fragments. On creation it registers itself with Frag_Manager.
 * Once the host activity exists, it casts that activity to the button listener, builds the
 * presenter through createPresenter and attaches itself as the presenter's view. It then picks the
 * button colour from the saved theme, and only after that calls initView, so subclasses can
 * already use mPresenter and mButtonEnableColor there. onDetach ends the presenter and drops its
 * link to the view.
 */
package hc.u9ceshen.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.fragment.Frag_Manager;
import hc.u9ceshen.listener.Lis_Act_ParaSet10_BtClick;
import hc.u9ceshen.util.PreferenceHelper;
import hc.u9ceshen.zView.ZView_Act_Comm_Title;

/**
 * Fragment的基类,自带MVP的实例化
 *
 * @param <V> view
 * @param <T> presenter
 */
public abstract class Base_Fragment<V, T extends Base_Presenter<V>> extends Fragment {
    protected Lis_Act_ParaSet10_BtClick listener;//宿主Activity的按钮点击监听
    protected int mButtonEnableColor;            //按钮可用时的颜色,随主题变化
    protected T mPresenter;                      //Fragment自带的Presenter实例

    /**
     * 创建时注册到Frag_Manager
     *
     * @param savedInstanceState 控件记忆
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Frag_Manager.getInstance().addFragment(this);
    }

    /**
     * UI加载完毕,并且已经启动完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement Lis_Act_ParaSet10_BtClick, otherwise this cast throws.
        listener = (Lis_Act_ParaSet10_BtClick) getActivity();
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);

        //白色主题下按钮使用黑色,其他主题使用白色
        int theme = PreferenceHelper.getTheme(getActivity());
        if (theme == R.style.AppTheme_White) {
            mButtonEnableColor = Color.BLACK;
        } else {
            mButtonEnableColor = Color.WHITE;
        }

        initView();
    }

    /**
     * Looks inside this fragment's root view, so it works only once onCreateView has returned a
     * view, as it has by the time initView runs.
     */
    protected View findViewById(int resID) {
        return getView().findViewById(resID);
    }


    /**
     * The fragment's layout must contain a ZView_Act_Comm_Title with that id.
     */
    protected void setSettingTitle(String title) {
        // 布局文件中标题控件的id 为 zview_act_comm_title
        ZView_Act_Comm_Title titleView = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        titleView.initTitle(title, false, null);
    }


    protected abstract T createPresenter();

    protected abstract void initView();

    /**
     * UI卸载，Presenter解除与View的绑定
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // onDestory runs while the view is still attached; detachView then clears the weak
        // reference.
        mPresenter.onDestory();
        mPresenter.detachView();
    }
}
