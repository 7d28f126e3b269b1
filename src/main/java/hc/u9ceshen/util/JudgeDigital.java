/*
 * Builds the next name in a sequence by adding one to the number at the end of a string.
 */
package hc.u9ceshen.util;

public class JudgeDigital {
    private static JudgeDigital mInstance = null;

    public static JudgeDigital getInstance() {
		if (mInstance == null) {
			mInstance = new JudgeDigital();
		}
		return mInstance;
	}

 // 将字符串末尾的数字逐个取出来
    public String GetDigitalPile(String strData){// 传入构件编号
        // Examples: "A12" gives "A13", "AB" gives "AB1", "007" gives "8" with the leading zeros
        // dropped, and "" gives "1".
        int nCount = strData.length ();
        String strName = "";
        String strDigital = "";
        int nDigital = 1;

        for(int i = nCount-1; i >= 0; i--){//逐个读取
        	if (!Character.isDigit(strData.charAt(i)))
            {
                strName = strData.substring(0, i+1); // 将不是数字的部分拷贝
                break;
            }
        	if (i == nCount-1)
            {
                strDigital = "" + strData.charAt(i);
            }
        	else
              strDigital = strData.charAt(i) + strDigital;
      }
        if (!strDigital.equals("")){
            // parseInt throws NumberFormatException when the trailing digits exceed the int range.
            nDigital = Integer.parseInt(strDigital);
            nDigital++;
        }
        strName += nDigital;
        return strName;
    }
}
