/*
 * Resolves and caches the storage locations the app uses: a base folder on a chosen storage
 * volume, a save folder under it, and a database folder on the first volume. InitPath must run
 * first, since it picks the volume index held in nSDPathNidx by SDK level and creates the folders;
 * the getters and the size and check methods then re-read the volume list through
 * getSecondaryStoragePath and overwrite the shared static ExtSD_PATH on each call.
 */
package hc.u9ceshen.path;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;

public class File_Path {

    public static final int DB_SOFT_TYPE = 3;
    public static final int DB_TXT_TYPE = 4;

    /**
     * Shared by the methods here and rewritten by most of them, so its value reflects whichever
     * call ran last.
     */
    public static String ExtSD_PATH = "";
    private static int nSDPathNidx;

    public static int nUPanPathNidx;

    private static String FILE_SYS_PATH = "";
    private static String FILE_SAVE_PATH = "";

    public static String FILE_SAVE_TYPE = ".UD9";
    public static String FILE_SAVE_TYPE2 = ".ud9";
    public static String FILE_SAVE_TXT = ".txt";

    /**
     * Built from ExtSD_PATH when the class loads, before InitPath has run; InitPath replaces all
     * three.
     */
    public static String DB_SYS_PATH = ExtSD_PATH + "/HC-U9";
    public static String DB_PATH = DB_SYS_PATH + "/DB";
    public static String DB_PATH_NAME = DB_PATH + "/User.db";

    public static void InitPath(Context context) {
        // Below SDK 20 the chosen volume is the second entry of the volume list, which needs at
        // least two volumes; from SDK 20 on it is the first.
        if (Build.VERSION.SDK_INT < 20) {
            ExtSD_PATH = getSecondaryStoragePath(context)[1];
            nSDPathNidx = 1;
            nUPanPathNidx = 3;
        } else {
            ExtSD_PATH = getSecondaryStoragePath(context)[0];
            nSDPathNidx = 0;
            nUPanPathNidx = 1;
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";
        FILE_SAVE_PATH = FILE_SYS_PATH + File.separator + Base_App.getInstance().getString(R.string.file_ceshen);
        // The database folder always sits on the first volume, whichever volume the save files
        // use.
        DB_SYS_PATH = getSecondaryStoragePath(context)[0] + "/HC-U9";
        DB_PATH = DB_SYS_PATH + "/DB";
        DB_PATH_NAME = DB_PATH + "/User.db";

        // mkdirs also creates missing parents; an exception is only printed, leaving the path
        // fields already set.
        try {
            File fmkdirs = new File(FILE_SYS_PATH);
            if (!fmkdirs.exists()) {
                fmkdirs.mkdirs();
            }
            fmkdirs = new File(FILE_SAVE_PATH);
            if (!fmkdirs.exists()) {
                fmkdirs.mkdirs();
            }
            fmkdirs = new File(DB_SYS_PATH);
            if (!fmkdirs.exists()) {
                fmkdirs.mkdirs();
            }
            fmkdirs = new File(DB_PATH);
            if (!fmkdirs.exists()) {
                fmkdirs.mkdirs();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static String getFileSysPath(Context context) {

        // At SDK 20 neither branch runs, and the ExtSD_PATH left by the last call is reused.
        if (Build.VERSION.SDK_INT >= 21) {// 5.0
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        } else if (Build.VERSION.SDK_INT <= 19) {// 4.4
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";

        return FILE_SYS_PATH;
    }

    public static String getFileSavePath(Context context) {

        if (Build.VERSION.SDK_INT >= 21) {// 5.0
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        } else if (Build.VERSION.SDK_INT <= 19) {// 4.4
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        }
        FILE_SYS_PATH = ExtSD_PATH + "/HC-U9";
        // The save folder name comes from an app string resource, so it follows the device's
        // resource configuration such as locale.
        FILE_SAVE_PATH = FILE_SYS_PATH + File.separator + Base_App.getInstance().getString(R.string.file_ceshen);

        return FILE_SAVE_PATH;
    }

    /**
     * Reads the volume list through reflection on StorageManager.getVolumePaths; on any failure
     * the list holds only the primary external storage, as callers index the result directly.
     */
    public static String[] getSecondaryStoragePath(Context context) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            return (String[]) getVolumePathsMethod.invoke(sm);
        } catch (Exception e) {
            return new String[]{Environment.getExternalStorageDirectory().getPath()};
        }

    }

    public static long getTotalSize(Context context) {
        // Returns the size in MiB through integer division, or -1 when the volume path does not
        // exist; 1,000,000 blocks of 4096 bytes give 4,096,000,000 / 1024 / 1024 = 3906.
        long bookTotalSize = -1;
        if (Build.VERSION.SDK_INT >= 21) {// 5.0
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        } else if (Build.VERSION.SDK_INT <= 19) {// 4.4
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        }
        if (new File(ExtSD_PATH).exists()) {
            StatFs statFs = new StatFs(ExtSD_PATH);
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            bookTotalSize = blockCount * blockSize / 1024 / 1024;
        }
        return bookTotalSize;
    }

    public static long getAvailableSize(Context context) {
        // Unlike getTotalSize, a missing volume yields 0 rather than -1.
        long blockavailableTotal = 0;
        if (Build.VERSION.SDK_INT >= 21) {// 5.0
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        } else if (Build.VERSION.SDK_INT <= 19) { // 4.4
            ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        }

        if (new File(ExtSD_PATH).exists()) {
            StatFs statFs = new StatFs(ExtSD_PATH);
            long blockSize = statFs.getBlockSize();
            long blockavailable = statFs.getAvailableBlocks();
            blockavailableTotal = (blockSize * blockavailable) / 1024 / 1024;
        }
        return blockavailableTotal;
    }

    /**
     * Both variants share the same body; the SDK check only picks which one runs.
     */
    public static boolean checkSDExist(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {// 5.0
            return checkSDExist5_0(context);
        } else { // 4.4
            return checkSDExist4_0(context);
        }
    }

    public static boolean checkSDExist4_0(Context context) {
        ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        File file = new File(ExtSD_PATH);
        if (file.exists()) {
            return FileUtil.canWrite(file);
        }
        return false;
    }

    public static boolean checkSDExist5_0(Context context) {
        ExtSD_PATH = getSecondaryStoragePath(context)[nSDPathNidx];
        File file = new File(ExtSD_PATH);
        if (file.exists()) {
            return FileUtil.canWrite(file);
        }
        return false;
    }

    public static boolean checkFileExist(String m_strProjName, String m_strPileNo) {
        String componentPath = File_Path.getFileSavePath(Base_App.getInstance()) + File.separator + m_strProjName + File.separator + m_strPileNo + FILE_SAVE_TYPE;
        File componentFile = new File(componentPath);
        // A file that exists but is empty counts as absent; only the upper-case .UD9 extension is
        // tried, and the call refreshes the shared paths through getFileSavePath.
        if (componentFile.exists() && componentFile.length() > 0) {
            return true;
        }
        return false;
    }
}
