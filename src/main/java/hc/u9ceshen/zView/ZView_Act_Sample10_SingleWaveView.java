/*
 * Draws one sampled waveform, taken from a list of Bean_SampleDataOp, into an off-screen bitmap
 * along with a centre baseline, an AMP bar at the right edge, a vertical cursor at
 * Bean_LFDataOp.sonicTimeSite, a short marker at sonicAmplitudeSite and optional dashed threshold
 * lines. setPointsAndDrawType supplies the data: m_Position selects the entry, m_nCMoveWaveDisX is
 * the first sample drawn and m_fDensityZLY is the vertical zoom. Six worker threads each loop
 * while their flag is set, posting one message code to UpdateUIHandler. On the UI thread, the
 * handler shifts the cursor, the window or the zoom, writes positions back to Bean_LFDataOp and
 * calls the listener's update. Touches go through a GestureDetector: a tap moves the cursor when
 * m_isCj is false, and when m_isCj is true a scroll changes the AMP (vertical drag) or the AD
 * delay (horizontal drag) in Bean_SocketDataOp. The cancel methods only clear a flag, so each loop
 * ends at its next check.
 */
package hc.u9ceshen.zView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SampleDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.listener.Lis_Act_Sample10_SASiteChg;
import hc.u9ceshen.math.AMath_LF;
import hc.u9ceshen.util.AutoDimens;
import hc.u9ceshen.util.ThreadSleep;

import java.util.List;

/**
 * Covers the allocations made inside onDraw and the non-static inner Handler class.
 */
@SuppressLint({"DrawAllocation", "HandlerLeak"})
public class ZView_Act_Sample10_SingleWaveView extends View implements GestureDetector.OnGestureListener {

    // Message codes posted by the worker threads and dispatched by UpdateUIHandler; each thread
    // class posts exactly one of these six codes.
    private static final int UPDATE_CURSOR_YOUYI = 0;
    private static final int UPDATE_CURSOR_ZUOYI = 1;
    private static final int UPDATE_CURSOR_ZUOYI_WAVE = 2;
    private static final int UPDATE_CURSOR_YOUYI_WAVE = 3;
    private static final int UPDATE_FANGDA_WAVE = 4;
    private static final int UPDATE_SUOXIAO_WAVE = 5;

    // Vertical gesture offset at the last applied AMP change; onDown resets it so each gesture is
    // measured from its own start.
    private float fOldScrollDistanceY;
    // Total displacement from the first to the current scroll event, used to pick AMP or delay
    // adjustment.
    private float mfScrollDistanceX;
    private float mfScrollDistanceY;
    // Sample count of the selected entry, set in drawGraph and used by the handler to bound window
    // shifts.
    private int m_listXSize;
    // Pixels per sample, pixels per amplitude unit (height / 1024 times zoom), and AMP units per
    // dragged pixel (30 / height).
    private float m_fDensityX, m_fDensityY, m_fScrollDensityY;
    private Context m_appContext;
    private float mfWidth = 0.0f;
    private float mfHeight = 0.0f;
    // Every frame is drawn into this bitmap through m_curCanvas, then copied to the screen; it is
    // recycled and nulled on detach.
    Bitmap cacheBitmap = null;
    private Paint Tpaint = null;
    private Canvas m_curCanvas = new Canvas();
    // The caller's list reference is stored as given; drawGraph reads m_ListX and m_ListY of the
    // selected entry.
    private List<Bean_SampleDataOp> m_PointsList = null;
    // Index of the entry that is drawn and whose measure point seeds the window start.
    private int m_Position = 0;
    // Loop flags read by the worker threads; clearing one lets its thread fall out of its loop.
    private boolean m_bZuoWave = false;
    private boolean m_bYouWave = false;
    private boolean m_bZuo = false;
    private boolean m_bYou = false;
    // Mode flag from setCursorFlag: when false, taps and cursor/zoom messages act; when true,
    // those are ignored and scrolls adjust AMP or delay instead.
    private boolean m_isCj = false;
    private UpdateUIHandler m_UpdateUIHandler = null;

    private GestureDetector mGestureDetector = null;
    private FangDaThread mFangDa = null;
    private SuoXiaoThread mSuoXiao = null;
    private MoveLeftThread mMoveLeft = null;
    private MoveRightThread mMoveRight = null;
    private MoveLeftWaveThread mMoveLeftWave = null;
    private MoveRightWaveThread mMoveRightWave = null;

