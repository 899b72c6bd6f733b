package obnenia;

import core.SIPUtil;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import org.apache.log4j.Classloader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import packetreceiver.TCPMessageReceiver;

/**
 * Abstract class which contains SIP Data Object.
 *
 */

public abstract class SIPDTO {
	
	/**
	 * One shared instance whose fields are public and mutable, so writing to it changes what every
	 * holder sees.
	 */
	public static final RecordRoute NULL_RECORD_ROUTE = new RecordRoute();
	
	/**
	 * An object of SIPDTO implementation class.
	 */
	protected static SIPDTO sipsDTOMain = null;

	static Logger logger = LoggerFactory.getLogger(SIPDTO.class);

	/**
	 * Method to get instance of SIPDTO class.
	 * @return object of SIPDTO implementation class
	 */
	public static SIPDTO getInstance() {
		// Any failure in loading or instantiating is logged and returned as null, so callers must
		// check for null.
		try {
			// The class reference is looked up once and reused by later calls; this check runs
			// outside the lock.
			if (SIPDTOMainClass == null) {
				getClassReference();
			}
			// newInstance builds a new object on every call, so callers never share one.
			// impl.SIPDTOImpl needs an accessible no-arg constructor and must extend SIPDTO, or
			// the cast fails.
			return (SIPDTO)SIPDTOMainClass.newInstance();
		} catch (Exception e) {
			logger.error("Exception at getting object for SIPDTO");
			return null;
		}
	}
	
	/**
	 * Method to load the SIPDTO implementation class.
	 * A failure is logged and leaves the reference unset, so the next getInstance tries again.
	 */
	protected static synchronized void getClassReference() {
		// Holds the class lock, so concurrent callers wait while one loads.
		for (;;) {
			try {
				ClassLoader loader;
				loader = new Classloader(SIPUtil.APPLICATION_NAME,
						SIPUtil.VERSION);
				// This is the reference getInstance instantiates; the break runs only after it is
				// set.
				SIPDTOMainClass = loader.loadClass("impl.SIPDTOImpl");
				break;
			} catch (Exception e) {
				logger.error("Exception at loading impl.SIPDTOImpl", e);
				return;
			}
		}
	}
	
	/**
	 * The SIPDTOMainClass.
	 */
	static Class SIPDTOMainClass = null;

	/**
	 * Method to initialize SIPDTO internal variables with the byte data.
	 * @param arr an array of bytes constaining raw SIP message
	 * @param lenData size of the input byte array
	 * @param ip Ip address of the server
	 * @param port Port address of the server
	 * @param byt flag to set the byte saver mode
	 */
	public abstract void init(byte arr[], int lenData, InetAddress ip, int port,boolean byt);
	
	/**
	 * SdpMessage
	 */
	public SdpMessage m_SdpMessage;
	
	/**
	 * SdpMedia
	 */
	public SdpMedia m_SdpMedia;
	
	/**
	 * From Header.
	 */
	public EndPointHeader m_HeaderFrom;
	
	/**
	 * TO Header
	 */
	public EndPointHeader m_HeaderTo;
	
	/**
	 * Contact Header
	 */
	public Contact m_HeaderContact;

	/**
	 * Via Header
	 */
	public Vector<Via> m_ListOfVia;
	
	/**
	 * Status Header
	 */
	public Status m_Status;
	
	/**
	 * Cseq Header
	 */
	public CSEQ m_HeaderCseq;
	
	/**
	 * Call-ID Header
	 */
	public Header m_HeaderCallId;
	
	/**
	 * Timestamp Header
	 */
	public Header m_HeaderTimeStamp;
	
	/**
	 * Content-Type Header
	 */
	public Header m_HeaderContentType;
	
	/**
	 * Content-length Header
	 */
	public Header m_HeaderContentLength;

	/**
	 * Content length
	 */
	public int m_ContentLength;
	
	/**
	 * User-Agent Header
	 */
	public Header m_HeaderUserAgent;
	
	/**
	 * Expires Header
	 */
	public Header m_HeaderExpires;
	
	/**
	 * Max-forwards Header
	 */
	public Header m_HeaderMaxForwards;
	
	/**
	 * Event Header
	 */
	public Header m_HeaderEvent;
	
