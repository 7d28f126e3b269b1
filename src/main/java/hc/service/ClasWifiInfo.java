/*
 * Parcelable holder for one Wi-Fi network's name, password and signal level, passed across the
 * binder to and from the acquisition service.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 采集服务搜索到或保存的WIFI信息
 */
public class ClasWifiInfo implements Parcelable {
	public String mStrWifiName;			// WIFI名称
	public String mStrWiFiPassWord;		// WIFI密码
	public int m_nWifiLevel;			// 信号强度(dBm)

	public ClasWifiInfo() {
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mStrWifiName);
		out.writeString(mStrWiFiPassWord);
		out.writeInt(m_nWifiLevel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ClasWifiInfo> CREATOR = new Creator<ClasWifiInfo>() {
		// The reads follow the write order in writeToParcel (name, password, level), so a field
		// added to one must be added at the same place in the other.
		public ClasWifiInfo createFromParcel(Parcel in) {
			ClasWifiInfo info = new ClasWifiInfo();
			info.mStrWifiName = in.readString();
			info.mStrWiFiPassWord = in.readString();
			info.m_nWifiLevel = in.readInt();
			return info;
		}

		public ClasWifiInfo[] newArray(int size) {
			return new ClasWifiInfo[size];
		}
	};
}
