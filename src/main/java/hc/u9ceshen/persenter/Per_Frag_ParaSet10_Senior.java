package hc.u9ceshen.persenter;

import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.fragment.Frag_ParaSet10_Senior;

/**
 * @ClassName: Per_Frag_ParaSet10_Senior
 * @Description:U9-产品高级设定的presenter
 * 
 */
public class Per_Frag_ParaSet10_Senior extends Base_Presenter<Frag_ParaSet10_Senior> {

}
