/*
 * Robolectric tests, run by DeviceRunner, of the file-browse screen reached from the measuring
 * screen. A Device launches the measuring activity, and helpers drive settings, collection and
 * saving as a user would. Each test then opens browse, reads its lists row by row, and checks
 * files in the card and USB folders of HostPlugin. Screens started for a result are built from the
 * intent the measuring screen sent and returned through Ui.back, so every step runs click, open,
 * act, back. Upload tests use a local ServerSocket as the server.
 */
package hc.u9ceshen;

import static hc.u9ceshen.Ui.click;
import static hc.u9ceshen.Ui.idle;
import static hc.u9ceshen.Ui.text;
import static hc.u9ceshen.Ui.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.host.Device;
import hc.host.DeviceRunner;
import hc.host.HostPlugin;
import hc.u9ceshen.activity.Act_Browse10;
import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.activity.Act_Sample10;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert_File_FuGai;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.SocketUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(DeviceRunner.class)
public class BrowseTest {
	private ActivityController<Act_Sample10> main;
	private Act_Sample10 sample;
	/**
	 * Intent of the screen last built by open; back needs it to deliver the result, so each back
	 * must follow the open it belongs to.
	 */
	private Intent started;
	private Device device;

	/**
	 * Every test calls this first. The instrument number given here is the one the upload test
	 * expects at the head of the sent data.
	 */
	private void start() {
		device = new Device();
		main = device.launch("U9-0001");
		sample = main.get();
	}

	/** The screen the measuring screen has just started for a result, built as the framework would. */
	private <T extends Activity> T open(Class<T> cls) {
		// The recorded start is taken off the queue, so each click that starts a screen needs
		// exactly one open.
		started = shadowOf(sample).getNextStartedActivityForResult().intent;
		T activity = Robolectric.buildActivity(cls, started).setup().get();
		idle();
		return activity;
	}

	/** Back on the measuring screen with what the finished screen handed back. */
	private void back(Activity child) {
		Ui.back(main, started, child);
	}

	/** As a user makes a component: settings with these names and Sure, then one point collected and saved. */
	private void measure(String project, String component) throws InterruptedException {
		settings(project, component);
		Ui.collect(sample);
		click(sample, R.id.bt_tc_save);
		click(sample, R.id.bt_tc);
		// Checking for the .UD9 on the card makes sure the save finished before the caller goes
		// on.
		assertTrue(card(project + "/" + component + ".UD9").exists());
	}

	/** Settings (bt_param): a new component under these names, Sure. */
	private void settings(String project, String component) {
		click(sample, R.id.bt_param);
		Act_ParaSet10 set = open(Act_ParaSet10.class);
		EditText projectName = set.findViewById(R.id.setting_auto_edit_project_name);
		// The project field can start disabled; only then is create-new pressed, so the name can
		// be typed either way.
		if (!projectName.isEnabled())
			click(set, R.id.setting_create_new_project_button);
		projectName.setText(project);
		((EditText) set.findViewById(R.id.setting_auto_edit_component_name)).setText(component);
		click(set, R.id.setting_sure_button);
		back(set);
	}

	private Act_Browse10 browse() {
		click(sample, R.id.bt_file_browse);
		return open(Act_Browse10.class);
	}

