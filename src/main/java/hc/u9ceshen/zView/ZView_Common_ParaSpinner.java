/*
 * Replaces the spinner's own popup with a custom dialog that lists the strings given through
 * setOptions. performClick inflates the layout, fills the list from an adapter and sizes it from
 * one measured row, then shows the dialog. Tapping a row only moves the adapter's highlight. The
 * yes button copies that highlight into m_nSelect, the spinner selection and the text field, while
 * cancel just closes the dialog. setOptions must be called before the first click, because the
 * list height is computed from the options array.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.adapter.Adt_Comm_ParaSpinnerList;
import hc.u9ceshen.dialog.Dlg_Comm_ParaSpinner;

public class ZView_Common_ParaSpinner extends Spinner implements View.OnClickListener
        ,ListView.OnItemClickListener {
    /**
     * Dialog currently on screen; it is set to null after yes or cancel so the next click builds a
     * new one.
     */
    private Dlg_Comm_ParaSpinner m_SpinnerDialog = null;
    /**
     * Created once on the first click from the options present at that moment, then reused on
     * every later opening.
     */
    private Adt_Comm_ParaSpinnerList m_ListAdapters = null;
    private TextView m_tv_title = null;
    private LinearLayout m_ll_bottom;
    private Button m_bt_cancel = null;
    private String[] m_StrData = null;
    private String m_StrTitle = "";
    /**
     * Committed index; it is pushed to the adapter as the starting highlight each time the dialog
     * opens.
     */
    private int m_nSelect = 0;
    private WindowManager wm = null;
    private int m_ntotalHei = 0;
    private Button m_bt_yes;

    public ZView_Common_ParaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick()
  {
        Context context = getContext();
        if(wm == null)
          wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // A new view is inflated on every click, so the title, button and list references are
        // replaced each time.
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_paraspinner, null);
        if(view != null)
        {
          m_tv_title = view.findViewById(R.id.tv_title);
          m_ll_bottom = view.findViewById(R.id.ll_bottom);
          if(m_tv_title != null)
            m_tv_title.setText( ""  + m_StrTitle);
          ListView listview = view.findViewById(R.id.lv_para);
          if(listview != null)
          {
            listview.setOnItemClickListener(this);
            if(m_ListAdapters == null)
              m_ListAdapters = new Adt_Comm_ParaSpinnerList(context, getStrData());

            // Resetting to the committed index discards any highlight left over from a previous
            // opening that ended with cancel.
            m_ListAdapters.setSelection(m_nSelect);
            listview.setAdapter(m_ListAdapters);

            // 按单项高度计算列表总高度
            View mView = m_ListAdapters.getView(0, null, listview);
            mView.measure(0, 0);
            int nItemHei =  mView.getMeasuredHeight();
            int nDividerHei = listview.getDividerHeight();
            // One extra row is added beyond the option count; for example, rows 60 high with a
            // divider of 2 and 5 options give 62 × 6 = 372.
            m_ntotalHei = (nItemHei + nDividerHei) * (m_StrData.length + 1);
            listview.getLayoutParams().height = m_ntotalHei;
            listview.setSelection(m_nSelect);
          }

          m_bt_yes = view.findViewById(R.id.bt_yes);
          if(m_bt_yes != null)
            m_bt_yes.setOnClickListener(this);

          m_bt_cancel = view.findViewById(R.id.bt_cancel);
          if(m_bt_cancel != null)
            m_bt_cancel.setOnClickListener(this);
          // 创建dialog
          if(m_SpinnerDialog == null  ||  !m_SpinnerDialog.isShowing())
          {
            m_SpinnerDialog = new Dlg_Comm_ParaSpinner(context, R.style.dialog);
            if(m_StrData != null)
            {
              // The scroll bar is turned on only when there are more than four options.
              if(m_StrData.length > 4)
                listview.setVerticalScrollBarEnabled(true);
              else
                listview.setVerticalScrollBarEnabled(false);
            }

            // The content is given a fixed size of 530 by 430, whatever the list height above.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(530, 430);

            m_SpinnerDialog.setCanceledOnTouchOutside(true);
            m_SpinnerDialog.show();
            m_SpinnerDialog.addContentView(view, params);
          }

      }
        return true;
    }

    @Override
    public void setSelection(int position) {
        // Storing the index here lets the next opening of the dialog highlight it.
        m_nSelect = position;
        super.setSelection(m_nSelect);
    }

    public void setTitle(String strTitle) {
        m_StrTitle = strTitle;
    }

    public  String[] getStrData(){
        return  m_StrData;
    }

    public void setOptions(String[] StrData) {
        m_StrData = StrData;
    }
    public String text;
    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id)
    {
      // Only the highlight changes here; nothing is committed until yes is pressed.
      if(m_ListAdapters != null)
        m_ListAdapters.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        int nViewID = v.getId();
        if (nViewID == R.id.bt_cancel) {
            if (m_SpinnerDialog != null) {
                m_SpinnerDialog.dismiss();
                m_SpinnerDialog = null;
            }
        } else if (nViewID == R.id.bt_yes) {
            // For example, if the adapter reports item 2, the spinner selects 2 and the text
            // becomes the third option string.
            m_nSelect = m_ListAdapters.getSelectItem();
            setSelection(m_nSelect);
            setText(m_StrData[m_nSelect]);
            if (m_SpinnerDialog != null) {
                m_SpinnerDialog.dismiss();
                m_SpinnerDialog = null;
            }
        }
    }
}
