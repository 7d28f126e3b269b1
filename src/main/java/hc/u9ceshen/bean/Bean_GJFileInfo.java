package hc.u9ceshen.bean;

public class Bean_GJFileInfo {
	public String mFileGJName;			// 管结构目录名
	public String mFileGJTime;			// 管段生成时间
	public String mFileGJDir;			// 管段文件目录名
	public String mTxtGJDir;			// 管段文本文件目录名
	public float mfPileLength;         //管长度
	public int mnGuanNum;              //管点数
	public boolean bIsSelect = false;         //是否已选择写入
	public int mGJRecordNum;
	/**
	 * An int flag rather than a boolean: 0 means not uploaded, 1 means uploaded.
	 */
	public int bIsUpload = 0;            //0-未上传  1-已上传
}
