package hc.u9ceshen.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_SampleDataOp {
	
	public List<Float>	m_ListX = new ArrayList<Float>();					// X 数组
	public List<Float>	m_ListY = new ArrayList<Float>();					// Y 数组
	public float fMeasurePointSite = 0;
	public int SonicTimeSite;
	public int nSASite;
	public int listNidx;

	
	/**
	 * @description	添加坐标点
	 * @param x		x坐标
	 * @param y		y坐标
	 */
	public void	addPoint( float x, float y )
	{
		m_ListX.add( x );
		m_ListY.add( y );
	}
}
