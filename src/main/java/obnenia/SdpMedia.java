package obnenia;

import java.util.Vector;

/**
 * This class specifies about co descriptions in the requested SDP body.
 *
 */
public class SdpMedia {
	/**
	 * Media type
	 */
	public byte mediaType[];

	/**
	 * Transport mode of the media.
	 */
	public String transPort;
	
	/**
	 * Port number of the Media.
	 */
	public byte mediaPort[];

	/**
	 * Media type values.
	 */
	
	public static final int MEDIA_TYPE_AUDIO = 1;
	/**
	 * Constants to compare media kinds against; mediaType itself is held as bytes.
	 */
	public static final int MEDIA_TYPE_VIDEO = 2;
	
	/**
	 * codec list
	 */
	public Vector<Integer> codecList = new Vector<Integer>();
	
	/**
	 * codec details
	 */
	public boolean m_sdpMediaAttribute = false;
	/**
	 * Allocated up front so it is never null by default; the boolean above is set separately.
	 */
	public SdpMediaAttribute m_SdpMediaAttribute = new SdpMediaAttribute(); 
}
