/*
 * Singleton that holds a binary project header: product code and version, fixed-width byte fields
 * for names, units, numbers and dates, a period value and reserved padding. Parse reads the fields
 * from a file in a fixed order, and saveProjectInfo2File writes them in the same order through
 * FileUtil.SaveFile4_4. Only the project name is also kept as text. Parse decodes it from GBK, and
 * the save step encodes strProjectName back into the 80-byte field, so a name given to
 * setProjectName reaches the file only on save. All other fields stay as raw bytes.
 */
package hc.u9ceshen.bean;

import android.annotation.SuppressLint;

import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.FileUtil;
import hc.u9ceshen.util.Util_BytesTransUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Bean_ProjInfoOp {
	private static Bean_ProjInfoOp mInstance = null;
	private Bean_ProjInfoOp() {
		if (dfs == null) {
			// The "00" pattern pads to two digits, so 5 formats as "05".
			dfs = new DecimalFormat("00");
		}
	}

	/**
	 * Created lazily on the first call, without locking.
	 */
	public static Bean_ProjInfoOp getInstance() {
		if (mInstance == null) {
			mInstance = new Bean_ProjInfoOp();
		}
		return mInstance;
	}

	/**
	 * 产品标识码
	 */
	private int productCode = 9003;

	/**
	 * 产品版本
	 */
	private short productVersion = 100;

	/**
	 * 工程名称
	 */
	private byte[] projectName = new byte[80];

	/**
	 * 工程地点
	 */
	private byte[] projectAddress = new byte[80];

	/**
	 * 设计单位
	 */
	private byte[] designUnit = new byte[80];

	/**
	 * 施工单位
	 */
	private byte[] carryUnit = new byte[80];
	
	/**
	 * 运行管理单位
	 */
	private byte[] constructionUnit = new byte[80];
	
	/**
	 * 监理单位
	 */
	private byte[] supervisorUnit = new byte[80];
	
	/**
	 * 监督单位
	 */
	private byte[] superviseUnit = new byte[80];
	
	/**
	 * 委托单位
	 */
	private byte[] delegationUnit = new byte[80];
	
	/**
	 * 检测单位
	 */
	private byte[] detectionUnit = new byte[80];
	
	/**
	 * 合同号 -5
	 */
	private byte[] contractNO = new byte[24];
	
	/**
	 * 资质证书号 -6
	 */
	private byte[] aptitudeNO = new byte[24];
	
	/**
	 * 委托编号 -7
	 */
	private byte[] delegationNO = new byte[24];
	
	/**
	 * 委托日期 -8
	 */
	private byte[] delegationTime = new byte[24];
	
	/**
	 * 报告编号 -9
	 */
	private byte[] reportNO = new byte[24];
	
	/**
	 * 仪器型号 -10
	 */
	private byte[] instrumentModel = new byte[24];
	
	/**
	 * 仪器编号 -11
	 */
	private byte[] instrumentNO = new byte[24];
	
	/**
	 * 测试人员 -12
	 */
	private byte[] tester = new byte[24];
	
	/**
	 * 安装人员 -13
	 */
	private byte[] mountGuardNO = new byte[24];
	
	/**
	 * 考核编号 -14
	 */
	private byte[] probationNO = new byte[24];
	
	/**
	 * 考核日期 -15
	 */
	private byte[] probationDate = new byte[24];
	
	/**
	 * 考核周期
	 */
	private short probationPeriod;
	
	/**
	 * 施工类型 -16
	 */
	private byte[] constructionType = new byte[24];
	
	/**
	 * 预留  -584
	 */
	private byte[] reserved = new byte[584];

	/**
	 * Text form of the project name; empty until Parse or setProjectName sets it.
	 */
	private String strProjectName = "";
	private DecimalFormat dfs;

	/**
	 * @description	解析工程头文件
	 * @param strPath	文件路径
	 */
	public void Parse(String strPath){
		File file = new File(strPath);
		// If the file is missing, every field keeps its default or the value from an earlier
		// parse.
		if(file.exists()){
			try(FileInputStream in = new FileInputStream(file)){
				// Read order is the layout: 4 + 2 + 9×80 + 11×24 + 2 + 24 + 584 = 1600 bytes.
				productCode = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in, 4));
				productVersion = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
				projectName = FileUtil.readFile(in, 80);
				// The first element is used as the start offset and the second as the byte count,
				// as the String(byte[], int, int, String) constructor takes them.
				int[] validArray = Util_BytesTransUtil.getInstance().GetvalidByte(projectName);
				strProjectName = new String(projectName, validArray[0], validArray[1], "gbk");
				// Slashes become dashes, so "A/B" gives "A-B" and the name holds no path
				// separator.
				strProjectName = strProjectName.replace("/", "-");
				projectAddress = FileUtil.readFile(in, 80);
				designUnit = FileUtil.readFile(in, 80);
				carryUnit = FileUtil.readFile(in, 80);
				constructionUnit = FileUtil.readFile(in, 80);
				supervisorUnit = FileUtil.readFile(in, 80);
				superviseUnit = FileUtil.readFile(in, 80);
				delegationUnit = FileUtil.readFile(in, 80);
				detectionUnit = FileUtil.readFile(in, 80);
				contractNO = FileUtil.readFile(in, 24);
				aptitudeNO = FileUtil.readFile(in, 24);
				delegationNO = FileUtil.readFile(in, 24);
				delegationTime = FileUtil.readFile(in, 24);
				reportNO = FileUtil.readFile(in, 24);
				instrumentModel = FileUtil.readFile(in, 24);
				instrumentNO = FileUtil.readFile(in, 24);
				
				tester = FileUtil.readFile(in, 24);
				mountGuardNO = FileUtil.readFile(in, 24);
				probationNO = FileUtil.readFile(in, 24);
				probationDate = FileUtil.readFile(in, 24);
				probationPeriod = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
				constructionType = FileUtil.readFile(in, 24);
				reserved = FileUtil.readFile(in, 584);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("LongLogTag")
	public String getValidProjectName(){
		return strProjectName;
	}

	public void setProjectName(String name) {
		strProjectName = name;
	}

	/**
	 * @description	设置工程名称字符串
	 */
	public void transProjectName(byte[] bArr){
		// Zeroing first means a shorter new name leaves no tail of the old one. bArr must be at
		// most 80 bytes; a longer array makes arraycopy throw after the field is already cleared.
		for (int i = 0; i < projectName.length; i++) {
			projectName[i] = (byte)0;
		}
		System.arraycopy(bArr, 0, projectName, 0, bArr.length);
	}
	
	/**
	 * @description	保存标头信息至文件
	 * @param strProPath	工程路径
	 * @param strGjPath	构件路径
	 */
	public void saveProjectInfo2File(String strProPath,String strGjPath){
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(BytesTransUtil.getInstance().getBytes(productCode));
		list.add(BytesTransUtil.getInstance().getBytes(productVersion));
		// The current text name is encoded into projectName before that array is added, so the
		// file gets the latest name.
		transProjectName(BytesTransUtil.getInstance().getbytes(strProjectName));
		list.add(projectName);
		list.add(projectAddress);
		list.add(designUnit);
		list.add(carryUnit);
		list.add(constructionUnit);
		list.add(supervisorUnit);
		list.add(superviseUnit);
		list.add(delegationUnit);
		list.add(detectionUnit);
		
		list.add(contractNO);
		list.add(aptitudeNO);
		list.add(delegationNO);
		list.add(delegationTime);
		list.add(reportNO);
		list.add(instrumentModel);
		list.add(instrumentNO);
		list.add(tester);
		list.add(mountGuardNO);
		list.add(probationNO);

		list.add(probationDate);
		// The 2-byte period sits between probationDate and constructionType, the same place Parse
		// reads it from.
		list.add(BytesTransUtil.getInstance().getBytes(probationPeriod));
		list.add(constructionType);
		list.add(reserved);
		try {
			// A failed save is printed, not thrown, so callers cannot detect it.
			FileUtil.getInstance().SaveFile4_4(list, strProPath, strGjPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
