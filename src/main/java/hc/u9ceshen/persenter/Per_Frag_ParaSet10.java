/*
 * Lists saved project names for its fragment: the files under the view's save path are ordered by
 * ElementSort by date, and their names are returned in that order.
 */
package hc.u9ceshen.persenter;

import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.fragment.Frag_ParaSet10;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.ElementSort;

import java.io.File;

public class Per_Frag_ParaSet10 extends Base_Presenter<Frag_ParaSet10>
{
	/**
	 * @Description:项目名称初始化
	 */
	public String[] checkProjectNameFromFile()
	{
		String[] projectNameArray = new String[] {};
		File[] projectFs = ElementSort.getInstance().OrderByDate(File_Path.getFileSavePath(getView().getContext()));
		// If the lookup gives null, the empty array created above is returned, so callers never
		// receive null.
		if (projectFs != null)
		{
			projectNameArray = new String[projectFs.length];
			for (int i = 0; i < projectFs.length; i++)
			{
				projectNameArray[i] = projectFs[i].getName();
			}
		}
		return projectNameArray;
	}
}
