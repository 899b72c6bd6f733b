/*
 * Plain field holder for one record-route entry; SIPDTO keeps a list of these and a shared default
 * instance.
 */
package obnenia;

import java.util.Vector;

public class RecordRoute{
	public boolean m_Header = false;
	public Vector<int[]> m_recRoute = new Vector<int[]>(); 
	public int m_routeStartIndex=0;
	public int m_routeLength= 0;
	public boolean lrfoundInRoute = false;
	public int m_startIndexOfLR = 0;
	public int m_LRLength = 0;
}