	/** The text of one view in each row of a list, as the list shows them. */
	static List<String> column(Activity activity, int listId, int textId) {
		ListView list = activity.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so the texts come from its data, not from
			// what happens to be laid out.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Row pos of a list, clicked as a tap would. */
	static void clickRow(Activity activity, int listId, int pos) {
		ListView list = activity.findViewById(listId);
		// The built row is passed as the clicked view, with pos as both position and id, as a tap
		// on a ListView would pass them.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	static File card(String path) {
		return new File(HostPlugin.CARD, "HC-U9/测深/" + path);
	}

	static File usb(String path) {
		return new File(HostPlugin.USB, path);
	}

	static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Copies the selection to the USB disk and waits for the copy dialog to show success; answers
	 * are pairs of a component the overwrite dialog asks about and the button pressed for it.
	 */
	static Dialog copyToUsb(Act_Browse10 browse, Object... answers) throws InterruptedException {
		click(browse, R.id.bt_copyToU);
		Dialog copy = ShadowDialog.getLatestDialog();
		// answers come in pairs. Each round waits for a showing overwrite dialog, checks that it
		// names the component, presses the paired button, and lets the main looper run.
		for (int i = 0; i < answers.length; i += 2) {
			until(() -> ShadowDialog.getLatestDialog() instanceof Dlg_Comm_MsgAlert_File_FuGai
					&& ShadowDialog.getLatestDialog().isShowing());
			Dialog ask = ShadowDialog.getLatestDialog();
			assertTrue(text(ask, R.id.tv_message_value).contains((String) answers[i]));
			ask.findViewById((Integer) answers[i + 1]).performClick();
			idle();
		}
		// Completion is judged only by the success text in the status view, not by the progress
		// value.
		until(() -> text(copy, R.id.tv_copyToU_status).equals("已成功复制到U盘"));
		return copy;
	}

	@Test
	public void listsProjectsComponentsAndFreeSpace() throws Exception {
		start();
		measure("工程A", "构件1");
		Act_Browse10 browse = browse();

		assertEquals(asList("工程A"), column(browse, R.id.ui_selete_folder, R.id.tv_projectName));
		assertEquals(asList("1个"), column(browse, R.id.ui_selete_folder, R.id.tv_recordNum));
		assertEquals(asList("构件1"), column(browse, R.id.ui_selete_file, R.id.tv_GJName));
		// One collected point gives two records, matching the two data rows the measuring screen
		// shows for it.
		assertEquals(asList("2条"), column(browse, R.id.ui_selete_file, R.id.tv_recordNum));
		assertEquals(asList("未上传"), column(browse, R.id.ui_selete_file, R.id.tv_isUpload));
		String free = text(browse, R.id.tv_memory_surplus);
		assertTrue(free, free.matches("剩余空间：\\d+MB"));
		long shownMb = Long.parseLong(free.replaceAll("\\D", ""));
		long totalMb = HostPlugin.CARD.getTotalSpace() / 1048576;
		// Saving can change free space between reading and checking, so the shown MB may differ
		// from usable space by under 1% of the total. The percentage is integer division: 5000 of
		// 16000 MB gives 31%.
		assertTrue(Math.abs(shownMb - HostPlugin.CARD.getUsableSpace() / 1048576) < totalMb / 100);
		assertEquals(shownMb * 100 / totalMb + "%", text(browse, R.id.tv_memory_percentage));
	}

	@Test
	public void opensComponentInMeasuringScreen() throws Exception {
		start();
		measure("工程A", "构件1");
		// Settings for a new component leave the point list empty, so the counts checked
		// afterwards can only come from reopening 构件1.
		settings("工程A", "构件2");
		assertEquals("工程：工程A   构件：构件2", text(sample, R.id.zview_act_comm_title));
		assertEquals(0, ((ListView) sample.findViewById(R.id.lv_point_datast)).getAdapter().getCount());

		Act_Browse10 browse = browse();
		assertEquals(asList("构件1"), column(browse, R.id.ui_selete_file, R.id.tv_GJName));
		// Opening the highlighted component returns it to the measuring screen with its title,
		// data rows and point.
		click(browse, R.id.bt_browse);
		back(browse);

		assertEquals("工程：工程A   构件：构件1", text(sample, R.id.zview_act_comm_title));
		assertEquals(2, ((ListView) sample.findViewById(R.id.crack_data_listview)).getAdapter().getCount());
		assertEquals(1, ((ListView) sample.findViewById(R.id.lv_point_datast)).getAdapter().getCount());
	}

	/** Whether each row of a list shows as selected (operation mode colours a selected row yellow). */
	static List<Boolean> marked(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		List<Boolean> marks = new ArrayList<Boolean>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View back = row.findViewById(R.id.ll_proinfo) != null ? row.findViewById(R.id.ll_proinfo) : row;
			// A row counts as selected when its background was created from the yellow drawable.
			// Project rows carry it on ll_proinfo, and component rows on the row itself.
			marks.add(shadowOf(back.getBackground()).getCreatedFromResId() == R.drawable.btn_bkcolor_yellow);
		}
		return marks;
	}