    private boolean m_bFangDaWave = false;
    private boolean m_bSuoXiaoWave = false;
    // 临时绘制内容 波形宽度 需要绘制的点的个数
    private static int m_DrawWaveLength = Const_SampleParam.DATA_LENTH[0];

    // AD delay computed during a horizontal scroll before it is written back.
    private int m_nMoveDisX = 0;
    // Vertical zoom factor, reset to 1.0 by setfDensityZLY and stepped by 0.2 inside roughly
    // 0.2..2.0.
    private float m_fDensityZLY = 1.0f;
    private Base_App AppDatPara = null;
    // Cursor x position in pixels, relative to the left edge of the current window.
    private float m_fCMoveDisX = 0;
    // Index of the first drawn sample; it is subtracted from x values so the window starts at the
    // left edge.
    private int m_nCMoveWaveDisX = 0;
    private float m_distanceX = 0.0f;
    private float m_distanceY = 0.0f;
    private short m_sAmp = 0;

    Lis_Act_Sample10_SASiteChg m_listener = null;
    // Dash pattern of 6 on and 8 off for the threshold lines; m_Path50 has a zero gap, so it
    // restores effectively solid strokes.
    PathEffect m_Path52 = new DashPathEffect(new float[]{6, 8}, 1);
    PathEffect m_Path50 = new DashPathEffect(new float[]{5, 0}, 0);

    // Width of the AMP bar, derived as width / 120 in DrawAmp.
    private float mfAmpWidth = 0.0f;
    // Copy of sonicAmplitudeSite, checked against the sample count before the marker is drawn.
    private int m_nSASite = 0;

