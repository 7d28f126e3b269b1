package hc.u9ceshen.persenter;

import hc.u9ceshen.activity.Act_ParaSet10;
import hc.u9ceshen.base.Base_Presenter;

/**
 * @ClassName: Per_Act_ParaSet10
 * @Description:U9-产品主界面的presenter
 * 
 */
public class Per_Act_ParaSet10 extends Base_Presenter<Act_ParaSet10> {

}