	@Test
	public void operatesSelectsAndSorts() throws Exception {
		start();
		measure("工程B", "构件2");
		// Times are kept to the second, so without this sleep the projects and components could
		// share a time and the time sorts would have no fixed order.
		Thread.sleep(1000); // times are kept to the second
		measure("工程B", "构件1");
		Thread.sleep(1000);
		measure("工程A", "构件1");
		Act_Browse10 browse = browse();
		int projects = R.id.ui_selete_folder, components = R.id.ui_selete_file;
		assertEquals(asList("工程A", "工程B"), column(browse, projects, R.id.tv_projectName));

		// Each header keeps its own direction and flips on every tap, starting descending. Only
		// the header tapped last shows an arrow: name ▼, time ▼, time again (ascending), then name
		// ▲.
		click(browse, R.id.tv_projectName);
		assertEquals(asList("工程B", "工程A"), column(browse, projects, R.id.tv_projectName));
		assertEquals("工程名称▼", text(browse, R.id.tv_projectName));
		click(browse, R.id.tv_projectTime);
		assertEquals(asList("工程A", "工程B"), column(browse, projects, R.id.tv_projectName));
		assertEquals("工程名称", text(browse, R.id.tv_projectName));
		assertEquals("创建时间▼", text(browse, R.id.tv_projectTime));
		click(browse, R.id.tv_projectTime);
		assertEquals(asList("工程B", "工程A"), column(browse, projects, R.id.tv_projectName));
		click(browse, R.id.tv_projectName);
		assertEquals(asList("工程A", "工程B"), column(browse, projects, R.id.tv_projectName));
		assertEquals("工程名称▲", text(browse, R.id.tv_projectName));

		clickRow(browse, projects, 1);
		assertEquals(asList("构件1", "构件2"), column(browse, components, R.id.tv_GJName));
		click(browse, R.id.tv_ComponentName);
		assertEquals(asList("构件2", "构件1"), column(browse, components, R.id.tv_GJName));
		assertEquals("构件名称▼", text(browse, R.id.tv_ComponentName));
		// 构件1 was saved after 构件2, so descending update time puts 构件1 first.
		click(browse, R.id.tv_ComponentTime);
		assertEquals(asList("构件1", "构件2"), column(browse, components, R.id.tv_GJName));
		assertEquals("更新时间▼", text(browse, R.id.tv_ComponentTime));
		click(browse, R.id.tv_ComponentTime);
		assertEquals(asList("构件2", "构件1"), column(browse, components, R.id.tv_GJName));
		click(browse, R.id.tv_ComponentName);
		assertEquals(asList("构件1", "构件2"), column(browse, components, R.id.tv_GJName));
		assertEquals("构件名称▲", text(browse, R.id.tv_ComponentName));

		// operation mode starts with the highlighted component selected
		click(browse, R.id.bt_caozuo);
		assertEquals(View.VISIBLE, browse.findViewById(R.id.bt_cancel).getVisibility());
		assertEquals(View.VISIBLE, browse.findViewById(R.id.tv_pro_all_select).getVisibility());
		assertFalse(browse.findViewById(R.id.bt_browse).isEnabled());
		assertTrue(browse.findViewById(R.id.bt_copyToU).isEnabled());
		// Project row 1 and component row 0 were the ones highlighted, so only they start out
		// selected.
		assertEquals(asList(false, true), marked(browse, projects));
		assertEquals(asList(true, false), marked(browse, components));
		// Selecting the second component selects every component, so that toggle now offers
		// deselect-all while the project toggle still offers select-all.
		clickRow(browse, components, 1);
		assertEquals(asList(true, true), marked(browse, components));
		assertEquals("取消全选", text(browse, R.id.tv_gj_all_select));
		assertEquals("全选", text(browse, R.id.tv_pro_all_select));
		click(browse, R.id.tv_pro_all_select);
		assertEquals(asList(true, true), marked(browse, projects));
		assertEquals("取消全选", text(browse, R.id.tv_pro_all_select));
		// Deselecting all projects also clears the selection of their components.
		click(browse, R.id.tv_pro_all_select);
		assertEquals(asList(false, false), marked(browse, projects));
		assertEquals(asList(false, false), marked(browse, components));
		click(browse, R.id.bt_cancel);
		assertEquals(View.VISIBLE, browse.findViewById(R.id.bt_caozuo).getVisibility());
		assertTrue(browse.findViewById(R.id.bt_browse).isEnabled());
	}

