/*
 * Parsed SDP session fields: the version span, owner and time tokens, c= lines and m= sections in
 * message order. Every list starts empty and is never null.
 */
package obnenia;

import java.util.Vector;

/**
 * An SDP body; the owner and time lists hold {offset, length} of each token of the o= and t= lines.
 */
public class SdpMessage{
	public int m_headerSdpVesrion = 0;
	public int m_headerSdpVesrionLength = 0;
	public Vector<int[]> m_headerSdpOwner = new Vector<int[]>();
	public Vector<int[]> m_headerSdpTime = new Vector<int[]>();
	public Vector<SdpConnection> m_headerSdpConnectionList = new Vector<SdpConnection>();
	public Vector<SdpMedia> m_headerSdpMediaList = new Vector<SdpMedia>();
}
