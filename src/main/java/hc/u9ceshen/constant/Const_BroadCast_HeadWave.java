/*
 * String action names for searching the wave head and updating its first-wave comparison value.
 */
package hc.u9ceshen.constant;

public class Const_BroadCast_HeadWave {

    /*
     *搜索波头
     */
    public static final String SEARCH_HEADWAVE = "ceshen.search.headWave";


    /**
     * 更新波头的对比起始振次
     */
    public static final String UPDATE_FIRSTWAVE_VALUE = "ceshen.update.firstWave.value";

}
