/*
 * File helpers for component data: exact reads, appending, recursive deletion and copying selected
 * files to a USB disk. The copy goes through plain Files, or through DocumentFile when a USB root
 * is given. Copy progress builds up in mLfileSize, which nothing here resets, so it must be zeroed
 * before each copy run. copyFile and tiaoGuoFileSize add only non-.txt bytes and send the running
 * total to a Handler, or -1 on failure. The receiver compares that total with GetFileSize's sum.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.provider.DocumentFile;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_GJFileInfo;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.constant.Const_BroadCast_CopyFile;
import hc.u9ceshen.path.File_Path;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写、删除和拷贝到U盘。
 * 拷贝进度按.UD9文件的字节数计算，.txt导出文件随其.UD9文件一起拷贝，不计入进度。
 */
public class FileUtil {

	private static FileUtil mInstance = null;

	public static FileUtil getInstance() {
		if (mInstance == null) {
			mInstance = new FileUtil();
		}
		return mInstance;
	}

	/** 本次拷贝已累计的字节数 */
	public long mLfileSize = 0;

	/**
	 * 从流中读取n个字节，流提前结束时抛出EOFException
	 */
	public static byte[] readFile(InputStream in, int n) throws IOException {
		// read may return fewer bytes than asked, so the loop keeps filling the rest of the
		// buffer; n = 0 returns an empty array without reading.
		byte[] bytes = new byte[n];
		int nRead = 0;
		while (nRead < n) {
			int len = in.read(bytes, nRead, n - nRead);
			if (len < 0) {
				throw new EOFException();
			}
			nRead += len;
		}
		return bytes;
	}

	public static boolean canWrite(File file) {
		return file.canWrite();
	}

