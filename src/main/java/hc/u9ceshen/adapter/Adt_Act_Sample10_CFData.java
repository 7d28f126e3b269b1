/*
 * Binds each measuring-point record of the current crack to one list row showing its index,
 * distance, sonic time, speed and amplitude, plus crack depth, an inversion star and a keep/reject
 * label depending on the test standard. The caller passes in the shared point list at
 * construction. It then moves the highlight with setPos and changes the shown crack with
 * setCrackInfoPosition; each call redraws the list. Which columns appear is decided on every bind
 * from Bean_CFInfoOp's test standard and crackInfoPosition. Double-taps on the distance and
 * keep/reject cells call back into the listener from setManualCalculListener, and a separate copy
 * of the non-crossing points is kept for the caller.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.constant.Const_Arithmetic_Param;
import hc.u9ceshen.listener.Lis_Act_Sample10_ManualCalcul;
import hc.u9ceshen.util.YiQiTypeUtls;
import hc.u9ceshen.zView.DoubleTextView;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class Adt_Act_Sample10_CFData extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * redraw; getCount and getView read it each time.
     */
    private LinkedList<Bean_LFDataOp> mDetectionCrackDataList = null;
    /**
     * Row drawn highlighted; starts at the first row.
     */
    private int m_pos = 0;
    private LayoutInflater m_Inflater;
    private Context mContext = null;
    private DecimalFormat dfx = null;    // 格式化数据
    private DecimalFormat dfz = null;    // 格式化数据
    private DecimalFormat dfs = null;    // 格式化数据
    /**
     * Index of the crack whose points are shown; when the standard is not 0, a value of 0 keeps
     * the extra columns hidden and blocks both double-tap actions.
     */
    private int crackInfoPosition = 0;
    /**
     * 不跨缝检测
     */
    private LinkedList<Bean_LFDataOp> mUnCrossingDetectionCrackDataList = new LinkedList<>();

    /**
     * Receives the double-tap actions from the distance and keep/reject cells.
     */
    Lis_Act_Sample10_ManualCalcul m_listener = null;

    public Adt_Act_Sample10_CFData(Context context, LinkedList<Bean_LFDataOp> detectionCrackDataList, int crackInfoPosition) {
        this.mDetectionCrackDataList = detectionCrackDataList;
        this.m_Inflater = LayoutInflater.from(context);
        this.crackInfoPosition = crackInfoPosition;
        mContext = context;
        // dfx gives one decimal for depth, dfz two for time, amplitude and speed, e.g. 3.14159
        // shows as 3.1 and 3.14.
        if (dfz == null)
            dfx = new DecimalFormat("0.0");
        if (dfz == null)
            dfz = new DecimalFormat("0.00");
        if (dfs == null)
            dfs = new DecimalFormat("0.000");
    }




    public void setManualCalculListener(Lis_Act_Sample10_ManualCalcul listener) {
        // The first listener set stays; later calls are ignored while one is held.
        if (m_listener == null)
            m_listener = listener;
    }

    public void setUnCrossingDetectionCrackDataList(LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        // Copies the elements into this adapter's own list, so the caller may change its list
        // afterwards; a null argument makes addAll throw.
        mUnCrossingDetectionCrackDataList.clear();
        mUnCrossingDetectionCrackDataList.addAll(detectionCrackDataList);
    }

    public LinkedList<Bean_LFDataOp> getUnCrossingDetectionCrackDataList() {
        // Returns the internal list itself, so changes made through it change the adapter's copy.
        return mUnCrossingDetectionCrackDataList;
    }

    /**
     * 点击位置信号
     *
     * @param pos
     */
    public void setPos(int pos) {
        // Redraws every row so the old highlight is cleared and the new one drawn.
        m_pos = pos;
        notifyDataSetChanged();
    }

    /**
     * 点击位置信号
     *
     * @param crackInfoPosition
     */
    public void setCrackInfoPosition(int crackInfoPosition) {
        // Redraw is needed because column visibility and double-tap behaviour both depend on this
        // value.
        this.crackInfoPosition = crackInfoPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDetectionCrackDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetectionCrackDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated and their child views cached in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = m_Inflater.inflate(R.layout.adt_act_sample10_li_cfdata, null);
            viewHolder.ll_item_datast = (LinearLayout) convertView.findViewById(R.id.ll_item_datast);
            viewHolder.tv_inversion = (TextView) convertView.findViewById(R.id.tv_inversion);
            viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.tv_ceju = (DoubleTextView) convertView.findViewById(R.id.tv_ceju);
            viewHolder.tv_shengshi = (TextView) convertView.findViewById(R.id.tv_shengshi);
            viewHolder.crackDeepTextView = (TextView) convertView.findViewById(R.id.tv_seam_depth);
            viewHolder.tiLiuTextView = (DoubleTextView) convertView.findViewById(R.id.tv_seam_nTiLiuFlag);
            viewHolder.unCrossingShengShiTextView = (TextView) convertView.findViewById(R.id.tv_uncrossing_shengshi);
            viewHolder.amplitudeTextView = (TextView) convertView.findViewById(R.id.tv_amplitude);

            viewHolder.rl_inversion = (RelativeLayout) convertView.findViewById(R.id.rl_inversion);
            viewHolder.rl_id = (RelativeLayout) convertView.findViewById(R.id.rl_id);
            viewHolder.rl_ceju = (RelativeLayout) convertView.findViewById(R.id.rl_ceju);
            viewHolder.rl_shengshi = (RelativeLayout) convertView.findViewById(R.id.rl_shengshi);
            viewHolder.rl_uncrossing_shengshi = (RelativeLayout) convertView.findViewById(R.id.rl_uncrossing_shengshi);
            viewHolder.rl_seam_depth = (RelativeLayout) convertView.findViewById(R.id.rl_seam_depth);
            viewHolder.rl_seam_nTiLiuFlag = (RelativeLayout) convertView.findViewById(R.id.rl_seam_nTiLiuFlag);
            viewHolder.rl_amplitude = (RelativeLayout) convertView.findViewById(R.id.rl_amplitude);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Two-digit numbering: row 0 shows 01, row 9 shows 10.
        if (position < 9)
            viewHolder.tv_id.setText("0" + (position + 1));
        else
            viewHolder.tv_id.setText("" + (position + 1));
        // Defaults used only if position lies past the list end; otherwise every value comes from
        // the same record.
        int nGap = 0;//测距
        String strST = "";//声时
        String strSA = "";
        float fSeamDepth = 0f;
        byte nTiLiuFlag = 0;
        byte inversionPoint = 0;
        if (mDetectionCrackDataList.size() > position) {
            nGap = mDetectionCrackDataList.get(position).measureDistance;
            strST = dfz.format(mDetectionCrackDataList.get(position).sonicTime);
            strSA = dfz.format(mDetectionCrackDataList.get(position).sonicAmplitude);
            fSeamDepth = mDetectionCrackDataList.get(position).fCrackDeep;
            nTiLiuFlag = mDetectionCrackDataList.get(position).tiLiuFlag;
            inversionPoint = mDetectionCrackDataList.get(position).inversionPoint;
        }

        // Optional columns start hidden on every bind so a recycled row does not keep columns from
        // its earlier use.
        switchUI(viewHolder, View.GONE);

        // Standard 0 shows only the depth column; other standards show depth, star and keep/reject
        // text only when crackInfoPosition is not 0, and leave everything hidden otherwise.
        if (Bean_CFInfoOp.getInstance().getTestStandard() == 0) {
            viewHolder.rl_seam_depth.setVisibility(View.VISIBLE);
        } else {
            if (crackInfoPosition != 0) {
                switchUI(viewHolder, View.VISIBLE);
                // A non-zero inversionPoint marks the row with a star.
                if (inversionPoint == 0)
                    viewHolder.tv_inversion.setText(" ");
                else
                    viewHolder.tv_inversion.setText(" ★");

                String tiliuStr = "";
                // Maps the keep/reject flag to its label; a flag matching none of these cases
                // leaves the label empty.
                switch (nTiLiuFlag) {
                    case Const_Arithmetic_Param.PLACE_HOLDER:
                        tiliuStr = "---";
                        break;
                    case Const_Arithmetic_Param.AUTO_REMAIN:
                        tiliuStr = mContext.getResources().getString(R.string.collect_crack_autobaoliu);
                        break;
                    case Const_Arithmetic_Param.AUTO_DELETE:
                        tiliuStr = mContext.getResources().getString(R.string.collect_crack_autotichu);
                        break;
                    case Const_Arithmetic_Param.MANUAL_REMAIN:
                        tiliuStr = mContext.getResources().getString(R.string.collect_crack_manualbaoliu);
                        break;
                    case Const_Arithmetic_Param.MANUAL_DELETE:
                        tiliuStr = mContext.getResources().getString(R.string.collect_crack_manualtichu);
                        break;
                    default:
                        break;
                }
                viewHolder.tiLiuTextView.setText(tiliuStr);
            }
        }

        viewHolder.tv_ceju.setText(String.valueOf(nGap));
        viewHolder.tv_shengshi.setText(strST);
        // The column named for non-crossing sonic time shows the record's sonicSpeed with two
        // decimals.
        viewHolder.unCrossingShengShiTextView.setText(dfz.format(mDetectionCrackDataList.get(position).sonicSpeed));
        // Negative amplitude shows as ---; zero and above show with two decimals.
        if (mDetectionCrackDataList.get(position).sonicAmplitude < 0)
            viewHolder.amplitudeTextView.setText("---");
        else
            viewHolder.amplitudeTextView.setText(strSA);

        //未计算的裂缝深度显示为---
        if (fSeamDepth > 0)
            viewHolder.crackDeepTextView.setText(dfx.format(fSeamDepth));
        else
            viewHolder.crackDeepTextView.setText("---");

        // Heights are set in pixels on the row's layout params each bind, since a recycled row may
        // have been selected before.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.ll_item_datast.getLayoutParams();

        // Selected row is yellow and taller: 80 on CS202, MRH-600 and F600 instruments, 70
        // otherwise; other rows get 60 or 50, white for odd positions and light grey for even, so
        // the first row is grey.
        if (m_pos == position) {
            linearParams.height = (YiQiTypeUtls.getYiQiType().equals("CS202")
                    || YiQiTypeUtls.getYiQiType().equals("MRH-600")
                    || YiQiTypeUtls.getYiQiType().equals("F600"))
                    ? 80 : 70;
            viewHolder.ll_item_datast.setLayoutParams(linearParams);
            viewHolder.ll_item_datast.setBackgroundColor(Color.parseColor("#FFC700"));
        } else {
            linearParams.height = (YiQiTypeUtls.getYiQiType().equals("CS202")
                    || YiQiTypeUtls.getYiQiType().equals("MRH-600")
                    || YiQiTypeUtls.getYiQiType().equals("F600"))
                    ? 60 : 50;
            viewHolder.ll_item_datast.setLayoutParams(linearParams);
            if (position % 2 != 0) {
                viewHolder.ll_item_datast.setBackgroundColor(Color.WHITE);
            } else {
                viewHolder.ll_item_datast.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
        }

        // 剔除的测点显示为灰色
        int clolr = Color.BLACK;
        // Rejected points are greyed; a point flagged AUTO_REMAIN_Warning is greyed only when its
        // depth exceeds 500, e.g. 520 turns grey while 480 keeps a blue depth.
        if (nTiLiuFlag == Const_Arithmetic_Param.AUTO_DELETE
                || nTiLiuFlag == Const_Arithmetic_Param.MANUAL_DELETE
                || (nTiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning && fSeamDepth > 500)) {
            clolr = Color.parseColor("#cccccc");
            viewHolder.crackDeepTextView.setTextColor(clolr);
        } else {
            viewHolder.crackDeepTextView.setTextColor(Color.BLUE);
        }
        // Every text colour is set on each bind because a recycled row may still carry grey from a
        // rejected point.
        viewHolder.tv_inversion.setTextColor(clolr);
        viewHolder.tv_id.setTextColor(clolr);
        viewHolder.tv_shengshi.setTextColor(clolr);
        viewHolder.unCrossingShengShiTextView.setTextColor(clolr);
        viewHolder.amplitudeTextView.setTextColor(clolr);
        viewHolder.tv_ceju.setTextColor(clolr);
        viewHolder.tiLiuTextView.setTextColor(clolr);

        // A new handler replaces the recycled one on each bind; it reads the standard,
        // crackInfoPosition and the collection flag at tap time, and acts only for standard 1, a
        // non-zero crackInfoPosition and while collection is not running.
        viewHolder.tv_ceju.setOnDoubleClickListener(new DoubleTextView.DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (Bean_CFInfoOp.getInstance().getTestStandard() == 1 && crackInfoPosition != 0 && !Base_App.getInstance().g_IsCollectStart) {
                    m_listener.setFanXiang();
                }
            }
        });

        // Same gate as the distance cell, calling setTiLiu instead.
        viewHolder.tiLiuTextView.setOnDoubleClickListener(new DoubleTextView.DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (Bean_CFInfoOp.getInstance().getTestStandard() == 1 && crackInfoPosition != 0 && crackInfoPosition != 0 && !Base_App.getInstance().g_IsCollectStart) {
                    m_listener.setTiLiu();
                }
            }
        });
        return convertView;
    }

    /**
     * The visibility argument applies to the depth column and the inversion star only; the keep/reject
     * column is always set GONE.
     */
    private void switchUI(ViewHolder viewHolder, int visibility) {
        viewHolder.rl_seam_depth.setVisibility(visibility);
        viewHolder.rl_seam_nTiLiuFlag.setVisibility(View.GONE);
        viewHolder.tv_inversion.setVisibility(visibility);
    }


    /**
     * Caches the row's child views found once at inflation; rl_seam_depth and rl_seam_nTiLiuFlag
     * are the containers toggled by switchUI and getView.
     */
    public final class ViewHolder {
        TextView tv_id;
        DoubleTextView tv_ceju;
        TextView tv_shengshi;
        TextView unCrossingShengShiTextView;
        TextView crackDeepTextView;
        DoubleTextView tiLiuTextView;
        TextView amplitudeTextView;
        LinearLayout ll_item_datast;
        TextView tv_inversion;

        RelativeLayout rl_inversion;
        RelativeLayout rl_id;
        RelativeLayout rl_ceju;
        RelativeLayout rl_shengshi;
        RelativeLayout rl_uncrossing_shengshi;
        RelativeLayout rl_seam_depth;
        RelativeLayout rl_seam_nTiLiuFlag;
        RelativeLayout rl_amplitude;
    }

}
