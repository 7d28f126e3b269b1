/*
 * Project entry for a file listing: name, directory, time, count, an expanded flag and its
 * component file entries.
 */
package hc.u9ceshen.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_ProjFileInfo {
	public String mFileProjectName = "";
	public String mFileProjectDir = "";
	// 工程时间
	public String mFileProjectTime = "";
	// 工程文件计数
	public int mFileProjectNum;
	// 是否已展开
	public int nIsSelect = 0;
	public List<Bean_GJFileInfo> mstrArrFileGJ = new ArrayList<Bean_GJFileInfo>();
}
