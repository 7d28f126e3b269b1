/*
 * Drives the settings screen Act_ParaSet10 from a running measuring screen Act_Sample10 on a
 * simulated Device, and checks what each settings page writes to preferences, beans, files and the
 * measuring screen. Every test enters settings through openSettings and leaves through
 * backToMeasuring. The two must pair, because backToMeasuring reuses the request and controller
 * that openSettings stored. The keys, pick, text and alert helpers act on the keyboard dialog, the
 * list spinners, the edit fields and the message dialogs the settings screen shows.
 */
package hc.u9ceshen;

import static hc.u9ceshen.Ui.idle;
import static hc.u9ceshen.Ui.run;
import static hc.u9ceshen.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.host.Device;
import hc.host.DeviceRunner;
import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.dialog.DLG_Comm_WifiCon;
import hc.u9ceshen.dialog.DLG_Comm_WifiSet;
import hc.u9ceshen.dialog.Dlg_Comm_Keyboard;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.YiQiTypeUtls;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(DeviceRunner.class)
public class SettingsTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own Device and a freshly
	 * launched measuring screen.
	 */
	private final Device device = new Device();
	/**
	 * The measuring screen, launched with a device number; StartTest shows that a launch without
	 * one finishes at once.
	 */
	private final ActivityController<Act_Sample10> sample = device.launch("U9-0001");
	/**
	 * The intent captured by openSettings; backToMeasuring hands the result back against it.
	 */
	private Intent request;
	/**
	 * The controller of the latest settings screen, replaced on each openSettings and destroyed in
	 * backToMeasuring.
	 */
	private ActivityController<Act_ParaSet10> settings;

	@Test
	public void namesDistancesStandardAndNewComponent() throws Exception {
		Act_ParaSet10 set = openSettings();
		text(set, R.id.setting_auto_edit_project_name, "桥梁A");
		text(set, R.id.setting_auto_edit_component_name, "梁1");
		// Tapping the distance field opens Dlg_Comm_Keyboard, which keys fills and confirms.
		set.findViewById(R.id.tv_measure_point_distance).performClick();
		keys("150");
		set.findViewById(R.id.tv_measure_distance_increment).performClick();
		keys("20");
		// Row 2 of the test type later shows up as test_type 2, the standard's alert and its two
		// crack rows.
		pick(set, R.id.setting_test_type_spinner, 2);
		set.findViewById(R.id.setting_sure_button).performClick();
		// SettingChanged: a new component with the standard's cracks BKF and LF-1
		assertEquals(98, backToMeasuring(set));
		Act_Sample10 screen = sample.get();
		assertEquals("工程：桥梁A   构件：梁1", title(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_GBT50784_2013Alert).getVisibility());
		assertEquals(2, ((ListView) screen.findViewById(R.id.crack_data_listview)).getAdapter().getCount());
		assertEquals(2, SpUtils.getSpInt("test_type"));

		// One collection gives the component data to save.
		Ui.collect(screen);
		screen.findViewById(R.id.bt_tc_save).performClick();
		run(600); // a second tap within 500 ms counts as a double tap
		screen.findViewById(R.id.bt_tc_save).performClick();
		// Afterwards the point list is rebuilt from the saved collection.
		screen.findViewById(R.id.bt_tc).performClick();
		idle();
		ListView points = screen.findViewById(R.id.lv_point_datast);
		// Points are spaced by the increment from the start distance: 150, then 150 + 20 = 170.
		assertEquals("150", ceju(points, 0));
		assertEquals("170", ceju(points, 1));

		// with data the names are locked and the saved project is offered
		set = openSettings();
		AutoCompleteTextView project = set.findViewById(R.id.setting_auto_edit_project_name);
		// Once the component holds data, its project name can no longer be edited.
		assertFalse(project.isEnabled());
		assertEquals("桥梁A", project.getAdapter().getItem(0));
		set.findViewById(R.id.tv_measure_point_distance).performClick();
		keys("100");
		set.findViewById(R.id.tv_measure_distance_increment).performClick();
		keys("50");
		set.findViewById(R.id.setting_sure_button).performClick();
		// SettingUpdate: the saved points' distances follow
		assertEquals(0, backToMeasuring(set));
		// The same rule with the new values: 100, then 100 + 50 = 150.
		assertEquals("100", ceju(points, 0));
		assertEquals("150", ceju(points, 1));

		set = openSettings();
		// A new project proposes the next component name, 梁1 becoming 梁2, and unlocks the project
		// name again.
		set.findViewById(R.id.setting_create_new_project_button).performClick();
		assertEquals("梁2", textOf(set, R.id.setting_auto_edit_component_name));
		assertTrue(set.findViewById(R.id.setting_auto_edit_project_name).isEnabled());
		set.findViewById(R.id.setting_sure_button).performClick();
		assertEquals(98, backToMeasuring(set));
		assertEquals("工程：桥梁A   构件：梁2", title(sample.get()));
		// The new component starts with no points, while the earlier one stays on the card as
		// 桥梁A/梁1.UD9.
		assertEquals(0, points.getAdapter().getCount());
		assertTrue(new File(File_Path.getFileSavePath(screen), "桥梁A/梁1.UD9").exists());
	}

	@Test
	public void nameChecksRefuseBadNames() {
		Act_ParaSet10 set = openSettings();
		// Each row holds a project name, a component name and the start of the alert it must
		// raise.
		String[][] refused = {
				{ "", "梁1", "工程名称不能为空" },
				{ "桥/A", "梁1", "工程名不能包含下列任何字符" },
				{ repeat("桥", 41), "梁1", "工程名称过长" },
				{ "桥梁A", " ", "构件名称不能为空" },
				{ "桥梁A", "梁:1", "构件名不能包含下列任何字符" },
				{ "桥梁A", repeat("梁", 13), "构件名称过长" } };
		for (String[] c : refused) {
			text(set, R.id.setting_auto_edit_project_name, c[0]);
			text(set, R.id.setting_auto_edit_component_name, c[1]);
			set.findViewById(R.id.setting_sure_button).performClick();
			idle();
			// Only the start is compared, since a message may go on, for example with the list of
			// forbidden characters.
			assertTrue(alert().startsWith(c[2]));
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
			// Confirming the alert leaves the settings screen open, so the names can be corrected.
			assertFalse(set.isFinishing());
		}
		// the limits count GBK bytes: 40 and 12 Chinese characters pass
		text(set, R.id.setting_auto_edit_project_name, repeat("桥", 40));
		text(set, R.id.setting_auto_edit_component_name, repeat("梁", 12));
		set.findViewById(R.id.setting_sure_button).performClick();
		assertEquals(98, backToMeasuring(set));
		assertEquals(repeat("梁", 12), SpUtils.getSpString("component_name"));
	}

	@Test
	public void distanceKeyboardKeepsTo5To500() {
		Act_ParaSet10 set = openSettings();
		set.findViewById(R.id.tv_measure_point_distance).performClick();
		idle();
		Dlg_Comm_Keyboard keyboard = (Dlg_Comm_Keyboard) ShadowDialog.getLatestDialog();
		// the preset grid marks the current value, its text in the highlight colour
		GridView grid = keyboard.findViewById(R.id.gv_nomal);
		// Grid position 5 holds the preset 100, which matches the saved distance and is therefore
		// highlighted.
		TextView marked = (TextView) grid.getAdapter().getView(5, null, grid);
		assertEquals("100", marked.getText().toString());
		assertEquals(set.getResources().getColor(R.color.key_gb_item_yellow), marked.getCurrentTextColor());

		// 4 is below 5, so the range alert shows and the keyboard stays open for another try.
		keys("4");
		assertEquals("测点间距(mm)数据范围:\n[5 , 500]", alert());
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(keyboard.isShowing());
		// 4501 loses its last digit while typing, 450 passes
		keys("501");
		assertEquals("测点间距(mm)数据范围:\n[5 , 500]", alert());
		// Once 450 is accepted, the keyboard closes and the value lands in the field.
		assertFalse(keyboard.isShowing());
		assertEquals("450", textOf(set, R.id.setting_auto_edit_measure_point_distance));

		// a decimal range keeps the partial values below its minimum: 1, 15, 150 on the way to 150.5
		Dlg_Comm_Keyboard decimal = new Dlg_Comm_Keyboard(set, 0, "", null, new String[] { "100.0", "500.0" }, false, true);
		decimal.show();
		keys("150.5");
		// All four partial values pass through, and the full decimal is returned as typed.
		assertEquals("150.5", decimal.getEdValue());
		decimal.dismiss();

		// Cancel keeps the saved distance
		set.findViewById(R.id.setting_cancel_button).performClick();
		// Cancel answers 1, and the 450 typed earlier is not stored, so the distance stays at 100.
		assertEquals(1, backToMeasuring(set));
		assertEquals(100, SpUtils.getSpInt("measure_point_distance"));
	}

	@Test
	public void seniorSettingsSaveToPreferencesAndBeans() {
		Act_ParaSet10 set = openSettings();
		set.findViewById(R.id.setting_senior_setting_button).performClick();
		idle();
		set.findViewById(R.id.senior_setting_auto_edit_t0).performClick();
		keys("12.5");
		assertEquals("12.5", textOf(set, R.id.senior_setting_auto_edit_t0));
		pick(set, R.id.sp_senior_setting_waveform_num, 2);
		pick(set, R.id.sp_senior_setting_collect_period, 3);
		pick(set, R.id.sp_senior_setting_transmit_voltage, 3);
		set.findViewById(R.id.senior_setting_sure_button).performClick();
		idle();
		// the file info holds the length, which the screen looks up when it reopens with data
		assertEquals(2048, Bean_CFInfoOp.getInstance().getCollectDataArraySize());
		// Confirming the senior page returns to the main settings page.
		assertTrue(set.findViewById(R.id.setting_sure_button).isShown());
		// the senior page is removed, not kept hidden beside the next one
		assertEquals(1, set.getSupportFragmentManager().getFragments().size());
		set.findViewById(R.id.setting_sure_button).performClick();
		assertEquals(98, backToMeasuring(set));

		// T0 reaches the measuring screen as well as the preferences.
		assertEquals("12.5", ((TextView) sample.get().findViewById(R.id.tv_T0)).getText().toString());
		assertEquals(12.5f, SpUtils.getSpFloat("t0"), 0);
		assertEquals(2, SpUtils.getSpInt("waveform_num"));
		assertEquals(3, SpUtils.getSpInt("collect_period"));
		assertEquals(3, SpUtils.getSpInt("transmit_voltage"));
		// The socket bean takes the spinner rows as its wave length index and period.
		assertEquals(2, Bean_SocketDataOp.getInstance().getnWaveLenthIndex());
		assertEquals(3, Bean_SocketDataOp.getInstance().getPeriod());
	}

	/** The instrument type is read from HC-U9/type.txt at each use, and each read closes the file. */
	@Test
	public void instrumentTypeReadsLeaveNoFileOpen() throws Exception {
		// The simulated card's type file holds U93.
		File type = new File(Environment.getExternalStorageDirectory(), "HC-U9/type.txt");
		type.getParentFile().mkdirs();
		Files.write(type.toPath(), "U93".getBytes());
		// /proc/self/fd lists the process's open descriptors, so its length counts open files
		// before the reads.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 200; i++)
			assertEquals("U93", YiQiTypeUtls.getYiQiType());
		// A descriptor kept open by each of the 200 reads would add at least 200 and fail; fewer
		// than 100 extra leaves room for unrelated descriptors.
		assertTrue(new File("/proc/self/fd").list().length < open + 100);
	}

	@Test
	public void channelsKeepTransmitNotAboveReceiveAndDefaultsRestore() {
		Act_ParaSet10 set = openSettings();
		set.findViewById(R.id.setting_senior_setting_button).performClick();
		idle();
		// With receive channel 0, transmit channel 1 is refused and the transmit spinner falls
		// back to 0.
		pick(set, R.id.sp_senior_setting_receive_channel, 0);
		pick(set, R.id.sp_senior_setting_transmit_channel, 1);
		assertEquals("发射通道不能大于接收通道", alert());
		assertEquals(0, selected(set, R.id.sp_senior_setting_transmit_channel));
		pick(set, R.id.sp_senior_setting_receive_channel, 2);
		pick(set, R.id.sp_senior_setting_transmit_channel, 2);
		// With transmit at 2, lowering receive to 1 is refused and receive stays at 2.
		pick(set, R.id.sp_senior_setting_receive_channel, 1);
		assertEquals("接收通道不能小于发射通道", alert());
		assertEquals(2, selected(set, R.id.sp_senior_setting_receive_channel));

		pick(set, R.id.sp_senior_setting_collect_period, 9);
		// The defaults bring T0 to 10.00, the period to row 5 and transmit to 0. They are stored
		// only on confirm, and the receive channel is saved as 2.
		set.findViewById(R.id.senior_setting_default_value_button).performClick();
		idle();
		assertEquals("10.00", textOf(set, R.id.senior_setting_auto_edit_t0));
		assertEquals(5, selected(set, R.id.sp_senior_setting_collect_period));
		assertEquals(0, selected(set, R.id.sp_senior_setting_transmit_channel));
		set.findViewById(R.id.senior_setting_sure_button).performClick();
		idle();
		assertEquals(5, SpUtils.getSpInt("collect_period"));
		assertEquals(0, SpUtils.getSpInt("transmit_channel"));
		assertEquals(2, SpUtils.getSpInt("receive_channel"));
	}

	@Test
	public void serverDialogSavesAddressAndPort() {
		Act_ParaSet10 set = openNetwork();
		set.findViewById(R.id.bt_editServer).performClick();
		Dialog server = ShadowDialog.getLatestDialog();
		// The default address is recorded so it can be compared after the defaults button.
		String defaultIp = textOf(server, R.id.et_serverIp);
		assertEquals("2234", textOf(server, R.id.et_serverPort));
		text(server, R.id.et_serverIp, "127.0.0.1");
		text(server, R.id.et_serverPort, "40125");
		server.findViewById(R.id.bt_sure).performClick();
		assertFalse(server.isShowing());
		assertEquals(40125, SpUtils.getSpInt("net_server_port"));

		set.findViewById(R.id.bt_editServer).performClick();
		server = ShadowDialog.getLatestDialog();
		assertEquals("127.0.0.1", textOf(server, R.id.et_serverIp));
		assertEquals("40125", textOf(server, R.id.et_serverPort));
		// defaults show without saving
		server.findViewById(R.id.bt_moRen).performClick();
		assertEquals(defaultIp, textOf(server, R.id.et_serverIp));
		assertEquals("2234", textOf(server, R.id.et_serverPort));
		server.findViewById(R.id.bt_cancel).performClick();
		// Cancel after the defaults keeps the port stored earlier.
		assertEquals(40125, SpUtils.getSpInt("net_server_port"));
	}

	@Test
	public void serverDialogChecksAddressAndPort() {
		Act_ParaSet10 set = openNetwork();
		set.findViewById(R.id.bt_editServer).performClick();
		Dialog server = ShadowDialog.getLatestDialog();
		// Each row holds an address, a port and the exact alert expected; the last port is too
		// large even for an int and still gets the range message.
		String[][] refused = {
				{ "", "40125", "输入数据不能为空" },
				{ "127.0.0.1", "", "输入数据不能为空" },
				{ "256.0.0.1", "40125", "IP地址格式错误" },
				{ "127.0.0", "40125", "IP地址格式错误" },
				{ "127.0.0.1.5", "40125", "IP地址格式错误" },
				{ "127.0.0.1", "65536", "端口数据范围: [0,65535]" },
				{ "127.0.0.1", "99999999999", "端口数据范围: [0,65535]" } };
		for (String[] c : refused) {
			text(server, R.id.et_serverIp, c[0]);
			text(server, R.id.et_serverPort, c[1]);
			server.findViewById(R.id.bt_sure).performClick();
			assertEquals(c[2], alert());
			ShadowDialog.getLatestDialog().dismiss();
			// The server dialog stays open after each refusal.
			assertTrue(server.isShowing());
		}
		// No refused address was stored.
		assertEquals("", SpUtils.getSpString("net_server_ip"));
	}

	@Test
	public void wifiConnectsWithPasswordAndStoresIt() {
		Act_ParaSet10 set = openNetwork();
		set.findViewById(R.id.bt_editWifi).performClick();
		idle();
		DLG_Comm_WifiCon wifi = (DLG_Comm_WifiCon) ShadowDialog.getLatestDialog();
		ListView networks = wifi.findViewById(R.id.wifi_list);
		// The simulated device offers two networks, and confirming stays disabled until a
		// connection succeeds.
		assertEquals(2, networks.getAdapter().getCount());
		View connect = wifi.findViewById(R.id.rb_con);
		assertFalse(connect.isEnabled());

		// a wrong password never connects
		password(networks, "11111111");
		// The main looper is advanced 11 s so the failed attempt can end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("未连接", rowStatus(networks, 0));
		assertFalse(connect.isEnabled());

		password(networks, "12345678");
		// The right password connects without waiting and enables confirming.
		assertEquals("已连接", rowStatus(networks, 0));
		assertTrue(connect.isEnabled());
		// a later attempt that fails takes the earlier connection's confirm away
		password(networks, "11111111");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(connect.isEnabled());
		password(networks, "12345678");
		connect.performClick();
		idle();
		assertFalse(wifi.isShowing());
		assertEquals("HC-Lab", textOf(set, R.id.tv_wifiName));
		// Confirming stores the network name and password on the device service and sets its wifi
		// status to 1.
		assertEquals("HC-Lab", device.service.getNetWorkWiFiName());
		assertEquals("12345678", device.service.getNetWorkWiFiPassWord());
		assertEquals(1, device.service.getWifiStatus());
	}

	/** Taps the first network and submits the password in its dialog. */
	private static void password(ListView networks, String pwd) {
		// Taps row 0, checks that the password dialog names HC-Lab, enters the password and
		// submits it.
		networks.performItemClick(null, 0, 0);
		idle();
		DLG_Comm_WifiSet dialog = (DLG_Comm_WifiSet) ShadowDialog.getLatestDialog();
		assertEquals("HC-Lab", textOf(dialog, R.id.et_Pro_name));
		text(dialog, R.id.et_gj_name, pwd);
		dialog.findViewById(R.id.bt_yes).performClick();
		idle();
	}

	private static String rowStatus(ListView list, int row) {
		// The row view is built fresh from the adapter, so it shows the adapter's current status.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_content_flag)).getText().toString();
	}

	/** bt_param as the framework runs it: the measuring screen stops while the settings show. */
	private Act_ParaSet10 openSettings() {
		// Robolectric does not start the settings activity itself. The intent is taken from the
		// requests started for a result, and the activity is built from it.
		sample.get().findViewById(R.id.bt_param).performClick();
		idle();
		request = shadowOf(sample.get()).getNextStartedActivityForResult().intent;
		// The measuring screen is paused and stopped, as the framework does when another screen
		// covers it.
		sample.pause().stop();
		settings = Robolectric.buildActivity(Act_ParaSet10.class, request).setup();
		idle();
		return settings.get();
	}

	private Act_ParaSet10 openNetwork() {
		Act_ParaSet10 set = openSettings();
		set.findViewById(R.id.setting_network_setting_button).performClick();
		idle();
		return set;
	}

	/** Hands the finished settings screen's result back and resumes the measuring screen. */
	private int backToMeasuring(Act_ParaSet10 set) {
		// Unwinds in the framework's order: the settings screen stops, the measuring screen
		// restarts, gets the result before resuming, and then settings is destroyed. The result
		// code is returned for the test to check.
		idle();
		assertTrue(set.isFinishing());
		int code = shadowOf(set).getResultCode();
		settings.pause().stop();
		sample.restart();
		shadowOf(sample.get()).receiveResult(request, code, null);
		sample.resume();
		settings.destroy();
		idle();
		return code;
	}

	/** Types on Dlg_Comm_Keyboard's keys, then OK. */
	private static void keys(String typed) {
		idle();
		// The last keyboard among the shown dialogs is used; with none shown, the loop throws
		// NullPointerException and the test fails.
		Dlg_Comm_Keyboard keyboard = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof Dlg_Comm_Keyboard)
				keyboard = (Dlg_Comm_Keyboard) d;
		for (char c : typed.toCharArray())
			keyboard.onKey(c, null);
		// -4 is the key code that confirms, after each character is sent as its own key.
		keyboard.onKey(-4, null);
		idle();
	}

	/** Opens a ZView_Common_ParaSpinner's list, marks a row and confirms. */
	private static void pick(Act_ParaSet10 set, int spinner, int row) {
		// The spinner's tap opens a list dialog; the row is given as both position and id before
		// confirming.
		set.findViewById(spinner).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		((ListView) list.findViewById(R.id.lv_para)).performItemClick(null, row, row);
		list.findViewById(R.id.bt_yes).performClick();
		idle();
	}

	private static int selected(Act_ParaSet10 set, int spinner) {
		return ((Spinner) set.findViewById(spinner)).getSelectedItemPosition();
	}

	private static String alert() {
		// Reads the message of the most recent dialog, which is where alerts show.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_value)).getText().toString();
	}

	private static String ceju(ListView list, int row) {
		// Reads the distance text of a row built fresh from the adapter.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_ceju)).getText().toString();
	}

	private static String title(Act_Sample10 screen) {
		return ((TextView) screen.findViewById(R.id.zview_act_comm_title)).getText().toString();
	}

	private static void text(Object root, int id, String s) {
		((EditText) find(root, id)).setText(s);
	}

	private static String textOf(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	private static View find(Object root, int id) {
		// Roots other than a Dialog are cast to Activity, so any other type throws
		// ClassCastException.
		return root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
	}

	private static String repeat(String s, int n) {
		// Builds n NUL characters and replaces each one with s: "桥" and 3 give "桥桥桥", and n = 0
		// gives "".
		return new String(new char[n]).replace("\0", s);
	}

}
