/*
 * Parcelable description of one file to upload to the server database. The five strings travel as
 * one string array in a fixed order, followed by the data-type and test-type ints.
 * createFromParcel reads the array by index and then the two ints, so both sides must keep the
 * same order.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传到服务器数据库的文件信息
 */
public class UploadFileToDBInfo implements Parcelable {
	public String mFileProjectName;		// 工程名
	public String mFileGJName;			// 构件名
	public String mLastModifiedDate;	// 修改时间
	public String mStrFilePath;			// 文件路径
	public String strDevNO;				// 设备编号
	public int nDataType;
	public int nTestType;

	public UploadFileToDBInfo() {
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[] { mFileProjectName, mFileGJName, mLastModifiedDate, mStrFilePath, strDevNO });
		out.writeInt(nDataType);
		out.writeInt(nTestType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UploadFileToDBInfo> CREATOR = new Creator<UploadFileToDBInfo>() {
		public UploadFileToDBInfo createFromParcel(Parcel in) {
			UploadFileToDBInfo info = new UploadFileToDBInfo();
			// Indexes 0 to 4 follow the array order in writeToParcel; a field that was null when
			// written comes back null.
			String[] s = in.createStringArray();
			info.mFileProjectName = s[0];
			info.mFileGJName = s[1];
			info.mLastModifiedDate = s[2];
			info.mStrFilePath = s[3];
			info.strDevNO = s[4];
			info.nDataType = in.readInt();
			info.nTestType = in.readInt();
			return info;
		}

		public UploadFileToDBInfo[] newArray(int size) {
			return new UploadFileToDBInfo[size];
		}
	};
}
