/*
 * Sorts directory listings and two kinds of file-info lists in place. Files are ordered newest
 * first by modification time. The list methods order by a name or time field, and their boolean
 * picks the direction. Each comparator inverts the sign of a compareTo result, so true gives
 * descending order and false gives ascending order. Collections.sort is stable, so equal keys keep
 * their input order. A null list is ignored.
 */
package hc.u9ceshen.util;

import hc.u9ceshen.bean.Bean_GJFileInfo;
import hc.u9ceshen.bean.Bean_ProjFileInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ElementSort {

	private List<Bean_ProjFileInfo> ListProjects;
	private static ElementSort mInstance  = null;
    
    public static ElementSort getInstance(){
    	if (mInstance == null) {
			mInstance = new ElementSort();
		}
    	return mInstance;
    }
    
    public ElementSort(){
    	
    }
    
    /**
     * 根据文件时间排序
     * @param fliePath 文件夹路径
     * @return 返回根据时间排序的组件
     */
    public File[] OrderByDate(String fliePath){
    	// listFiles returns null when the path is not a readable directory. In that case null is
    	// returned unsorted, so callers must check for it.
    	File file = new File(fliePath);
    	File[] fs = file.listFiles();
    	if(fs!=null)
    	Arrays.sort(fs,new Comparator<File>(){
    		@Override
    		public boolean equals(Object arg0) {
    			return true;
    		}

    		@Override
    		public int compare(File f1, File f2) {  
    			// The sign is mapped rather than cast to int, which keeps a long difference from
    			// overflowing. A file changed at 100 ms compared with one changed at 200 ms gives
    			// a diff of -100, so it returns 1 and the older file sorts after the newer one.
    			long diff = f1.lastModified() - f2.lastModified();  
    			if (diff < 0)  
    				return 1;  
    			else if (diff == 0)  
    				return 0;  
    			else  
    				return -1;  
    			}  
    		});

    	return fs;
    }
    
    /**
     * true sorts descending: for names "a" and "b", f1.compareTo(f2) is negative, so "a" goes
     * after "b". false compares f2 against f1 and so sorts ascending. Every element and its name
     * field must be non-null.
     */
    public void projectOrderByName(List<Bean_ProjFileInfo> ListProject, boolean OrderType){
    	if(ListProject == null){
    		return;
    	}
    	if(OrderType){
			Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2){
					int diff = f1.mFileProjectName.compareTo(f2.mFileProjectName);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}else{
			Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2){
					int diff = f2.mFileProjectName.compareTo(f1.mFileProjectName);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}
    }
  
	/**
	 * Uses the same direction rule as the name sort, applied to each project's time field compared
	 * with compareTo. true puts the largest value first.
	 */
	public void projectOrderByTime(List<Bean_ProjFileInfo> ListProject, boolean OrderType){
		if(ListProject == null){
    		return;
    	}
		if(OrderType){
			Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2){
					int diff = f1.mFileProjectTime.compareTo(f2.mFileProjectTime);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}else{
			Collections.sort(ListProject, new Comparator<Bean_ProjFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_ProjFileInfo f1, Bean_ProjFileInfo f2){
					int diff = f2.mFileProjectTime.compareTo(f1.mFileProjectTime);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}
	}
	
	/**
	 * Sorts component entries by their name field: true gives descending order and false gives
	 * ascending order, as for projects.
	 */
	public void componentOrderByName(List<Bean_GJFileInfo> strArrFileGJ, boolean OrderType){
    	if(strArrFileGJ == null){
    		return;
    	}
    	if(OrderType){
			Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2){
					int diff = f1.mFileGJName.compareTo(f2.mFileGJName);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}else{
			Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2){
					int diff = f2.mFileGJName.compareTo(f1.mFileGJName);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}
    }
    
	/**
	 * Sorts component entries by their time field: true puts the largest value first and false
	 * puts the smallest value first.
	 */
	public void componentOrderByTime(List<Bean_GJFileInfo> strArrFileGJ, boolean OrderType){
		if(strArrFileGJ == null){
    		return;
    	}
		
		if(OrderType){
			Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2){
					int diff = f1.mFileGJTime.compareTo(f2.mFileGJTime);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}else{
			Collections.sort(strArrFileGJ, new Comparator<Bean_GJFileInfo>(){
				@Override
				public boolean equals(Object arg0){
					return true;
				}

				@Override
				public int compare(Bean_GJFileInfo f1, Bean_GJFileInfo f2){
					int diff = f2.mFileGJTime.compareTo(f1.mFileGJTime);
					if (diff < 0)
						return 1;
					else if (diff == 0)
						return 0;
					else
						return -1;
				}
			});
		}
	}

}
