/*
 * Base class for FragmentActivity screens paired with a presenter. onCreate runs in a fixed order:
 * fullscreen flags and no title bar; theme from the "nZhuTi" extra or saved preferences; theme
 * saved and applied; base layout set; presenter created and attached with this activity as its
 * view; screen width stored in Base_App; finally super.onCreate. onDestroy lets the presenter
 * release its resources and then detaches it. reload restarts the activity with its own intent, so
 * a newly saved theme takes effect.
 */
package hc.u9ceshen.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.util.PreferenceHelper;

public abstract class Base_Activity<V,T extends Base_Presenter<V>> extends FragmentActivity {

    protected Base_App application;
    protected T mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN  ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before any content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        application = (Base_App) getApplicationContext();

        //nZhuTi为-1时，主题从SharedPreferences获取；
        int nZhuTi = getIntent().getIntExtra("nZhuTi", -1);
        // 0 gives the white theme, 1 the black theme; any other value, including the default -1,
        // uses the theme stored in preferences.
        if (nZhuTi == 0) {
            application.nTheme = R.style.AppTheme_White;
        } else if (nZhuTi == 1) {
            application.nTheme = R.style.AppTheme_Black;

        } else {
            application.nTheme = PreferenceHelper.getTheme(this);
        }
        // Writing the theme back means later activities started without the extra open with the
        // same theme.
        PreferenceHelper.setTheme(this, application.nTheme);
        // The theme is applied before the base layout and super.onCreate, so the window takes it.
        setTheme(application.nTheme);
        super.setContentView(R.layout.act_base);

        mPresenter = createPresenter();
        // Unchecked cast: each subclass must itself implement V, or the presenter gets an object
        // of the wrong type.
        mPresenter.attachView((V) this);

        //获取手机的分辨率
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        application.nScreenWidth = wm.getDefaultDisplay().getWidth();// getWidth() 已棄用


        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    protected abstract T createPresenter();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current theme under the key "theme".
        outState.putInt("theme", application.nTheme);
    }


    /**
     * Finishes and restarts with the same intent; the zero transitions on both sides and
     * FLAG_ACTIVITY_NO_ANIMATION stop the swap from animating.
     */
    protected void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onDestory runs before detachView, so the presenter can still reach its view while it
        // cleans up.
        mPresenter.onDestory();
        //解绑V
        mPresenter.detachView();
    }

    protected int color = Color.rgb(192, 192, 192);
}
