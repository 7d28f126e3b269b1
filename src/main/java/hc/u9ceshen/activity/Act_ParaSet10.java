/*
 * Hosts a parameter-setting screen that swaps between a main settings fragment, a network fragment
 * and a senior fragment inside a single container. The main fragment is added during onCreate, and
 * the show callbacks go through addOrShowFragment, which hides whatever currentFragment holds and
 * adds or shows the target. currentFragment is the shared state that decides what gets hidden. The
 * network and senior fragments are dropped each time the main fragment is shown again, so they are
 * rebuilt on next use. onComplete ends the screen and returns its flag as the activity result.
 */
package hc.u9ceshen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_Activity;
import hc.u9ceshen.fragment.Frag_Manager;
import hc.u9ceshen.fragment.Frag_ParaSet10;
import hc.u9ceshen.fragment.Frag_ParaSet10_Net;
import hc.u9ceshen.fragment.Frag_ParaSet10_Senior;
import hc.u9ceshen.listener.Lis_Act_ParaSet10_BtClick;
import hc.u9ceshen.persenter.Per_Act_ParaSet10;

public class Act_ParaSet10 extends Base_Activity<Act_ParaSet10, Per_Act_ParaSet10> implements Lis_Act_ParaSet10_BtClick {
    private boolean hasData;
    private boolean isCreateNewButtonClicked = false;

        private Fragment mSettingFragment;

        private Fragment mNetWorkSettingFragment;

        private Fragment mT0Fragment;

        private Fragment mSeniorSettingFragment;

    private Fragment currentFragment;

    public boolean mbGaoJiSetYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate. Otherwise the FragmentManager restores the saved
        // fragments, and initView then adds a second settings fragment on top of the restored one.
        restartCleanFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paraset10);
        // This value is passed to both the settings fragment and the senior fragment when they are
        // created, so it has to be read before initView.
        hasData = getIntent().getBooleanExtra("hasData", false);
        initView();
    }

    @Override
    protected Per_Act_ParaSet10 createPresenter() {
        return new Per_Act_ParaSet10();
    }

    public void restartCleanFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }

    private void initView() {
        if(mSettingFragment==null)
            mSettingFragment = Frag_ParaSet10.newInstance(hasData);

        // currentFragment is only set here when the add happens, and addOrShowFragment later hides
        // that reference.
        if (!mSettingFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction().add(R.id.fragment_container, mSettingFragment)
                    .commit();
            currentFragment = mSettingFragment;
        }
    }

    @Override
    public void showSeniorSettingFragment(boolean isCreateNewButtonClicked) {
        // The flag is captured only when the fragment is built. While the instance exists, later
        // calls ignore a new value until showSettingFragment clears it.
        if (mSeniorSettingFragment == null)            mSeniorSettingFragment = Frag_ParaSet10_Senior.newInstance(isCreateNewButtonClicked, hasData);
        addOrShowFragment(mSeniorSettingFragment);
    }

    @Override
    public void showNetWorkSettingFragment() {
        if (mNetWorkSettingFragment == null)            mNetWorkSettingFragment = new Frag_ParaSet10_Net();
        addOrShowFragment(mNetWorkSettingFragment);
    }

    @Override
    public void showSettingFragment(boolean bGaoJiSetYes) {
        mbGaoJiSetYes = bGaoJiSetYes;
        // Removing these fragments and clearing their references makes the next
        // showNetWorkSettingFragment or showSeniorSettingFragment build new instances, so the
        // senior fragment is created with the latest flag.
        if (mNetWorkSettingFragment != null)            getSupportFragmentManager().beginTransaction().remove(mNetWorkSettingFragment).commit();
        if (mNetWorkSettingFragment != null)            mNetWorkSettingFragment = null;
        if (mSeniorSettingFragment != null)            getSupportFragmentManager().beginTransaction().remove(mSeniorSettingFragment).commit();
        if (mSeniorSettingFragment != null)            mSeniorSettingFragment = null;
        if (mSettingFragment == null)            mSettingFragment = Frag_ParaSet10.newInstance(hasData);
        addOrShowFragment(mSettingFragment);
    }

    private void addOrShowFragment(Fragment fragment) {
        // Returning early avoids a transaction that would hide and then re-show the same fragment.
        if (currentFragment == fragment) {
            return;
        }
        // A fragment not yet in the manager is added to the container; one that is already added,
        // hidden by an earlier switch, is only shown again.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(currentFragment)
                    .add(R.id.fragment_container, fragment)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(currentFragment)
                    .show(fragment)
                    .commit();
        }
        // Updated after the commit so the next switch hides this fragment.
        currentFragment = fragment;

    }



    @Override
    public void onComplete(int flag) {
    	  // Frag_Manager is exited before setResult and finish, so the flag reaches the caller as
    	  // the result code.
    	  Frag_Manager.getInstance().exit();
        setResult(flag);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
