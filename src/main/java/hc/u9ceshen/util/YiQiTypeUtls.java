/*
 * Stores a device type string in HC-U9/type.txt on external storage, encoded as GBK. Reading falls
 * back to "U96" when the file is missing or empty or reading fails. Write errors are swallowed,
 * including a missing HC-U9 directory.
 */
package hc.u9ceshen.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class YiQiTypeUtls {
    public static void setYiQiTypeToFile(String strYiQiType){
        try{
            File file = new File(Environment.getExternalStorageDirectory().getPath()+"/HC-U9/type.txt") ;
            if (!file.exists()) {
                file.createNewFile();
            }
            // append=false truncates, so each write replaces the old value.
            FileOutputStream out = new FileOutputStream(file,false);
            out.write(strYiQiType.getBytes("gbk"));
            out.flush();
            out.close();
        }catch(Exception e){

        }
    }

    public static String getYiQiType(){
        try{
            File file = new File(Environment.getExternalStorageDirectory().getPath()+"/HC-U9/type.txt");
            if (!file.exists()) {
               return "U96";
            }
            try (FileInputStream in = new FileInputStream(file)) {
                if(in.available() == 0 ){
                    return "U96";
                }
                // For a local file, available() gives the remaining size, so one buffer of that
                // length is filled by a single read.
                byte[] arr = new byte[in.available()] ;
                in.read(arr) ;
                return new String(arr,"gbk");
            }
        }catch(Exception e){
            return "U96";
        }
    }
}
