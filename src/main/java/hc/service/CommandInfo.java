/*
 * Parcelable acquisition-setup command sent to the acquisition service. writeToParcel packs the
 * period index, six gains, length index and channel selection into one 9-byte array. It packs the
 * six delays and the sample count into one 7-int array. The private Parcel constructor unpacks
 * both arrays by position, so the field order in the two places must stay identical.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送给采集服务的采集配置命令
 */
public class CommandInfo implements Parcelable {
	public byte nZhouQiNidx;			// 采样周期索引
	public byte nZhengYi1_2, nZhengYi1_3, nZhengYi1_4, nZhengYi2_3, nZhengYi2_4, nZhengYi3_4;	// 各通道增益
	public byte nDataLenth;				// 采样长度索引
	public byte nTDSelect;				// 通道选择
	public int nYanShi1_2, nYanShi1_3, nYanShi1_4, nYanShi2_3, nYanShi2_4, nYanShi3_4;		// 各通道延时
	public int nAllDataLength;			// 采样点数

	public CommandInfo() {
	}

	/**
	 * The arrays must be sized exactly as written (9 bytes, then 7 ints), because readByteArray
	 * and readIntArray fail when the length in the parcel differs from the array passed in.
	 */
	private CommandInfo(Parcel in) {
		byte[] b = new byte[9];
		in.readByteArray(b);
		nZhouQiNidx = b[0];
		nZhengYi1_2 = b[1];
		nZhengYi1_3 = b[2];
		nZhengYi1_4 = b[3];
		nZhengYi2_3 = b[4];
		nZhengYi2_4 = b[5];
		nZhengYi3_4 = b[6];
		nDataLenth = b[7];
		nTDSelect = b[8];
		int[] n = new int[7];
		in.readIntArray(n);
		nYanShi1_2 = n[0];
		nYanShi1_3 = n[1];
		nYanShi1_4 = n[2];
		nYanShi2_3 = n[3];
		nYanShi2_4 = n[4];
		nYanShi3_4 = n[5];
		nAllDataLength = n[6];
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(new byte[] { nZhouQiNidx, nZhengYi1_2, nZhengYi1_3, nZhengYi1_4, nZhengYi2_3, nZhengYi2_4,
				nZhengYi3_4, nDataLenth, nTDSelect });
		out.writeIntArray(new int[] { nYanShi1_2, nYanShi1_3, nYanShi1_4, nYanShi2_3, nYanShi2_4, nYanShi3_4,
				nAllDataLength });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CommandInfo> CREATOR = new Creator<CommandInfo>() {
		public CommandInfo createFromParcel(Parcel in) {
			return new CommandInfo(in);
		}

		public CommandInfo[] newArray(int size) {
			return new CommandInfo[size];
		}
	};
}