	/**
	 * Sip-If-Match Header
	 */
	public Header m_HeaderSipIfMatch;
	
	/**
	 * PushNotification Header
	 */
	public Header m_HeaderPushNotification;
	
	/**
	 * XiTelSwitchPlusAdditionalToList
	 */
	public Header m_HeaderXiTelSwitchPlusAdditionalToList;
	
	/**
	 * Request-Line Header
	 */
	public RequestLine m_HeaderRequestLine;
	
	/**
	 * Authorization Header
	 */
	public Authorization m_HeaderAuthorization;
	
	/**
	 * Proxy-Authorization Header
	 */
	public ProxyAuthorization m_HeaderProxyAuthorization;
	
	/**
	 * Proxy-Authenticate Header
	 */
	public ProxyAuthenticate m_HeaderProxyAuthenticate;
	
	/**
	 * WWW-Authenticate Header
	 */
	public WWWAuthenticate m_HeaderWWWAuthenticate;
	
	/**
	 * PAssertedIdentity Header
	 */
	public PAssertedIdentityHeader m_PAssertedIdentityHeader;
	
	/**
	 * PidfInformation Header
	 */
	public PidfInformationHeader m_pidfInfoHeader;
	
	/**
	 * Received Data
	 */
	public byte m_data[];
				
	/**
	 * IP Address of the Server
	 */
	public InetAddress m_IpAddress;

	/**
	 * Port Number of the Server.
	 */
	public int m_PortNo;
	
	/**
	 * byteSaver flag
	 */
	public boolean m_byteSaver;
	
	/**
	 * Starts as an empty string, not null.
	 */
	public String m_imeiNumber = "";
	
	/**
	 * the socket for receiving
	 */
	public DatagramSocket receiverSocket;
	
	/**
	 * the TCP message receiver
	 */
	public TCPMessageReceiver messageReceiver;
	
	/**
	 * The Tranport type for RTP Packet flow.
	 */
	public int rtpTransportType =0;
	
	public int sendDuplicateRTP = 0;
	
	public int sendRandRTPPacket = 0;
	
	
	/**
	 * Referred - By  header
	 */
	public ReferedByHeader m_HeaderReferedBy;
	
	/**
	 * Referred - To  header
	 */
	public ReferToHeader m_HeaderReferTo;
	
	/**
	 * ByteSaver Sender header
	 */
	public byte[] byteSaverSenderHeader = null;
	
	/**
	 * Method to set ByteSaver sender header
	 * 
	 * @param b
	 */
	public void setByteSaverHeader(byte[] b)
	{
		// Keeps the caller's array itself, not a copy, so later changes to that array show
		// through.
		byteSaverSenderHeader = b;
	}
	
	/** specifies the record-route headers */
	public Vector<RecordRoute> m_ListOfRecordRoute;
	
	/** specifies the different key for byte-saver client */
	public boolean newByteSaverKey;
	
	/** specifies to send byte saver in dynamic key mode */ 
	public boolean dynamicKey;
	
	/** X-XITEL-IMBODY */
	public Header m_IMBodyHeader;
	
	
	/** 302-Diversion */
	public Header m_HeaderDiversion;
	
	public boolean xAMRPresent;
	
	public Header m_HeaderXiTelMultipart;
	
	/** recordingCall */
	public boolean recordCall = false;
	
	public long queuePushTime;
	
	// Group Header
	public Header m_HeaderSubject;
	public Header m_HeaderMembers;
	public Header m_HeaderGroupId;
	public Header m_HeaderMemberStatus;

	/**
	 * Both times start at -1 until assigned.
	 */
	public long m_FromTime = -1;
	public long m_ToTime = -1;
	
	public ISUPInfo isupInfo;
	
	public int xiTelEditCount;
	// Group Header close
	
	public int groupType = 1;
	
	public Header m_LocationHeader;
	
	public long messageFutureTimeStamp;
	
	public long messageOldTimeStamp;
	
	public int messageBurnAfter;
	
	public String orgSrcIP;
	
	public int orgSrcPort;
	
	public String itelInfo = null;
	
	public String bsVoiceParam = null;
	
	public String xReceiver;
	
	public byte[] m_OrgIM;
	
	public String locationInfo;
}