    public ZView_Act_Sample10_SingleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_appContext = context;
        // The detector is created once; with long press disabled, a held press still ends as a tap
        // or a scroll.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(m_appContext, this);
            mGestureDetector.setIsLongpressEnabled(false);
        }
        initSingleWaveViewHandler();
    }

    // The no-argument Handler binds to the looper of the thread that builds the view, so its
    // messages run there.
    public void initSingleWaveViewHandler() {
        if (m_UpdateUIHandler == null) {
            m_UpdateUIHandler = new UpdateUIHandler();
        }
    }

    // Only the first listener is kept; later calls are ignored while one is set.
    public void nSASiteChangeListener(Lis_Act_Sample10_SASiteChg listener) {
        if (m_listener == null) {
            m_listener = listener;
        }
    }

    // Resets zoom to 1.0 and starts the window at the selected entry's measure point, truncated to
    // int (12.7 gives 12), before redrawing.
    public void setPointsAndDrawType(List<Bean_SampleDataOp> PointsList) {
        m_PointsList = PointsList;
        setfDensityZLY();
        if ((m_PointsList != null) && (m_PointsList.size() > 0)) {
            m_nCMoveWaveDisX = (int) m_PointsList.get(m_Position).fMeasurePointSite;
        }
        // GetThemeColor reads nTheme from this application object, so it must be set before any
        // draw that has data; setting it here covers that, since drawGraph returns early without
        // data.
        if (AppDatPara == null) {
            AppDatPara = (Base_App) m_appContext.getApplicationContext();
        }
        invalidate();
    }

    /**
     *  设置 AMP 值并重绘
     * @param sAmp AMP 值
     */
    public void setsAmp(short sAmp) {
        // DrawAmp reloads m_sAmp from Bean_SocketDataOp on every draw that has data, so this value
        // is replaced before it is shown.
        m_sAmp = sAmp;
        invalidate();
    }


    @Override
    public void onDetachedFromWindow() {
        // Clearing the flags lets every worker loop exit; pending messages are dropped and the
        // handler is nulled, which the loops check before posting.
        m_bZuoWave = false;
        m_bYouWave = false;
        m_bZuo = false;
        m_bYou = false;
        m_bFangDaWave = false;
        m_bSuoXiaoWave = false;
        if (m_UpdateUIHandler != null) {
            m_UpdateUIHandler.removeMessages(UPDATE_CURSOR_ZUOYI_WAVE);
            m_UpdateUIHandler.removeMessages(UPDATE_CURSOR_YOUYI_WAVE);
            m_UpdateUIHandler.removeMessages(UPDATE_CURSOR_YOUYI);
            m_UpdateUIHandler.removeMessages(UPDATE_CURSOR_ZUOYI);
            m_UpdateUIHandler.removeMessages(UPDATE_FANGDA_WAVE);
            m_UpdateUIHandler.removeMessages(UPDATE_SUOXIAO_WAVE);
            m_UpdateUIHandler = null;
        }
        // The bitmap is released only if not yet recycled; the field is nulled in that branch so
        // onDraw would create a new one.
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
            }
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Size is read on every draw, but the bitmap is only created while it is null, so it keeps
        // the size of the draw that created it.
        mfWidth = getWidth();
        mfHeight = getHeight();
        if (m_curCanvas == null) {
            m_curCanvas = new Canvas();
        }
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap((int) mfWidth, (int) mfHeight, Bitmap.Config.ARGB_8888);
            m_curCanvas.setBitmap(cacheBitmap);
        }
        // Clears the cached bitmap to transparent so the previous frame does not remain; the
        // background is painted on the real canvas instead.
        m_curCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.parseColor("#F2F2F2"));
        if (Tpaint == null) {
            Tpaint = new Paint();
        }
        Tpaint.setColor(Color.rgb(180, 180, 180));
        // The centre line is the zero-amplitude baseline that every sample and threshold is offset
        // from.
        m_curCanvas.drawLine(0, mfHeight / 2, mfWidth, mfHeight / 2, Tpaint);
        // A full-height drag changes AMP by 30; for example, a height of 600 gives 0.05 per pixel.
        m_fScrollDensityY = 30.0f / getHeight();
        drawGraph(m_curCanvas);

        // Draw：前置转换信号 阈值线
        if (!Base_App.getInstance().g_t0Flag && AMath_LF.getInstance().nYuZhi != 0){
            Tpaint.setStyle(Paint.Style.STROKE);
            Tpaint.setStrokeWidth(1f);
            Tpaint.setColor(Color.rgb(150, 150, 150));
            Tpaint.setAntiAlias(false);
// Dashed lines = Broken line = Dotted line
            Path plusYuZhiPath = new Path();
            plusYuZhiPath.moveTo(0,mfHeight/2 + AMath_LF.getInstance().nYuZhi * m_fDensityY);
            plusYuZhiPath.lineTo(getWidth(),mfHeight/2 + AMath_LF.getInstance().nYuZhi * m_fDensityY);
            // The paint is shared, and SetPaint does not touch the path effect, so the solid
            // effect must be restored after the dashed lines.
            Tpaint.setPathEffect(m_Path52);
            m_curCanvas.drawPath(plusYuZhiPath, Tpaint);
            //A row of dotted line x 2
            Path minusYuZhiPath = new Path();
            minusYuZhiPath.moveTo(0,mfHeight/2 - AMath_LF.getInstance().nYuZhi * m_fDensityY);
            minusYuZhiPath.lineTo(getWidth(),mfHeight/2 - AMath_LF.getInstance().nYuZhi * m_fDensityY);
            m_curCanvas.drawPath(minusYuZhiPath,Tpaint);
            //Return to normal solid line
            Tpaint.setPathEffect(m_Path50);
        }

        // Composites the cached frame over the background painted above.
        canvas.drawBitmap(cacheBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));
        super.onDraw(canvas);
    }

    private void drawGraph(Canvas mCanvas){
        // Without data, the AMP bar, cursor and waveform are all skipped; only the baseline and
        // thresholds are drawn.
        if (m_PointsList == null || m_PointsList.size() == 0) {
            return;
        }
        // Stroke widths scale with height: the waveform uses height / 220 and the cursor and
        // marker use height / 120.
        final float fWaveSize = mfHeight / 220.0f;
        final float fWaveSizeGreen = mfHeight / 120f;
        m_listXSize = m_PointsList.get(m_Position).m_ListX.size();
        // Caps the window length at the sample count so the segment loop stays inside the lists.
        if (m_DrawWaveLength > m_listXSize) {
            m_DrawWaveLength = m_listXSize;
        }
        List<Float> m_Listx = m_PointsList.get(m_Position).m_ListX;
        List<Float> m_Listy = m_PointsList.get(m_Position).m_ListY;
        // Example: a width of 1000 with a length of 500 gives 2 px per sample; a height of 1024 at
        // zoom 1 gives 1 px per amplitude unit.
        m_fDensityX = mfWidth / (float) m_DrawWaveLength;
        m_fDensityY = mfHeight / 1024.0f * m_fDensityZLY;
        // AMP bar and cursor are drawn first, so the waveform lies on top of them.
        DrawAmp();
        DrawCursor(fWaveSizeGreen);
        // Each segment between consecutive samples needs four floats; 500 samples give 499
        // segments and 1996 floats.
        float[] m_arr = new float[(m_DrawWaveLength - 1) * 4];
        int nAddr = 0;
        // Reads samples from m_nCMoveWaveDisX to m_nCMoveWaveDisX + length − 1, which requires the
        // start plus the length to be at most the sample count.
        for (int i = m_nCMoveWaveDisX; i < (m_DrawWaveLength - 1 + m_nCMoveWaveDisX); i++) {
            // x uses the stored m_ListX value minus the window start; y grows downward from the
            // centre as sample values increase.
            m_arr[nAddr] = (m_Listx.get(i) - m_nCMoveWaveDisX) * m_fDensityX;
            m_arr[nAddr + 1] = m_Listy.get(i) * m_fDensityY + mfHeight / 2.0f;
            m_arr[nAddr + 2] = (m_Listx.get(i + 1) - m_nCMoveWaveDisX) * m_fDensityX;
            m_arr[nAddr + 3] = m_Listy.get(i + 1) * m_fDensityY + mfHeight / 2.0f;
            nAddr += 4;
        }
        // The theme colour and width are applied last because DrawCursor left the paint in its
        // marker colour.
        GetThemeColor(fWaveSize);
        mCanvas.drawLines(m_arr, Tpaint);
    }

    // Draw: AMP level bar on the right edge
    private void DrawAmp() {
        m_sAmp = Bean_SocketDataOp.getInstance().getAMP();
        // Maps AMP linearly from nMinAmp..nMaxAmp onto 0..height; for example, with min 0, max
        // 100, AMP 50 and height 600, the bar is 300 px tall from the bottom.
        float fAmpBiLi = ((m_sAmp - Base_App.nMinAmp) * mfHeight / (Base_App.nMaxAmp - Base_App.nMinAmp));
        mfAmpWidth = mfWidth / 120.0f;
        SetPaint(Tpaint, Paint.Style.FILL, mfAmpWidth, Color.parseColor("#44C102"), 0);
        // Centring the stroke at width − bar/2 keeps its full width inside the view.
        m_curCanvas.drawLine(mfWidth - mfAmpWidth / 2, mfHeight, mfWidth - mfAmpWidth / 2, mfHeight - fAmpBiLi, Tpaint);
    }

    private void GetThemeColor(float fWaveSize) {
        if (AppDatPara.nTheme == R.style.AppTheme_White) {
            SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.BLACK, 0);
        } else {
            Tpaint.setColor(Color.WHITE);
            SetPaint(Tpaint, Paint.Style.FILL, fWaveSize, Color.WHITE, 0);
        }
    }

    // Mutates and returns the given paint; a textSize of 0 leaves the text size untouched, and
    // other values are scaled through AutoDimens.
    public Paint SetPaint(Paint Tpaint, Paint.Style fillOrStroke, float size, int iColor, float textSize) {
        Tpaint.setStyle(fillOrStroke);
        Tpaint.setStrokeWidth(size);
        Tpaint.setColor(iColor);
        Tpaint.setDither(true);
        Tpaint.setAntiAlias(true);
        if (textSize != 0) {
            Tpaint.setTextSize(AutoDimens.getInstance(AppDatPara).applyDimension(textSize));
        }
        return Tpaint;
    }

    private void DrawCursor(float fWaveSizeGreen) {
        // Cursor x = (sonicTimeSite − window start) × px per sample; for example, site 150, start
        // 100 and 2 px give 100 px.
        m_fCMoveDisX = (Bean_LFDataOp.getInstance().sonicTimeSite - m_nCMoveWaveDisX) * m_fDensityX;
        // A cursor at or left of the window start is not drawn, and the amplitude marker is
        // skipped with it.
        if (m_fCMoveDisX > 0) {
            SetPaint(Tpaint, Paint.Style.FILL, fWaveSizeGreen, Color.parseColor("#C60505"), 0);
            // The cursor spans the middle three fifths of the height.
            m_curCanvas.drawLine(m_fCMoveDisX, mfHeight / 5.0f, m_fCMoveDisX, mfHeight - mfHeight / 5.0f, Tpaint);

            m_nSASite = Bean_LFDataOp.getInstance().sonicAmplitudeSite;

            // The marker is a 100 px horizontal line centred on the sample at sonicAmplitudeSite,
            // drawn only when that index exists in the list.
            if (m_nSASite >= 0 && m_nSASite < m_PointsList.get(m_Position).m_ListX.size()) {
                Float fSASite_x = (m_PointsList.get(m_Position).m_ListX.get(m_nSASite) - m_nCMoveWaveDisX) * m_fDensityX;
                Float fSASite_y = m_PointsList.get(m_Position).m_ListY.get(m_nSASite) * m_fDensityY + mfHeight / 2.0f;
                SetPaint(Tpaint, Paint.Style.FILL, fWaveSizeGreen, Color.parseColor("#064ECC"), 0);
                m_curCanvas.drawLine(fSASite_x - 50f, fSASite_y, fSASite_x + 50f, fSASite_y, Tpaint);
            }
        }
    }


    // Each thread class below repeats the same loop: while its flag is set, it calls ThreadSleep
    // with 300 and then posts its one code, if the handler still exists.
    class MoveLeftWaveThread extends Thread {
        @Override
        public void run() {
            while (m_bZuoWave) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_ZUOYI_WAVE);
                }
            }
            super.run();

        }
    }

    class MoveRightWaveThread extends Thread {
        @Override
        public void run() {
            while (m_bYouWave) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_YOUYI_WAVE);
                }
            }
            super.run();

        }
    }

    // The flag is set before the alive check, so a running thread just keeps looping; a new thread
    // is started only when none is alive.
    public void startLeftMoveWaveThread() {
        m_bZuoWave = true;
        if (mMoveLeftWave == null || !mMoveLeftWave.isAlive()) {
            mMoveLeftWave = new MoveLeftWaveThread();
            mMoveLeftWave.start();
        }
    }

    public void cancelLeftMoveWaveThread() {
        m_bZuoWave = false;
    }

    // Same pattern as the left wave start, for the UPDATE_CURSOR_YOUYI_WAVE code.
    public void startRightMoveWaveThread() {
        m_bYouWave = true;
        if (mMoveRightWave == null || !mMoveRightWave.isAlive()) {
            mMoveRightWave = new MoveRightWaveThread();
            mMoveRightWave.start();
        }
    }

    public void cancelRightMoveWaveThread() {
        m_bYouWave = false;
    }

    class MoveRightThread extends Thread {
        @Override
        public void run() {
            while (m_bYou) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_YOUYI);
                }
            }
            super.run();
        }
    }

    // Starts or keeps the loop posting UPDATE_CURSOR_YOUYI, which steps the cursor right.
    public void startRightMoveThread() {
        m_bYou = true;
        if (mMoveRight == null || !mMoveRight.isAlive()) {
            mMoveRight = new MoveRightThread();
            mMoveRight.start();
        }
    }

    public void cancelRightMoveThread() {
        m_bYou = false;
    }

    class MoveLeftThread extends Thread {
        @Override
        public void run() {
            while (m_bZuo) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_CURSOR_ZUOYI);
                }
            }
            super.run();
        }
    }

    // Starts or keeps the loop posting UPDATE_CURSOR_ZUOYI, which steps the cursor left.
    public void startLeftMoveThread() {
        m_bZuo = true;
        if (mMoveLeft == null || !mMoveLeft.isAlive()) {
            mMoveLeft = new MoveLeftThread();
            mMoveLeft.start();
        }
    }

    public void cancelLeftMoveThread() {
        m_bZuo = false;
    }

    public void cancelFangDaThread() {
        m_bFangDaWave = false;
    }

    class FangDaThread extends Thread {
        @Override
        public void run() {
            while (m_bFangDaWave) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_FANGDA_WAVE);
                }
            }
            super.run();
        }
    }

    // Starts or keeps the loop posting UPDATE_FANGDA_WAVE, which raises the zoom.
    public void startFangDaThread() {
        m_bFangDaWave = true;
        if (mFangDa == null || !mFangDa.isAlive()) {
            mFangDa = new FangDaThread();
            mFangDa.start();
        }
    }

    public void cancelSuoXiaoThread() {
        m_bSuoXiaoWave = false;
    }

    class SuoXiaoThread extends Thread {
        @Override
        public void run() {
            while (m_bSuoXiaoWave) {
                ThreadSleep.getInstance().setSleepTime(300);
                if (m_UpdateUIHandler != null) {
                    m_UpdateUIHandler.sendEmptyMessage(UPDATE_SUOXIAO_WAVE);
                }
            }
            super.run();
        }
    }

    // Starts or keeps the loop posting UPDATE_SUOXIAO_WAVE, which lowers the zoom.
    public void startSuoXiaoThread() {
        m_bSuoXiaoWave = true;
        if (mSuoXiao == null || !mSuoXiao.isAlive()) {
            mSuoXiao = new SuoXiaoThread();
            mSuoXiao.start();
        }
    }

    class UpdateUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CURSOR_YOUYI:
                    if (!m_isCj) {
                        // Steps one sample width right; for example, a width of 1000 and a length
                        // of 500 give 2 px steps. At or past the width, the cursor is pinned to
                        // the width and initSysMedia is called.
                        if (m_fCMoveDisX < mfWidth) {
                            m_fCMoveDisX += mfWidth / (float) m_DrawWaveLength;
                        } else {
                            m_fCMoveDisX = mfWidth;
                            Base_App.getInstance().initSysMedia();
                        }
                        updateSonicTimeSite();
                    }
                    break;
                case UPDATE_CURSOR_ZUOYI:
                    if (!m_isCj) {
                        // Below 1 px, the cursor is clamped to 0 and initSysMedia is called
                        // instead of stepping.
                        if (m_fCMoveDisX < 1) {
                            m_fCMoveDisX = 0;
                            Base_App.getInstance().initSysMedia();
                        } else {
                            m_fCMoveDisX -= mfWidth / (float) m_DrawWaveLength;
                        }
                        updateSonicTimeSite();
                    }
                    break;

                case UPDATE_CURSOR_ZUOYI_WAVE:
                    // Advances the window by 6 samples only while start + length + 6 stays below
                    // the sample count; with 1000 samples and length 500, start 490 becomes 496,
                    // and then it stops.
                    if ((m_nCMoveWaveDisX + m_DrawWaveLength + 6) < m_listXSize) {
                        m_nCMoveWaveDisX += 6;
                    } else {
                        Base_App.getInstance().initSysMedia();
                    }
                    // The window start is published as measurePointSite even when it did not move.
                    Bean_LFDataOp.getInstance().measurePointSite = m_nCMoveWaveDisX;
                    invalidate();
                    if (m_listener != null) {
                        m_listener.update();
                    }
                    break;

                case UPDATE_CURSOR_YOUYI_WAVE:
                    // Moves the window back 6 samples, never below 0; being already at 0 calls
                    // initSysMedia.
                    if (m_nCMoveWaveDisX <= 0) {
                        m_nCMoveWaveDisX = 0;
                        Base_App.getInstance().initSysMedia();
                    } else {
                        m_nCMoveWaveDisX = Math.max(0, m_nCMoveWaveDisX - 6);
                    }
                    Bean_LFDataOp.getInstance().measurePointSite = m_nCMoveWaveDisX;
                    invalidate();
                    if (m_listener != null) {
                        m_listener.update();
                    }
                    break;

                case UPDATE_FANGDA_WAVE:
                    if (!m_isCj) {
                        // Adds 0.2 while the zoom is in [0.2, 2.0); any other value is set to 2.0.
                        if (m_fDensityZLY >= 0.2f && m_fDensityZLY < 2.0f) {
                            m_fDensityZLY += 0.2f;
                        } else {
                            m_fDensityZLY = 2.0f;
                        }
                        invalidate();
                    }
                    break;

                case UPDATE_SUOXIAO_WAVE:
                    if (!m_isCj) {
                        // At or below 0.2 the zoom is pinned to 0.2; values in (0.4, 2.0] drop by
                        // 0.2, and values in (0.2, 0.4] stay unchanged.
                        if (m_fDensityZLY <= 0.2f) {
                            m_fDensityZLY = 0.2f;
                        } else if (m_fDensityZLY > 0.4f && m_fDensityZLY <= 2.0f) {
                            m_fDensityZLY -= 0.2f;
                        }
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public void updateSonicTimeSite() {
        // Converts the cursor pixel back to a sample index, truncated to short; for example,
        // length 500, x 200, width 1000 and start 100 give 200.
        Bean_LFDataOp.getInstance().sonicTimeSite = (short) (m_DrawWaveLength * m_fCMoveDisX / mfWidth + m_nCMoveWaveDisX);
        invalidate();
        if (m_listener != null) {
            m_listener.update();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore touches while the head search is running
        if (Base_App.getInstance().m_bFindHead) {
            // While the head search flag is set, the detector never sees the event.
            return false;
        }
        // The superclass handles default view behaviour; the detector's result decides whether the
        // event is consumed.
        super.onTouchEvent(event);
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here is what makes the detector deliver the rest of the gesture.
        m_distanceX = 0;
        fOldScrollDistanceY = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // ShowBianJi is called on every tap; only cursor mode also moves the cursor to the tap
        // position.
        if (m_listener != null) {
            m_listener.ShowBianJi();
        }
        if (!m_isCj) {
            m_fCMoveDisX = e.getX();
            Bean_LFDataOp.getInstance().sonicTimeSite = (short) (m_DrawWaveLength * m_fCMoveDisX / mfWidth + m_nCMoveWaveDisX);
            if (m_listener != null) {
                m_listener.update();
            }
            invalidate();
        }
        m_distanceX = 0;
        m_distanceY = 0;
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (m_isCj) {
            // Displacement from the gesture start decides the action: mostly vertical adjusts AMP,
            // otherwise the delay.
            mfScrollDistanceX = e2.getX() - e1.getX() ;
            mfScrollDistanceY = e2.getY() - e1.getY() ;
            if (Math.abs(mfScrollDistanceX) < Math.abs(mfScrollDistanceY)) {
                short sAmp = Bean_SocketDataOp.getInstance().getAMP();
                // Uses only the movement since the last applied change; dragging down lowers AMP.
                // With height 600, a 20 px drag down gives 20 × 0.05 = 1, so 50 becomes 49.
                float fScrollZhengYi = (mfScrollDistanceY - fOldScrollDistanceY) * m_fScrollDensityY;
                // Only when |AMP| > 1 is a change applied and the reference offset advanced;
                // otherwise AMP is written back unchanged.
                if (Math.abs(sAmp) > 1) {
                    fOldScrollDistanceY = mfScrollDistanceY;
                    // Results within nMinAmp+1..nMaxAmp are applied; above that they become
                    // nMaxAmp, and below nMinAmp+1 they become nMinAmp.
                    if (((sAmp - fScrollZhengYi) <= Base_App.nMaxAmp) && ((sAmp - fScrollZhengYi) >= Base_App.nMinAmp + 1)) {
                        sAmp = (short) (sAmp - fScrollZhengYi);
                    } else if ((sAmp - fScrollZhengYi) > Base_App.nMaxAmp) {
                        sAmp = (short) Base_App.nMaxAmp;
                    } else if ((Bean_SocketDataOp.getInstance().getAMP() - fScrollZhengYi) < Base_App.nMinAmp + 1) {
                        sAmp = (short) Base_App.nMinAmp;
                    }
                }
                Bean_SocketDataOp.getInstance().setAMP(sAmp);
            } else {
                // Slide the waveform left and right
                m_distanceX = distanceX;
                // distanceX is the detector's step since the previous scroll event; the shift
                // equals the period table entry × 1024 × distanceX / width, truncated to short. An
                // entry of 1, width 1000 and 10 px give 10.
                m_nMoveDisX = Bean_SocketDataOp.getInstance().getAdDelay();
                m_nMoveDisX += (short) (Float.valueOf(Const_SampleParam.SAMPLE_PERIOD_ARRAY[Bean_SocketDataOp.getInstance().getPeriod()]) * 1024.0f
                                * m_distanceX / mfWidth);

                // Below 0 clamps to 0. Above 9999 the delay is set to 10000. Both cases call
                // initSysMedia.
                if (m_nMoveDisX < 0) {
                    m_nMoveDisX = 0;
                    Base_App.getInstance().initSysMedia();
                }else if (m_nMoveDisX > 9999) {
                    m_nMoveDisX = 10000;
                    Base_App.getInstance().initSysMedia();
                }
                // Writes the clamped delay back to Bean_SocketDataOp.
                Bean_SocketDataOp.getInstance().setAdDelay(m_nMoveDisX);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves flings unhandled; only taps and scrolls act.
        return false;
    }

    public void setfDensityZLY() {
        // Called when new data arrives and when the mode changes, so each starts at zoom 1.0.
        m_fDensityZLY = 1.0f;
    }

    public void setCursorFlag(boolean mbCj) {
        // Switching mode resets the zoom and redraws, so the previous mode's zoom does not carry
        // over.
        m_isCj = mbCj;
        setfDensityZLY();
        invalidate();
    }

}
