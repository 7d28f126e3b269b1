/*
 * A dialog for editing one numeric value: the user either picks a preset string from a grid or
 * types it on an on-screen number keyboard into an edit field. The constructor stores the initial
 * value, the presets, the range pair and the minus and point flags, and it compiles the integer
 * and decimal patterns. onCreate builds the views and always starts in keyboard mode. onKey checks
 * each key against those patterns and the range; when it rejects a character it removes it and
 * shows the range through UiDialog. The registered listener gets m_TextType when the done key is
 * accepted or a preset other than the last is picked, and it gets the cancel constant when the
 * cancel key is pressed.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.adapter.Adt_Comm_Keyboard;
import hc.u9ceshen.constant.Const_EditText_InputLimit;
import hc.u9ceshen.listener.Lis_Common_Keyboard_KeyOk;
import hc.u9ceshen.zView.ZView_Common_KeyboardView;

import java.util.regex.Pattern;

/**
 * One instance handles both input paths: grid taps through onItemClick and on-screen key presses
 * through onKey.
 */
public class Dlg_Comm_Keyboard extends Dialog
		implements AdapterView.OnItemClickListener,KeyboardView.OnKeyboardActionListener {
	
	private EditText m_et_keyTitle;
	private EditText m_et_keyInput = null;//标题和输入法
	
	private ImageView m_iv_keyboard = null;
	private LinearLayout m_ll_nomal = null;
	private GridView m_gv_nomal = null;//键盘界面
	private Adt_Comm_Keyboard m_NomalAdapter = null;
	
	private ZView_Common_KeyboardView m_keyboardView = null;
	private Keyboard m_keyboard = null;// 默认键盘
	
	private Context mContext = null; // 上下文
	
	private String m_strValue = null;// 初始值
	private String m_strTitle = null;// 标题
	private String[] m_strType = null; //类型
	
	private int m_TextType = -1;// 编辑框类型  EditText 标识号
	private boolean m_bPoint = false;//是否可用"."号
	/**
	 * Index 0 holds the minimum and index 1 the maximum, both as text. If index 1 matches the
	 * decimal pattern, range checks parse values as float; if it matches the integer pattern, they
	 * parse as int. If it matches neither, the done key checks nothing and notifies no one.
	 */
	private String[] m_strRangValue = null; // 数据范围
	private boolean m_Minus = false;// 是否可以输入负数
	
	/**
	 * While true, the next typed character wipes the field first, so the preset value is replaced
	 * rather than extended.
	 */
	private boolean b_OneClear = false; // 用来判断第一次输入的键盘是否需要清除
	
	private Pattern m_patternI = null; // 整数类型正则表达式
	private Pattern m_patternF = null; //小数类型正则表达式
		
	// Dlg_Common_Keyboard 表示已点击确定键 UI界面 传递点击参数
    public Lis_Common_Keyboard_KeyOk m_listener = null;
    
    // UIAlertDialog 对话框
	private Dlg_Comm_MsgAlert10 m_UIAlertDialog = null;

	public Dlg_Comm_Keyboard(Context context,int TextType,String strValue,
			String[] strType,String[] strRangValue,boolean bMinus,boolean bPoint) {
		super(context);

		this.mContext = context;
		this.m_TextType = TextType;
		this.m_strValue = strValue;
		this.m_strType = strType;
		this.m_bPoint = bPoint;
		this.m_strRangValue = strRangValue;
		this.m_Minus = bMinus;

		// The decimal pattern needs at least one digit before the point: "12." and "-3.5" match,
		// ".5" does not. The integer pattern takes an optional sign and any digits, so "", "-" and
		// "+" also match.
		if (m_patternF == null) {
			m_patternF = Pattern.compile("^[-\\+]?[0-9]+(\\.)[0-9]*$"); //小数
		}
		
		if (m_patternI == null) {
			m_patternI = Pattern.compile("^[-\\+]?[\\d]*$"); //整数型
		}
	}
	
	// Dlg_Common_Keyboard,点击完成确定按钮，通告所有动作实现。
	public void OnKeyOkListener(Lis_Common_Keyboard_KeyOk listener){
		// Only the first listener is kept; later calls are ignored while one is set.
		if(m_listener == null){
			m_listener = listener;
		}
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The no-title feature is requested before setContentView, as Android requires.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE); //没有标题样式
        this.getWindow().setFlags( //全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dlg_common_keyboard);
        super.onCreate(savedInstanceState);
        
        setWindowLayoutParam();
        
        // The flag is set before InitView shows the keyboard, so the first key press replaces the
        // initial text.
        b_OneClear = true;
        InitView();
    }

	private void setWindowLayoutParam() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of zero leaves the window behind the dialog undarkened.
		lp.dimAmount  = 0.0f;//去背景图需要如次设置
		getWindow().setAttributes(lp);
	}
	
	// 传递标题
	public void SetKeyTitle(String _strTitle){
		m_strTitle = _strTitle;
		if(m_et_keyTitle != null){
			// InitView does not fill the title field, so a title set before onCreate is only kept
			// for the range and alert messages.
			m_et_keyTitle.setText(m_strTitle + ":");
		}
	}
	
	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void InitView(){
		m_et_keyTitle = (EditText) this.findViewById(R.id.et_keyTitle);
		m_et_keyInput = (EditText) this.findViewById(R.id.et_keyInput);
		if(m_et_keyInput != null && m_strValue != null){ // 初始值
			m_et_keyInput.setText("" + m_strValue);
		}
		
		m_iv_keyboard = (ImageView) this.findViewById(R.id.iv_keyboard);  
		
		// The number layout comes from R.xml.number. m_et_keyInput is used here without a null
		// check, so the layout must contain et_keyInput.
		m_keyboard = new Keyboard(m_et_keyInput.getContext(), R.xml.number); // 数字键盘
		m_keyboardView = (ZView_Common_KeyboardView) this.findViewById(R.id.keyboard_view);
		if(m_keyboard != null && m_keyboardView != null){
			// Exceptions thrown while the keyboard view is set up are discarded, so the dialog
			// still opens.
			try {
				m_keyboardView.setContext(m_et_keyInput.getContext());
				m_keyboardView.setKeyboard(m_keyboard);
				m_keyboardView.setEnabled(true);
				m_keyboardView.setPreviewEnabled(false);
				m_keyboardView.setOnKeyboardActionListener(this);
				
			}
			catch (Exception e) {
			}
		}
		
		m_ll_nomal = (LinearLayout) this.findViewById(R.id.ll_nomal);
		m_gv_nomal = (GridView) this.findViewById(R.id.gv_nomal);
		if(m_strType != null){
			m_NomalAdapter = new Adt_Comm_Keyboard(mContext, m_strType);
			boolean bOtherValue = true;
			// A preset equal to the initial value is selected. With presets {"10","20","Other"},
			// the value "20" selects index 1 and "15" selects the last index, 2.
			for (int index = 0; index < m_strType.length; index++) {
				if (m_strType[index].equals(m_strValue)) {
					m_NomalAdapter.SetnPos(index);
					bOtherValue = false;
					break;
				}
			}
			
			if(bOtherValue){ // 设定初始值得不到就默认选最后一个
				if(m_strType.length > 0){
					m_NomalAdapter.SetnPos(m_strType.length-1);
				}
			}
			
			m_gv_nomal.setAdapter(m_NomalAdapter); // 显示
			m_gv_nomal.setOnItemClickListener(this);
		}
		
 		SwichView(true);
	}
	
	/**
	 * 键盘或非键盘切换显示
	 * @param bKeyBoard 是否是键盘，true:是， false:否
	 */
	private void SwichView(boolean bKeyBoard) { 
		if (bKeyBoard) {
			InitKeyBoard();
		}
		else {
			hideKeyboard();
			if (m_ll_nomal != null) {
				m_ll_nomal.setVisibility(View.VISIBLE);
			}
			if (m_iv_keyboard != null) {
				m_iv_keyboard.setBackgroundResource(R.drawable.keybaord_down);
			}
		}
	}
	
	/**
	 * 显示键盘
	 */
	@SuppressWarnings("deprecation")
	private void InitKeyBoard() {
		if (m_ll_nomal != null) {
			m_ll_nomal.setVisibility(View.GONE);
		}
		if (m_iv_keyboard != null) {
			m_iv_keyboard.setBackgroundResource(R.drawable.keybaord_down_press);
		}
		
		// The field's input type is saved and put back right after the keyboard is shown, so the
		// field keeps its configured type.
		int inputback = m_et_keyInput.getInputType();
		m_et_keyInput.setInputType(InputType.TYPE_NULL); // 变null或时用自定义键盘
		showKeyboard(); // 显示键盘
		m_et_keyInput.setInputType(inputback); // 恢复
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		if(m_keyboardView != null){
			int visibility = m_keyboardView.getVisibility();
			// Visibility changes only when the view is hidden, so repeated calls do no harm.
			if (visibility == View.INVISIBLE || visibility == View.GONE) {
				m_keyboardView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		if(m_keyboardView != null){
			int visibility = m_keyboardView.getVisibility();
			if (visibility == View.VISIBLE) {
				m_keyboardView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	* 获取编辑框的内容
	*/
	public String  getEdValue(){
		String strEtValue = "";
		// Returns "" when the field is missing or empty, otherwise its text unchanged.
		if(m_et_keyInput != null && !m_et_keyInput.getText().toString().equals("")){
			strEtValue = m_et_keyInput.getText().toString();
		}
		
		return strEtValue;
	}

	/**
	 * 键盘退出函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press dismisses; repeats are ignored, and the key is always reported
		// as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			dismiss(); //退出对话框
		}
		return false;
	}
	
	/**
	 * 选择键盘内容确定键值
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last preset opens the keyboard with an empty field and does not notify. Any other
		// position copies its text and notifies with m_TextType. With three presets, tapping index
		// 2 opens the keyboard.
		if(m_NomalAdapter != null){
			m_NomalAdapter.SetnPos(position);
		}
		if (m_et_keyInput!=null) {
			if(position == m_strType.length - 1){
				SwichView(true);
				m_et_keyInput.setText("");
			}
			else{
				m_et_keyInput.setText("" + m_strType[position]);
				
				if(m_listener != null){
					m_listener.onKeyOk(m_TextType);  // 通知已选定值
				}
			}
		} 
	}
	
	/**
	 * 封装键盘的监听函数,键盘响应函数
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// The text and its length at the moment of the key press are read once, before any branch.
		Editable editable = null;
		int start = 0;
		if(m_et_keyInput != null){
			editable = m_et_keyInput.getText();
			start = m_et_keyInput.getText().length();
		}
		
		// On done, an empty field does nothing and a lone "-" only shows the range.
		if (primaryCode == Keyboard.KEYCODE_DONE) { // 隐藏键盘
			
			if (m_et_keyInput.getText().toString() == null
					|| m_et_keyInput.getText().toString().equals("")) {
				return;
			}
				

			if (m_et_keyInput.getText().toString().equals("-")) {
				// 这里补充中文“数据范围”，提示参数范围
				UiDialog(m_strTitle + mContext.getString(R.string.data_range) + ":\n["
						+ m_strRangValue[0] + " , " + m_strRangValue[1] + "]");
			} else {

				// Decimal range: the value passes if it lies within min-0.00001 and max+0.00001.
				// For the range ["0.0","10.0"], "10" is accepted and "10.5" shows the range.
				if (m_patternF.matcher(m_strRangValue[1]).matches()) {

					if (Float.parseFloat(m_et_keyInput.getText().toString()) < Float
							.parseFloat(m_strRangValue[0]) - 0.00001F
							|| Float.parseFloat(m_et_keyInput.getText()
									.toString()) > Float
									.parseFloat(m_strRangValue[1]) + 0.00001F) {
						// 这里补充中文“数据范围”，提示参数范围
						UiDialog(m_strTitle + mContext.getString(R.string.data_range) + ":\n["
								+ m_strRangValue[0] + " , "
								+ m_strRangValue[1] + "]");
					} else {
						hideKeyboard(); // 隐藏键盘
						// 当编辑框内容发生变化时，则通知更新
						if (m_listener != null) {
							m_listener.onKeyOk(m_TextType);
						}
					}
				}
				// 整数范围
				else if (m_patternI.matcher(m_strRangValue[1]).matches()) {
					// When min equals max, any entry is accepted without a comparison; for the
					// range ["5","5"], "7" passes.
					if (Integer.parseInt(m_strRangValue[0]) != Integer
							.parseInt(m_strRangValue[1])) { // 整数取值范围不等
						// The comparison is inclusive: for ["1","100"], "0" and "101" show the
						// range, while "1" and "100" pass.
						if (Integer.parseInt(m_et_keyInput.getText()
								.toString()) < Integer.valueOf(m_strRangValue[0])
								|| Integer.parseInt(m_et_keyInput.getText()
										.toString()) > Integer
										.valueOf(m_strRangValue[1])) {

							// 这里补充中文“数据范围”，提示参数范围
							UiDialog(m_strTitle + mContext.getString(R.string.data_range) + ":\n["
									+ Integer.valueOf(m_strRangValue[0])
									+ " , "
									+ Integer.valueOf(String.valueOf(m_strRangValue[1])) + "]");

						} else {
							hideKeyboard(); // 隐藏键盘
							// 当编辑框内容发生变化时，则通知更新
							if (m_listener != null) {
								m_listener.onKeyOk(m_TextType);
							}
						}
					} else { // 整数取值范围相等
						hideKeyboard(); // 隐藏键盘
						// 当编辑框内容发生变化时，则通知更新
						if (m_listener != null) {
							m_listener.onKeyOk(m_TextType);
						}
					}
				}
			}
		} 
		else if (primaryCode == Keyboard.KEYCODE_DELETE) {  //删除
			// Only the last character is removed. The first-key flag is cleared, so later typing
			// appends to what remains.
			if (editable != null && editable.length() > 0) {
				if (start > 0) {
					editable.delete(start - 1, start); // 删除
					b_OneClear = false;  // 第一次输入清除后标志改为FALSE
					return;
				}
			}
		} 
		else if(primaryCode == Keyboard.KEYCODE_CANCEL){ //取消键
			// Cancel passes the cancel constant instead of m_TextType, so the listener can tell
			// the two apart.
			hideKeyboard(); // 隐藏键盘
			if (m_listener != null) {
				m_listener.onKeyOk(Const_EditText_InputLimit.CANCEL);
			}
		}
		else if (!m_Minus && primaryCode == 45) {// 不能输入负数【-】
			UiDialog(m_strTitle + mContext.getString(R.string.alert_cant_negative));
		} else if (!m_bPoint && primaryCode == 46) {// 不能输入小数点【.】
			UiDialog(m_strTitle + mContext.getString(R.string.alert_cant_decimal));
		} else {
			// With the initial value "50", typing "7" gives "7", not "507".
			if(b_OneClear) {
				editable.clear();
				b_OneClear = false;
			} // 第一次输入时清空初始值
			// For a non-empty field, the character is appended and then removed again if the text
			// matches neither pattern; for example "12" plus "-" gives "12-", which is reverted.
			if (!m_et_keyInput.getText().equals("") &&m_et_keyInput.getText().toString().length()>0) {
				editable.insert(m_et_keyInput.getText().length(),
						Character.toString((char) primaryCode));
				if (!m_patternF.matcher(m_et_keyInput.getText().toString())
						.matches()
						&& !m_patternI.matcher(
								m_et_keyInput.getText().toString()).matches()) { // 除.数字【-】外无效
					editable.delete(m_et_keyInput.getText().length() - 1, m_et_keyInput.getText().length());
					return;
				} else {
					// While typing, a decimal that leaves the tolerant range loses its last
					// character and the range is shown. Below the minimum only a negative value
					// counts, because more digits can still lift a positive one to it.
					if (m_patternF.matcher(m_strRangValue[1]).matches()) {
						// 超出范围时删除刚输入的字符
						if (!(Float
								.valueOf(m_et_keyInput.getText().toString())
								.floatValue() < Float
								.valueOf(m_strRangValue[0]).floatValue()
								- 0.00001F && m_et_keyInput.getText().toString().startsWith("-"))
								&& !(Float
										.valueOf(
												m_et_keyInput.getText()
														.toString())
										.floatValue() > Float.valueOf(
										m_strRangValue[1])
										.floatValue() + 0.00001F)) {
						} else {
							// For the range ["0.0","5.0"], typing "4" then "9" gives "49", which
							// exceeds 5.00001, so the 9 is removed and the range is shown.
							editable.delete(
									m_et_keyInput.getText().length() - 1,
									m_et_keyInput.getText().length());
							UiDialog(m_strTitle
							+ mContext.getString(R.string.data_range)
							+ ":\n["
							+ m_strRangValue[0]
							+ " , " + m_strRangValue[1] + "]");
						}
					} else if (m_patternI.matcher(m_strRangValue[1]).matches()) {
						
						// While typing, only the upper bound is checked; a value below the minimum
						// is left for the done key. For ["10","200"], typing a fourth digit after
						// "200" is reverted.
						if (Integer.valueOf(m_strRangValue[0]).intValue() != Integer .valueOf(m_strRangValue[1]).intValue()) {
							if (Integer.valueOf(m_et_keyInput.getText().toString()) > Integer
									.valueOf(m_strRangValue[1])) {
								editable.delete(m_et_keyInput.getText().length() - 1, m_et_keyInput.getText().toString().length());

								UiDialog(m_strTitle
								+ mContext.getString(R.string.data_range) + ":\n["
								+ Integer.valueOf(m_strRangValue[0])
								+ " , "
								+ Integer.valueOf(String.valueOf(m_strRangValue[1])) + "]");

							}
						}
					}
				}
			} 
			else { // 直接输入
				// An empty field takes the character without a pattern check, but a lone "." is
				// removed, so a value cannot start with a point.
				editable.insert(m_et_keyInput.getText().length(),
						Character.toString((char) primaryCode));
				if (editable.toString().equals(".")) { // 【.】开头不接受
					editable.delete(0, 1);
				}
			}
		}
	}
	/**
	 * If an alert is already showing, the new message is dropped. Otherwise a new alert without a
	 * cancel button is built; it closes on an outside touch or on either button. The listeners are
	 * attached after show() because the alert finds its buttons in onCreate.
	 */
	protected void UiDialog(String strPro) {
        if(m_UIAlertDialog != null && m_UIAlertDialog.isShowing()){
        	
        }
        else{
        	m_UIAlertDialog = new Dlg_Comm_MsgAlert10(mContext,
        			mContext.getString(R.string.alert_title),strPro,false);
        	m_UIAlertDialog.setCanceledOnTouchOutside(true);
        	m_UIAlertDialog.show();
        	m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {

            @Override
            public void onClick(View v) { 
            	m_UIAlertDialog.dismiss();
            }
            });
        	
        	m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {
        		
        	@Override
        	public void onClick(View v) { 
        		m_UIAlertDialog.dismiss();
        	}
        	});
        	
        }	
	}
    
    // 接口继承事件
	@Override
	public void onPress(int primaryCode) {

	}

	/**
	 * The remaining keyboard callbacks do nothing; every key is handled in onKey.
	 */
	@Override
	public void onRelease(int primaryCode) {

	}
	@Override
	public void onText(CharSequence text) {

	}
	@Override
	public void swipeLeft() {

	}
	@Override
	public void swipeRight() {

	}
	@Override
	public void swipeDown() {

	}
	@Override
	public void swipeUp() {

	}
    
	@Override
	public void onDetachedFromWindow() {
		// Clearing the flag on detach drops any pending wipe of the field.
		b_OneClear = false;  
		super.onDetachedFromWindow();
	}
	
}