	@Test
	public void deletesSelectionAndClearsOpenComponent() throws Exception {
		start();
		measure("工程A", "构件1");
		measure("工程B", "构件2");
		int projects = R.id.ui_selete_folder;
		ListView points = sample.findViewById(R.id.lv_point_datast);

		// another project: deleted after the confirmation, the open component stays on screen
		Act_Browse10 browse = browse();
		// With no sort tapped, the newest project comes first, so 工程B, the one just measured, is
		// row 0.
		assertEquals(asList("工程B", "工程A"), column(browse, projects, R.id.tv_projectName));
		click(browse, R.id.bt_caozuo);
		// Row 0 starts selected as the highlighted project, so the first tap clears it and the
		// second selects 工程A, leaving only 工程A to delete.
		clickRow(browse, projects, 0);
		clickRow(browse, projects, 1);
		click(browse, R.id.bt_collect_delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除选中的数据吗？", text(confirm, R.id.tv_message_value));
		confirm.findViewById(R.id.bt_yes).performClick();
		idle();
		assertFalse(card("工程A").exists());
		assertEquals(asList("工程B"), column(browse, projects, R.id.tv_projectName));
		click(browse, R.id.bt_quit);
		back(browse);
		// 工程B's component is still open, so its one point stays on the measuring screen.
		assertEquals(1, points.getAdapter().getCount());

		// the open component's project: the measuring screen is cleared
		browse = browse();
		click(browse, R.id.bt_caozuo);
		// Select-all now takes in the open component's project, so after the delete both lists on
		// the measuring screen come back empty.
		click(browse, R.id.tv_pro_all_select);
		click(browse, R.id.bt_collect_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		idle();
		assertFalse(card("工程B").exists());
		assertEquals(0, ((ListView) browse.findViewById(projects)).getAdapter().getCount());
		click(browse, R.id.bt_quit);
		back(browse);
		assertEquals(0, points.getAdapter().getCount());
		assertEquals(0, ((ListView) sample.findViewById(R.id.crack_data_listview)).getAdapter().getCount());
	}

	/** In a language that writes decimals with a comma. */
	@Test
	@Config(qualifiers = "de")
	public void copiesToUsbThenUnmountsIt() throws Exception {
		start();
		measure("工程A", "构件1");
		Act_Browse10 browse = browse();
		click(browse, R.id.bt_caozuo);
		Dialog copy = copyToUsb(browse);

		// 100% means the copied total reached the sum of the selected .UD9 sizes.
		assertEquals("100%", text(copy, R.id.tv_progress_value));
		assertArrayEquals(bytes(card("工程A/构件1.UD9")), bytes(usb("测深/工程A/构件1.UD9")));
		String txt = new String(bytes(usb("测深/工程A/构件1.txt")));
		// Even with comma decimals the exported .txt holds only digits and spaces per CRLF line,
		// and it is identical to the card copy.
		assertTrue(txt.matches("(\\d+ +\r\n)+"));
		assertArrayEquals(bytes(card("工程A/构件1.txt")), txt.getBytes());

		View unload = copy.findViewById(R.id.bt_save_unload);
		assertEquals(View.VISIBLE, unload.getVisibility());
		unload.performClick();
		idle();
		assertFalse(copy.isShowing());
		// After unloading, the storage list has one entry, so the next copy finds no writable USB
		// disk.
		assertEquals(1, File_Path.getSecondaryStoragePath(browse).length);
		click(browse, R.id.bt_copyToU);
		assertEquals("未检测到U盘或U盘无法写入，请检查U盘", text(ShadowDialog.getLatestDialog(), R.id.tv_message_value));
	}

	/** Copy again over what the disk holds: the first asked (构件2) skipped, the second overwritten. */
	@Test
	public void copySkipsOrOverwritesWhatTheDiskHolds() throws Exception {
		start();
		measure("工程A", "构件1");
		measure("工程A", "构件2");
		Act_Browse10 browse = browse();
		click(browse, R.id.bt_caozuo);
		click(browse, R.id.tv_gj_all_select);
		// The first copy fills the disk and its dialog is closed. Both .UD9 files on the disk are
		// then replaced with "old", so the second copy meets two existing files.
		copyToUsb(browse).findViewById(R.id.bt_cancel).performClick();
		idle();
		byte[] old = "old".getBytes();
		Files.write(usb("测深/工程A/构件1.UD9").toPath(), old);
		Files.write(usb("测深/工程A/构件2.UD9").toPath(), old);

		Dialog copy = copyToUsb(browse, "构件2", R.id.bt_tiaoguo, "构件1", R.id.bt_fugai);
		assertEquals("100%", text(copy, R.id.tv_progress_value));
		// The skipped file keeps the "old" bytes, the overwritten one matches the card, and each
		// .txt is still copied with no extra files left.
		assertArrayEquals(old, bytes(usb("测深/工程A/构件2.UD9")));
		assertArrayEquals(bytes(card("工程A/构件1.UD9")), bytes(usb("测深/工程A/构件1.UD9")));
		assertEquals(asList("构件1.UD9", "构件1.txt", "构件2.UD9", "构件2.txt"),
				asList(usb("测深/工程A").list()).stream().sorted().collect(Collectors.toList()));
	}

	/** The server setting, as a user makes it: settings, network, server, then back without other changes. */
	private void serverAt(int port) {
		click(sample, R.id.bt_param);
		Act_ParaSet10 set = open(Act_ParaSet10.class);
		click(set, R.id.setting_network_setting_button);
		click(set, R.id.bt_editServer);
		Dialog server = ShadowDialog.getLatestDialog();
		((EditText) server.findViewById(R.id.et_serverIp)).setText("127.0.0.1");
		((EditText) server.findViewById(R.id.et_serverPort)).setText("" + port);
		server.findViewById(R.id.bt_sure).performClick();
		idle();
		// The server setting is saved by its own confirm; leaving settings with cancel afterwards
		// must not undo it.
		click(set, R.id.network_setting_sure_button);
		click(set, R.id.setting_cancel_button);
		back(set);
	}

	/** The start, the server at this port, 工程A/构件1 measured, browse with the operations bar open. */
	private Act_Browse10 browseForUpload(int port) throws InterruptedException {
		start();
		serverAt(port);
		measure("工程A", "构件1");
		Act_Browse10 browse = browse();
		click(browse, R.id.bt_caozuo);
		return browse;
	}

	/** Uploads the selection; the dialog finds no Wi-Fi and the user joins HC-Lab from it. */
	static Dialog upload(Act_Browse10 browse) throws InterruptedException {
		click(browse, R.id.bt_upLoad);
		Dialog upload = ShadowDialog.getLatestDialog();
		assertEquals("WiFi未连接，请选择WiFi", text(upload, R.id.tv_warn_text));
		upload.findViewById(R.id.sel_wifi).performClick();
		idle();
		Dialog wifi = ShadowDialog.getLatestDialog();
		ListView networks = wifi.findViewById(R.id.wifi_list);
		// Row 0 is the network the test device offers. The connect button is enabled only after
		// the password is confirmed, so the flow waits for it.
		networks.performItemClick(networks.getAdapter().getView(0, null, networks), 0, 0);
		idle();
		Dialog password = ShadowDialog.getLatestDialog();
		assertEquals("HC-Lab", text(password, R.id.et_Pro_name));
		((EditText) password.findViewById(R.id.et_gj_name)).setText("12345678");
		password.findViewById(R.id.bt_yes).performClick();
		idle();
		until(() -> wifi.findViewById(R.id.rb_con).isEnabled());
		wifi.findViewById(R.id.rb_con).performClick();
		idle();
		return upload;
	}

	@Test
	public void uploadsSelectionToServer() throws Exception {
		// The server is bound to loopback on a free port. The receiver thread copies everything
		// sent until the app closes the connection, and join waits at most 5 s.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			Thread receiver = new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.getInputStream().transferTo(received);
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			receiver.start();
			Act_Browse10 browse = browseForUpload(server.getLocalPort());
			Dialog upload = upload(browse);
			until(() -> text(upload, R.id.tv_warn_text).equals("上传成功"));
			receiver.join(5000);

			byte[] file = bytes(card("工程A/构件1.UD9"));
			byte[] got = received.toByteArray();
			// Everything before the last file.length bytes is the head, read as UTF-8. It holds
			// the instrument number, project, component, modification time, the two numbers 0 and
			// 3, and the file length, joined by | and ending in a newline.
			String gotHead = new String(got, 0, got.length - file.length, StandardCharsets.UTF_8);
			assertTrue(gotHead, gotHead.matches("U9-0001\\|工程A\\|构件1\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|0\\|3\\|" + file.length + "\n"));
			assertArrayEquals(file, Arrays.copyOfRange(got, got.length - file.length, got.length));
			assertEquals("完成", text(upload, R.id.btn_cancel));
			assertEquals(asList("已上传"), column(browse, R.id.ui_selete_file, R.id.tv_isUpload));
		}
	}

	@Test
	public void uploadToPortWithoutListenerFails() throws Exception {
		int port;
		// The port is taken and its socket closed again, so connecting to it is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		Act_Browse10 browse = browseForUpload(port);
		Dialog upload = upload(browse);
		until(() -> text(upload, R.id.tv_warn_text).equals("上传失败"));
		assertTrue(text(upload, R.id.tv_test_wifiStatus).contains("Connection refused"));
		assertEquals(asList("未上传"), column(browse, R.id.ui_selete_file, R.id.tv_isUpload));

		// leaving the failed upload ends it: the component list hears of its end
		boolean[] told = { false };
		((ListView) browse.findViewById(R.id.ui_selete_file)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// Closing the failed upload dialog must end the upload and notify the component adapter;
		// until polls for that.
		upload.findViewById(R.id.btn_return).performClick();
		until(() -> told[0]);
	}

	/** The acquisition service goes away while a part is on its way to a server that does not answer. */
	@Test
	public void uploadFailsWhenTheServiceGoes() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Act_Browse10 browse = browseForUpload(silent.getLocalPort());
			Dialog upload = upload(browse);
			// Once the service's upload status reads 2, the first bound connection is told the
			// service disconnected, and the dialog must then show failure.
			until(() -> device.service.getUploadToDBStatus() == 2);
			shadowOf(sample.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
			until(() -> text(upload, R.id.tv_warn_text).equals("上传失败"));
		}
	}

	/** A reconnected socket keeps the read timeout: a silent server ends the read and marks the link lost. */
	@Test
	public void reconnectedSocketReadTimesOut() throws Exception {
		// The backlog of 2 lets both the first connect and the reconnect queue without an accept.
		// The server never writes, so readResult can end only by its read timeout, returning -1
		// and clearing g_SocketStart.
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
			SocketUtils link = new SocketUtils("127.0.0.1", server.getLocalPort());
			link.reconnect();
			assertTrue(link.g_SocketStart);
			int[] read = {0};
			Thread reader = new Thread(() -> read[0] = link.readResult(new byte[8]));
			reader.start();
			until(() -> !reader.isAlive());
			assertEquals(-1, read[0]);
			assertFalse(link.g_SocketStart);
		}
	}