	/**
	 * 将各字节数组依次追加到文件末尾，目录不存在时创建
	 */
	public void SaveFile4_4(ArrayList<byte[]> list, String strDir, String strName) throws IOException {
		File dir = new File(strDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is opened in append mode, so calling this twice with the same list writes its
		// contents twice.
		FileOutputStream out = new FileOutputStream(new File(dir, strName), true);
		try {
			for (byte[] bytes : list) {
				out.write(bytes);
			}
		} finally {
			out.close();
		}
	}

	public boolean FileExist(String strPath) {
		return new File(strPath).exists();
	}

	public boolean fileIsExists(File file) {
		return file.exists();
	}

	/**
	 * 删除文件，或删除文件夹及其中所有内容
	 */
	public void deleteSDAllFilesOfDir4_0(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteSDAllFilesOfDir4_0(f);
				}
			}
		}
		// Children are deleted first so a directory is empty when its own delete runs. A failed
		// delete is not reported.
		file.delete();
	}

	/**
	 * 将文本写入文件（覆盖），目录不存在时创建
	 */
	public void writeTxtToFile(String strText, String strDir, String strName) {
		File dir = new File(strDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, strName));
			// getBytes() uses the platform default charset, not the GBK used by BytesTransUtil.
			out.write(strText.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 选中构件的.UD9文件总字节数，即拷贝结束时进度到达的值
	 */
	public long GetFileSize(List<Bean_ProjFileInfo> listProject) {
		long lSize = 0;
		if (listProject == null) {
			return lSize;
		}
		for (Bean_ProjFileInfo proj : listProject) {
			// A project counts as selected when nIsSelect > 0, and only its components with
			// bIsSelect are summed. A missing file adds 0 because File.length returns 0.
			if (proj.nIsSelect > 0) {
				for (Bean_GJFileInfo gj : proj.mstrArrFileGJ) {
					if (gj.bIsSelect) {
						lSize += new File(gj.mFileGJDir).length();
					}
				}
			}
		}
		return lSize;
	}

	/**
	 * 跳过的文件也计入进度，发送what=0，obj为累计字节数
	 */
	public void tiaoGuoFileSize(File file, Handler handler) {
		// A skipped .txt adds nothing, matching copyFile, where only nType 1 adds bytes. This
		// keeps the sum on course to reach the GetFileSize total.
		if (!file.getName().endsWith(File_Path.FILE_SAVE_TXT)) {
			mLfileSize += file.length();
		}
		sendProgress(handler, mLfileSize);
	}

	/**
	 * 删除U盘上的文件；usbRoot不为null时通过DocumentFile删除
	 */
	public void deleteAllFilesOfU(File target, DocumentFile usbRoot, String strProjDir) {
		if (usbRoot == null) {
			deleteSDAllFilesOfDir4_0(target);
			return;
		}
		DocumentFile dir = getUDir(usbRoot, target, strProjDir);
		if (dir != null) {
			DocumentFile doc = dir.findFile(target.getName());
			if (doc != null) {
				doc.delete();
			}
		}
	}

	/**
	 * 拷贝文件到U盘；usbRoot不为null时通过DocumentFile写入U盘上的 保存目录/strProjDir/。
	 * nType 1为.UD9，2为.txt。完成后发送what=0，obj为累计字节数；出错时obj为-1。
	 * 其后还要拷贝.txt时，.UD9拷贝完不发送，由.txt拷贝完再发送，使进度在全部写完后才到达总数。
	 */
	public void copyFile(File src, File dst, Handler handler, DocumentFile usbRoot, String strProjDir,
						 Context context, int nType) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			if (usbRoot != null) {
				DocumentFile dir = getUDir(usbRoot, dst, strProjDir);
				if (dir == null) {
					// Throwing here routes to the catch, which reports -1, so a missing folder
					// ends this file's copy with a failure report.
					throw new IOException("no folder " + strProjDir);
				}
				String strMime = (nType == 2) ? "text/plain" : "application/octet-stream";
				DocumentFile doc = dir.createFile(strMime, dst.getName());
				if (doc == null) {
					throw new IOException("cannot create " + dst.getName());
				}
				// openOutputStream may return null; that case is caught by the same check as the
				// plain-file branch below.
				out = context.getContentResolver().openOutputStream(doc.getUri());
			} else {
				out = new FileOutputStream(dst);
			}
			if (out == null) {
				throw new IOException("cannot write " + dst.getName());
			}
			byte[] buffer = new byte[8192];
			long lCopied = 0;
			int len;
			// The loop ends when read returns -1 at end of file, and the count of bytes written
			// feeds the progress total.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
				lCopied += len;
			}
			out.flush();
			// Example with a 1000-byte .UD9 and its .txt when isSaveTxt is true: the .UD9 adds
			// 1000 but sends nothing, then the .txt adds nothing and sends 1000. With isSaveTxt
			// false, the .UD9 sends 1000 itself.
			if (nType == 1) {
				mLfileSize += lCopied;
			}
			if (nType == 2 || !Base_App.isSaveTxt) {
				sendProgress(handler, mLfileSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 is sent in place of the total, while mLfileSize keeps the bytes counted by
			// earlier files.
			sendProgress(handler, -1L);
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * U盘上目标文件所在的项目文件夹：usbRoot/保存目录/strProjDir，保存目录取自目标路径
	 */
	private DocumentFile getUDir(DocumentFile usbRoot, File target, String strProjDir) {
		// The save folder is the target's grandparent. For a target save/proj/part.UD9, "save" is
		// looked up under usbRoot and then strProjDir inside it. Neither folder is created, and a
		// missing one gives null.
		DocumentFile saveDir = usbRoot.findFile(target.getParentFile().getParentFile().getName());
		if (saveDir == null) {
			return null;
		}
		return saveDir.findFile(strProjDir);
	}

	private void sendProgress(Handler handler, long lValue) {
		// Every progress report, including the -1 failure value, goes through this method as a
		// Long in obj; a null handler would throw here.
		Message msg = handler.obtainMessage(Const_BroadCast_CopyFile.UPDATE_File_PROGRESS, Long.valueOf(lValue));
		handler.sendMessage(msg);
	}

	/**
	 * Close errors are only logged, so a failing close of one stream does not skip closing the
	 * other.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
