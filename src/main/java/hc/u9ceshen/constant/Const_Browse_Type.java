/*
 * Lookup tables indexed by browse type: file extensions, database table names for projects and
 * peaks, and save folder names. DB_PROJ_TYPE, DB_GJ_TYPE and SAVE_FILE_PATH hold four entries in
 * the same order, while FILE_TYPE holds five.
 */
package hc.u9ceshen.constant;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.path.File_Path;

/**
 * SAVE_FILE_PATH reads string resources during class initialisation, so Base_App.getInstance()
 * must already return a usable instance when this class is first used.
 */
public class Const_Browse_Type {

    //文件类型
    public static final String[] FILE_TYPE = {".UPX", ".US9", ".UQ", File_Path.FILE_SAVE_TYPE, ".txt"};

    //项目列表在数据库中的表格名称
    public static final String[] DB_PROJ_TYPE = {"CZProJ", "CQProJ", "CUProJ", "CSProJ"};

    //峰值列表在数据库中的表格名称
    public static final String[] DB_GJ_TYPE = {"CZGJ", "CQGJ", "CUGJ", "CSGJ"};

    //四种类型浏览文件的保存路径
    public static final String[] SAVE_FILE_PATH = new String[]{Base_App.getInstance().getString(R.string.file_cezhuang)
            , Base_App.getInstance().getString(R.string.file_ceqiang), Base_App.getInstance().getString(R.string.file_ceque),
            Base_App.getInstance().getString(R.string.file_ceshen)};

}
