/*
 * Draws a numeric keyboard whose OK, DEL, CANCEL, minus and point keys get custom images in place
 * of the default look. After the base class draws every key, onDraw walks the keys and, for each
 * of these five labels, picks the pressed or released image by the key's pressed flag. It then
 * paints that image over the key's rectangle through resetOKBtn. setContext must be called before
 * the first draw, because the images are loaded through the stored context.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hc.u8x_cesheng.R;

import java.util.List;

/**
 * 键盘视图
 * class
 */
public class ZView_Common_KeyboardView extends KeyboardView implements
        android.view.View.OnTouchListener {
    /**
     * Context used only to load drawables in resetOKBtn; it is set through setContext and is
     * separate from the view's own context.
     */
    private Context mContext;

    public ZView_Common_KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base keys are drawn first so that the images painted afterwards sit on top of them.
        super.onDraw(canvas);
        List<Keyboard.Key> keylist = getKeyboard().getKeys();
        for (Keyboard.Key key : keylist) {
            // Labels must match exactly and are case-sensitive; keys with any other label keep the
            // default look.
            if (key.label.equals("OK")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_ok_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_ok_up);
            }
            if (key.label.equals("DEL")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_del_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_del_up);
            }
            if (key.label.equals("CANCEL")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_back_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_back_up);
            }
            if (key.label.equals("-")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_minus_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_minus_up);
            }
            if (key.label.equals(".")) {
                if (key.pressed)
                    resetOKBtn(key, canvas, R.drawable.key_point_press);
                else
                    resetOKBtn(key, canvas, R.drawable.key_point_up);
            }
        }
    }

    // 在按键区域绘制指定图片
    private void resetOKBtn(Keyboard.Key mKey, Canvas mCanvas, int nResource) {
        Drawable npd = mContext.getResources().getDrawable(nResource);
        // Bounds cover the key's own rectangle; for example, a key at x=10, y=20 with width 100
        // and height 50 gives bounds (10, 20, 110, 70).
        npd.setBounds(mKey.x, mKey.y, mKey.x + mKey.width, mKey.y
                + mKey.height);
        npd.draw(mCanvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal key handling still runs.
        return false;
    }
}
