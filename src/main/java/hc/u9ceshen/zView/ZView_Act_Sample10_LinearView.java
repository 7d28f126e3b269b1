/*
 * Draws a line chart on a light grey background: axes with arrowheads and the labels "T" and "L",
 * then a red polyline for the uncrossing data and a polyline in a second color for the crossing
 * data. Callers pass in the lists through the two setters and use updateGapMax to choose which
 * series' gap the next draw refreshes; all three call invalidate, so the real work happens in
 * onDraw. onDraw lays out the axis points from the current view size, draws the axes, then places
 * sonicTime along X and measureDistance along Y. The gap and point-count fields persist between
 * draws, so the scale also depends on earlier draws.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.util.AutoDimens;
import hc.u9ceshen.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZView_Act_Sample10_LinearView extends View
{
    /**
     * Black anti-aliased stroke used for both axes and all four arrowhead strokes; its width and
     * the text size below are scaled through AutoDimens from the constructor's context.
     */
    private Paint mCoordinatePaint;
    private Paint mCoordinateTextPaint;

    // 坐标系起始点坐标
    private PointF coordinateStartPoint = new PointF();
    // 坐标系X轴结束点坐标
    private PointF coordinateEndXPoint = new PointF();
    // 坐标系Y轴结束点坐标
    private PointF coordinateEndYPoint = new PointF();
    // 坐标系X轴三角形顶部坐标
    private PointF coordinateXAxisTriangleTopPoint = new PointF();
    // 坐标系X轴三角形底部坐标
    private PointF coordinateXAxisTriangleBottomPoint = new PointF();
    // 坐标系Y轴三角形左侧坐标
    private PointF coordinateYAxisTriangleLeftPoint = new PointF();
    // 坐标系Y轴三角形右侧坐标
    private PointF coordinateYAxisTriangleRightPoint = new PointF();

    /**
     * Baseline anchors for the "T" label near the X axis end and the "L" label near the Y axis
     * end, computed by setSize.
     */
    private PointF coordinateXAxisTextPoint = new PointF();
    private PointF coordinateYAxisTextPoint = new PointF();

    // 获取点的移动增量
    private int mMeasureDistanceIncrement = SpUtils.getSpInt("measure_distance_increment");
    // 获取点的距离
    private int mMeasurePointDistance = SpUtils.getSpInt("measure_point_distance");

    /**
     * Red paint for the uncrossing polyline; the crossing paint below differs only in color, and
     * both use a fixed 2 px stroke.
     */
    private Paint mUnCrossingPaint;//未穿墙linear颜色
    private Paint mCrossingPaint;//穿墙linear颜色

    //未穿过墙linear数据
    private LinkedList<Bean_LFDataOp> mUnCrossingDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
    /**
     * Holds the caller's own list rather than a copy (see setCrossingDetectionCrackDataList), and
     * stays null until that setter receives a non-null list.
     */
    private LinkedList<Bean_LFDataOp> mCrossingDetectionCrackDataList;//可以穿过墙linear数据

    /**
     * Scratch lists refilled on every draw only so Collections.max can find each series' largest
     * sonicTime.
     */
    private List<Float> mUnCrossingSonicTimeList = new ArrayList<>();//保存互相关峰值未穿墙
    private List<Float> mCrossingSonicTimeList = new ArrayList<>();//保存互相关峰值穿墙峰值

    private List<Integer> mUnCrossingMeasurePointDistanceList = new ArrayList<>();//未穿墙测点间距
    private List<Integer> mCrossingMeasurePointDistanceList = new ArrayList<>();//穿墙测点间距

    // 最大值
    private int nMaxGap = 0;
    /**
     * Last gap computed for each series; they survive across draws, so a series keeps its old gap
     * until a draw runs with m_bIsCross pointing at it.
     */
    private int nunCrossMaxGap = 0;
    private int nCrossMaxGap = 0;
    private int nGap = 0;

    /**
     * Point counts for each series; the larger one decides whether the Y scale is halved.
     */
    private int nunCrossPointNum = 0;
    private int nCrossPointNum = 0;
    private int nPointNum = 0;

    /**
     * Chooses which series' gap and point count the next draw refreshes.
     */
    private boolean m_bIsCross;//如果是穿墙则为true

    /**
     * Every constructor stores the context before calling init, because init reads mContext
     * through AutoDimens.
     */
    public ZView_Act_Sample10_LinearView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ZView_Act_Sample10_LinearView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ZView_Act_Sample10_LinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        mCoordinatePaint = new Paint();
        mCoordinatePaint.setAntiAlias(true);
        mCoordinatePaint.setColor(Color.BLACK);
        mCoordinatePaint.setStrokeWidth(AutoDimens.getInstance(ZView_Act_Sample10_LinearView.this.mContext).applyDimension(3f));

        mCoordinateTextPaint = new Paint();
        mCoordinateTextPaint.setAntiAlias(true);
        mCoordinateTextPaint.setTextSize(AutoDimens.getInstance(ZView_Act_Sample10_LinearView.this.mContext).applyDimension(15f));
        mCoordinateTextPaint.setColor(Color.parseColor("#4A4A4A"));

        mUnCrossingPaint = new Paint();
        mUnCrossingPaint.setAntiAlias(true);
        mUnCrossingPaint.setColor(Color.RED);
        mUnCrossingPaint.setStrokeWidth(2);

        mCrossingPaint = new Paint();
        mCrossingPaint.setAntiAlias(true);
        mCrossingPaint.setColor(Color.parseColor("#0D6EDE"));
        mCrossingPaint.setStrokeWidth(2);
    }

    /**
     * Final, and assigned in every constructor before init runs.
     */
    final private Context mContext;

    /**
     * A null argument keeps the previous data. Otherwise the elements are copied into the view's
     * own list, so later changes to the caller's list are not drawn. The view is invalidated in
     * both cases.
     */
    public void setUnCrossingDetectionCrackDataMap(LinkedList<Bean_LFDataOp> unCrossingDetectionCrackDataList){
        if(unCrossingDetectionCrackDataList != null){
            mUnCrossingDetectionCrackDataList.clear();
            mUnCrossingDetectionCrackDataList.addAll(unCrossingDetectionCrackDataList);
        }
        invalidate();
    }

    /**
     * The caller's list is stored by reference, so later edits to it appear on the next draw.
     * Accepting it also resets the crossing gap to 0, which leaves the scale to the uncrossing gap
     * until a draw runs with m_bIsCross true.
     */
    public void setCrossingDetectionCrackDataList(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList){
        if(crossingDetectionCrackDataList != null){
            mCrossingDetectionCrackDataList = crossingDetectionCrackDataList;
            nCrossMaxGap = 0;
        }
        invalidate();
    }

    /**
     * Only records the flag and requests a redraw; the gap update itself happens in onDraw.
     */
    public void updateGapMax(boolean bIsCross) {
        m_bIsCross = bIsCross;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Derives every axis point from the current size using integer division. For a 400x300 view:
     * origin (20,285), X end (380,285), Y end (20,15), X arrowhead strokes to (374,280) and
     * (374,288), Y arrowhead strokes to (16,20) and (25,20), "T" at (360,270) and "L" at (40,30).
     */
    private void setSize(){
        int totalHeight = getHeight();
        int totalWidth = getWidth();

        coordinateStartPoint.set(
                totalWidth / 20,
                totalHeight - totalHeight / 20);

        coordinateEndXPoint.set(
                totalWidth - totalWidth / 20,
                totalHeight - totalHeight / 20);

        coordinateEndYPoint.set(
                totalWidth / 20,
                totalHeight / 20);

        coordinateXAxisTriangleTopPoint.set(
                totalWidth - totalWidth / 15,
                totalHeight - totalHeight / 15);

        coordinateXAxisTriangleBottomPoint.set(
                totalWidth - totalWidth / 15,
                totalHeight - totalHeight / 24);

        coordinateYAxisTriangleLeftPoint.set(
                totalWidth / 25,
                totalHeight / 15);

        coordinateYAxisTriangleRightPoint.set(
                totalWidth / 16,
                totalHeight / 15);

        coordinateXAxisTextPoint.set(
                totalWidth - totalWidth / 10,
                totalHeight - totalHeight / 10);
        coordinateYAxisTextPoint.set(
                totalWidth / 10,
                totalHeight / 10);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // Refreshed on each draw from the current uncrossing list, regardless of m_bIsCross.
        nunCrossPointNum = mUnCrossingDetectionCrackDataList.size();
        canvas.drawColor(Color.parseColor("#F2F2F2"));

        // setSize must run before drawCoordinateSystem and the scaling below, because both read
        // the points it sets.
        setSize();
        drawCoordinateSystem(canvas);

        float cosnicTime_UnCrossingMax = 0f;//互相关峰值最大值未穿墙
        float cosnicTime_CrossingMax = 0f;//互相关峰值最大值穿墙
        boolean isUnCrossingExits = false;//未穿墙
        boolean isCrossingExits = false;//穿墙

        if (mUnCrossingDetectionCrackDataList != null && mUnCrossingDetectionCrackDataList.size() > 0) {
            isUnCrossingExits = true;

            mUnCrossingSonicTimeList.clear();

            for (int i = 0; i < mUnCrossingDetectionCrackDataList.size(); i++) {
                mUnCrossingSonicTimeList.add(mUnCrossingDetectionCrackDataList.get(i).sonicTime);
            }
            if (mUnCrossingSonicTimeList.size() > 0) {
                cosnicTime_UnCrossingMax = Collections.max(mUnCrossingSonicTimeList);
            }
        }

        if (mCrossingDetectionCrackDataList != null && mCrossingDetectionCrackDataList.size() > 0) {
            isCrossingExits = true;

            mCrossingSonicTimeList.clear();

            for (int i = 0; i < mCrossingDetectionCrackDataList.size(); i++) {
                mCrossingSonicTimeList.add(mCrossingDetectionCrackDataList.get(i).sonicTime);
            }
            if (mCrossingSonicTimeList.size() > 0) {
                cosnicTime_CrossingMax = Collections.max(mCrossingSonicTimeList);
            }
        }
        // When neither series has a positive sonicTime, only the axes are drawn.
        if (cosnicTime_UnCrossingMax <= 0 && cosnicTime_CrossingMax <= 0) {
            return;
        }

        float temTime = 0f;
        // The X range is at least twice the uncrossing peak. Example: an uncrossing peak of 50
        // with a crossing peak of 80 gives 100, while a crossing peak of 120 gives 120.
        if (cosnicTime_CrossingMax > cosnicTime_UnCrossingMax * 2) {//如果穿墙峰值大于未穿墙峰值2倍，以穿墙进行刻度调整
            temTime = cosnicTime_CrossingMax;
        } else {
            temTime = cosnicTime_UnCrossingMax * 2;
        }

        if (isCrossingExits || isUnCrossingExits) {
            // Both polylines are drawn only when uncrossing data exists; crossing data on its own
            // still yields only the axes.
            if (mUnCrossingDetectionCrackDataList != null && mUnCrossingDetectionCrackDataList.size() > 0) {

                short nMin = Bean_LFInfoOp.getInstance().getMeasurePointDistance();
                short nIn = Bean_LFInfoOp.getInstance().getMeasuredDistanceIncrement();

                // The gap is the point distance plus 14 increments. For example, a distance of 10
                // and an increment of 5 give 80.
                nGap = ((nIn * 14) + nMin);

                if (m_bIsCross) {
                    nCrossMaxGap = nGap;
                    if (mCrossingDetectionCrackDataList != null) {
                        nCrossPointNum = mCrossingDetectionCrackDataList.size();
                    }
                } else {
                    nunCrossMaxGap = nGap;
                    nunCrossPointNum = mUnCrossingDetectionCrackDataList.size();
                }

                // Takes the larger of the two remembered gaps and the larger of the two point
                // counts, so the series share one Y scale.
                nMaxGap = nCrossMaxGap <= nunCrossMaxGap ? nunCrossMaxGap : nCrossMaxGap;
                nPointNum = nCrossPointNum <= nunCrossPointNum ? nunCrossPointNum : nCrossPointNum;

                // Pixels per unit of measureDistance. Example: a height of 300 and nMaxGap of 80
                // give 300/80*8/5 = 6, halved to 3 when either series has 7 or more points.
                float mYAxisRealityOffset = (float) getHeight() / nMaxGap * 8f / 5f;

                if (nPointNum >= 7) {
                    mYAxisRealityOffset /= 2;
                }

                // Pixels per unit of sonicTime. With a 360 px axis span and temTime 100, each unit
                // is 3.6 px.
                float mXAxisRealityOffset = (coordinateEndXPoint.x - coordinateStartPoint.x) / (temTime);

                if (mCrossingDetectionCrackDataList != null) {
                    // Joins consecutive points. A segment is skipped when either end has sonicTime
                    // <= 0, which splits the line there. Y is measured upward from the X axis by
                    // subtracting the scaled measureDistance.
                    for (int i = 0; i < mCrossingDetectionCrackDataList.size() - 1; i++) {
                        float start_x = coordinateStartPoint.x + mCrossingDetectionCrackDataList.get(i).sonicTime * mXAxisRealityOffset;
                        float start_y = coordinateStartPoint.y;

                        float stop_x = coordinateStartPoint.x + mCrossingDetectionCrackDataList.get(i + 1).sonicTime * mXAxisRealityOffset;
                        float stop_y = coordinateStartPoint.y;

                        if (mCrossingDetectionCrackDataList.get(i).sonicTime > 0 && mCrossingDetectionCrackDataList.get(i + 1).sonicTime > 0) {
                            canvas.drawLine(start_x, start_y - ((mCrossingDetectionCrackDataList.get(i).measureDistance) * mYAxisRealityOffset),
                                    stop_x, stop_y - ((mCrossingDetectionCrackDataList.get(i + 1).measureDistance) * mYAxisRealityOffset),
                                    mCrossingPaint);
                        }
                    }
                }

                // Same segment rule as the crossing loop; at least two points are needed to draw
                // anything.
                if (mUnCrossingDetectionCrackDataList != null && mUnCrossingDetectionCrackDataList.size() > 1) {
                    for (int i = 0; i < mUnCrossingDetectionCrackDataList.size() - 1; i++) {
                        float start_x = coordinateStartPoint.x + mUnCrossingDetectionCrackDataList.get(i).sonicTime * mXAxisRealityOffset;
                        float start_y = coordinateStartPoint.y;

                        float stop_x = coordinateStartPoint.x + mUnCrossingDetectionCrackDataList.get(i + 1).sonicTime * mXAxisRealityOffset;
                        float stop_y = coordinateStartPoint.y;

                        if (mUnCrossingDetectionCrackDataList.get(i).sonicTime > 0 && mUnCrossingDetectionCrackDataList.get(i + 1).sonicTime > 0) {
                            canvas.drawLine(start_x, start_y - ((mUnCrossingDetectionCrackDataList.get(i).measureDistance) * mYAxisRealityOffset),
                                    stop_x, stop_y - ((mUnCrossingDetectionCrackDataList.get(i + 1).measureDistance) * mYAxisRealityOffset),
                                    mUnCrossingPaint);
                        }
                    }
                }
            }
        }
    }


    /**
     * Uses the points from setSize, so it is only correct after setSize has run for the current
     * size.
     */
    private void drawCoordinateSystem(final Canvas canvas)
    {
        // 画坐标系X轴
        canvas.drawLine(
                coordinateStartPoint.x,
                coordinateStartPoint.y,
                coordinateEndXPoint.x,
                coordinateEndXPoint.y,
                mCoordinatePaint);
        // 画坐标系Y轴
        canvas.drawLine(
                coordinateStartPoint.x,
                coordinateStartPoint.y,
                coordinateEndYPoint.x,
                coordinateEndYPoint.y,
                mCoordinatePaint);
        // 画X轴箭头
        canvas.drawLine(
                coordinateEndXPoint.x,
                coordinateEndXPoint.y,
                coordinateXAxisTriangleTopPoint.x,
                coordinateXAxisTriangleTopPoint.y,
                mCoordinatePaint);
        canvas.drawLine(
                coordinateEndXPoint.x,
                coordinateEndXPoint.y,
                coordinateXAxisTriangleBottomPoint.x,
                coordinateXAxisTriangleBottomPoint.y,
                mCoordinatePaint);

        // 画Y轴箭头
        canvas.drawLine(
                coordinateEndYPoint.x,
                coordinateEndYPoint.y,
                coordinateYAxisTriangleLeftPoint.x,
                coordinateYAxisTriangleLeftPoint.y,
                mCoordinatePaint);
        canvas.drawLine(
                coordinateEndYPoint.x,
                coordinateEndYPoint.y,
                coordinateYAxisTriangleRightPoint.x,
                coordinateYAxisTriangleRightPoint.y,
                mCoordinatePaint);

        // Each label is drawn with its baseline at the anchor set by setSize.
        canvas.drawText("T",
                coordinateXAxisTextPoint.x,
                coordinateXAxisTextPoint.y,
                mCoordinateTextPaint);
        canvas.drawText("L",
                coordinateYAxisTextPoint.x,
                coordinateYAxisTextPoint.y,
                mCoordinateTextPaint);
    }


}