	@Test
	public void importsComponentsFromUsbOnEntering() throws Exception {
		start();
		measure("工程A", "构件1");
		// two components from another instrument on the disk, tested on another day, written in
		// the app's own layout
		Bean_ProjInfoOp.getInstance().setProjectName("工程X");
		Bean_CFInfoOp.getInstance().setTestDate("2020/05/01 10:00:00");
		String dir = usb("HC_DR/工程X").getPath();
		List<String> components = asList("构件8", "构件9");
		for (String component : components) {
			Bean_CFInfoOp.getInstance().setComponentName(component);
			Bean_ProjInfoOp.getInstance().saveProjectInfo2File(dir, component + ".UD9");
			Bean_CFInfoOp.getInstance().saveDetectionCrackInfo2File(dir, component + ".UD9");
			Bean_LFInfoOp.getInstance().saveCrackInfo2File(dir, component + ".UD9");
			Bean_CFDataListOp.getInstance().saveDetectionCrackData2File(dir, component + ".UD9");
		}

		// entering imports them, each as it is with its own test date, then the screen closes by itself
		Act_Browse10 browse = browse();
		// Browse imports the components on entry and finishes by itself; back then delivers its
		// result.
		until(browse::isFinishing);
		back(browse);
		for (String component : components)
			assertArrayEquals(component, bytes(usb("HC_DR/工程X/" + component + ".UD9")), bytes(card("工程X/" + component + ".UD9")));

		browse = browse();
		// The imported project lists before 工程A, and its two components both appear, compared in
		// sorted order.
		assertEquals(asList("工程X", "工程A"), column(browse, R.id.ui_selete_folder, R.id.tv_projectName));
		assertEquals(components, column(browse, R.id.ui_selete_file, R.id.tv_GJName).stream().sorted().collect(Collectors.toList()));
	}
}
