/*
 * Keeps one process-wide list of fragments behind a lazily created singleton. addFragment stores
 * each fragment instance once, and exit calls onDetach on every stored fragment not yet detached,
 * then empties the list.
 */
package hc.u9ceshen.fragment;

import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

/**
 *Fragment管理工具类
 */
public class Frag_Manager {
    //存储所有的Fragment的实例
    private List<Fragment> fragmentList = new LinkedList<Fragment>();
    private static Frag_Manager instance;

    private Frag_Manager() {}

    //单例模式中获取唯一的Frag_Manager实例
    public static Frag_Manager getInstance() {
        if(instance == null){
            instance = new Frag_Manager();
        }
        return instance;

    }
    //添加Fragment至链表List中,单例模式保证了fragmentList只有一个实例，下面只是批量处理
    public void addFragment(Fragment fragment){
        boolean bIsAddFragmentList = false;
        //遍历fragment是否在链表内已存在
        for (Fragment f : fragmentList) {
            // Compares references, so a different but equal fragment is still added; the loop
            // keeps scanning after a match.
            if(fragment==f){
                bIsAddFragmentList =true;
            }
        }
        if(bIsAddFragmentList ==false){
            fragmentList.add(fragment);
        }
    }

    //遍历所有Fragment，未分离的调用onDetach，然后清空链表
   public void exit(){
        for (Fragment fragment : fragmentList) {
            if(!fragment.isDetached()){
                fragment.onDetach();
            }
        }
       fragmentList.clear();
    }



}
