package hc.u9ceshen.persenter;

import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.fragment.Frag_ParaSet10_Net;

/**
 * @ClassName: Per_Frag_Set10_Net
 * @Description:U9-产品机器网络设定的presenter
 * 
 */
public class Per_Frag_Set10_Net extends Base_Presenter<Frag_ParaSet10_Net> {

}
