package factory;

import static obnenia.DeclareHeaderValue.*;

import com.reve.utils.bytearray.ByteArray;
import com.reve.utils.bytearray.ByteArrayBuffer;
import com.reve.utils.bytearray.ByteArrayInterface;

import isup.CalledPartyNumber;
import isup.CallingPartyNumber;
import isup.ISUPMessageUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import obnenia.CodecDetails;
import obnenia.EndPointHeader;
import obnenia.RecordRoute;
import obnenia.SIPDTO;
import obnenia.SdpConnection;
import obnenia.SdpMedia;
import obnenia.Via;

import util.MessageUtil;

public class MessageBuilder {

	static Logger logger = LoggerFactory
			.getLogger(MessageBuilder.class);

	public static void addRequestURI(byte[] p_Method, ByteArray requestURI,
			ByteArrayInterface p_Response) {

		p_Response.append(p_Method).append(' ');
		p_Response.append(requestURI.data, requestURI.offset, requestURI.length)
		.append(' ');
		p_Response.append(m_SipVersion);
		p_Response.append(new char[] {'\r','\n'});
	}

	public static void addRouteHeader(SIPDTO p_SIPDTO,
			ByteArrayBuffer response) {
		if (p_SIPDTO.m_ListOfRecordRoute != null) {
			for (int i = p_SIPDTO.m_ListOfRecordRoute.size() - 1; i >= 0; i--) {
				response.append(m_Route)
						.append(' ')
						.append('<')
						.append(p_SIPDTO.m_data,
								p_SIPDTO.m_ListOfRecordRoute.get(i).m_routeStartIndex,
								p_SIPDTO.m_ListOfRecordRoute.get(i).m_routeLength)
						.append('>');
				response.append(new char[] {'\r','\n'});
			}
		}
	}

	public static void addPAseertedIdentityHeader(ByteArrayBuffer response, SIPDTO mSipDTO) {
		
		response.append(m_PAssertedIdentityHeader);
		response.append(mSipDTO.m_data, mSipDTO.m_PAssertedIdentityHeader.m_PAssertedIdentityHeader,
				mSipDTO.m_PAssertedIdentityHeader.m_PAssertedIdentityHeaderLength);
		response.append('\r').append('\n');
		
	}

	public static void addAuth(ByteArrayInterface p_Response,
			ProxyAuthorizationHeader p_authHeader) {

		if (p_authHeader.headerType == 1)
			p_Response.append(m_headerProxyAuthorization).append(' ');
		else
			p_Response.append(m_headerAuthorization).append(' ');

		p_Response.append(m_digest)
		.append(' ');

		p_Response
		.append(m_paramUserName)
		.append('=');
		
		p_Response
		.append('"')
		.append(p_authHeader.username)
		.append('"');

		p_Response.append(',');
		p_Response.append(m_paramRealm)
		.append('=');
		
		p_Response
		.append('"')
		.append(p_authHeader.realm)
		.append('"');
		
		p_Response.append(',');
		p_Response
		.append(m_paramNonce)
		.append('=');
		
		p_Response
		.append('"')
		.append(p_authHeader.nonce)
		.append('"');

		p_Response.append(',');
		
		p_Response
		.append(m_paramUri)
		.append('=');
		
		p_Response
		.append('"')
		.append(p_authHeader.uri)
		.append('"');

		p_Response.append(',');
		
		p_Response
		.append(m_paramResponse)
		.append('=');
		
		p_Response
		.append('"')
		.append(p_authHeader.getAuthResponse())
		.append('"');

		p_Response.append(',');
		p_Response
		.append(m_paramAlgorithm)
		.append('=')
		.append(new char[] {'M','D','5'});
		p_Response.append(new char[] {'\r','\n'});
	}

	public static void addCustomHeader(ByteArrayInterface response,String info){
		response.append(info.getBytes()).append('\r').append('\n');
	}

	public static void addRecordRoutes(ByteArrayInterface response,
			SIPDTO p_SipDTO) {

		if (p_SipDTO.m_ListOfRecordRoute != null) {
			for (int i=0;i<p_SipDTO.m_ListOfRecordRoute.size();i++) {
				RecordRoute recordRoute=p_SipDTO.m_ListOfRecordRoute.get(i);
				if(recordRoute.m_routeLength > 0){
					response.append(m_RecordRoute).append(' ').append('<');
					response.append(p_SipDTO.m_data, recordRoute.m_routeStartIndex,recordRoute.m_routeLength)
					.append('>');
					response.append(new char[] {'\r','\n'});
				}
			}
		}
	}

	public static void addTerTo(ByteArrayInterface response,SIPDTO sipDTO,byte[] terToUserName,byte[] terToTag,byte[] address,int port,boolean addISUP) {

		response.append(m_headerTo).append(' ');
		if (sipDTO.m_HeaderTo.m_UserDisplayNameLength > 0) {
			response.append(sipDTO.m_data,
					sipDTO.m_HeaderTo.m_UserDisplayName,
					sipDTO.m_HeaderTo.m_UserDisplayNameLength);
		}
		response.append('<');
		addSIPURI(response, terToUserName, address, port);
		if(addISUP)
			response.append(";user=phone".getBytes());
		response.append('>');
		if (terToTag != null) {
			response.append(';');
			response.append(m_Tag).append('=');
			response.append(terToTag);
		}
		response.append(new char[] {'\r','\n'});

	}

	public static void addTerFrom(ByteArrayInterface response,SIPDTO sipDTO,byte[] terFromUserName,
			byte[] terSenderIP,int terSenderPort,byte[] terFromTag,boolean addISUP,boolean forwardRegistrationToOtherServer) {

		response.append(m_headerFrom).append(' ');
		if (sipDTO.m_HeaderFrom.m_UserDisplayNameLength > 0) {
			response.append(sipDTO.m_data,
					sipDTO.m_HeaderFrom.m_UserDisplayName,
					sipDTO.m_HeaderFrom.m_UserDisplayNameLength);
			response.append(' ');
		} else{
			response.
			append('"').
			append(sipDTO.m_data, sipDTO.m_HeaderFrom.m_UserName, sipDTO.m_HeaderFrom.m_UserNameLength)
			.append('"');
			response.append(' ');
		}
		response.append('<');
		addSIPURI(response, terFromUserName, terSenderIP, terSenderPort);
		if(addISUP && !forwardRegistrationToOtherServer)
			response.append(";user=phone".getBytes());
		response.append(new char[] {'>',';'});
		response.append(m_Tag).append('=');
		response.append(terFromTag);
		response.append(new char[] {'\r','\n'});

	}

	private static void addSIPURI(ByteArrayInterface response,byte[] username,byte[] ip,int port){
		response.append(m_Sip);
		response.append(username).append('@');
		response.append(ip);
		// the default SIP port is left out of the URI
		if (port != 5060) {
			response.append(':');
			response.append(port);
		}
	}

	public static void addMessageBody(ByteArrayInterface response,ByteArrayBuffer sdp) {
		response.append(sdp.data,sdp.offset,sdp.length);
	}

	public static boolean addSDP(ByteArrayInterface p_SDP, SIPDTO p_SipDTO,
			byte[] p_AudioPort, byte[] p_VideoPort,byte[] p_mediaIP, byte[] sendReceive,
			boolean toOrg,SIPDTO currentDTO,boolean proxymedia,boolean codecConversion,
			byte[] session,byte[] owner,byte[] terBindIP) {

		boolean newCodecAdded=false;

		addSDPVersion(p_SDP, p_SipDTO);
		addSDPOwner(p_SDP, p_SipDTO,owner,terBindIP);
		addSDPSession(p_SDP, session);
		addSDPConnection(p_SDP, p_SipDTO,p_mediaIP);
		addSDPTime(p_SDP, p_SipDTO);
		boolean videoAdded=false;

		for (int i = 0; i < p_SipDTO.m_SdpMessage.m_headerSdpMediaList.size(); i++) {

			SdpMedia sdpMedia = p_SipDTO.m_SdpMessage.m_headerSdpMediaList.get(i);

			byte[] mediaType = sdpMedia.mediaType;

			if (Arrays.equals(mediaType, m_sdpMediaAudio) && p_AudioPort != null) {
				newCodecAdded=addSDPMedia(p_SDP, p_SipDTO, p_AudioPort, i,toOrg,proxymedia,codecConversion);
				addSDP_RTPMap(p_SDP, p_SipDTO, i);
			} else if (Arrays.equals(mediaType, m_sdpMediaVideo) && p_VideoPort != null) {
				logger.debug("adding video media port");
				videoAdded=true;
				if (i < currentDTO.m_SdpMessage.m_headerSdpMediaList.size()){
					addSDPMedia(p_SDP, currentDTO, p_VideoPort, i,toOrg,proxymedia,codecConversion);
					addSDP_RTPMap(p_SDP, currentDTO, i);
				}
			}

		}

		if(p_VideoPort != null && !videoAdded){

			logger.debug("checking is audio/video switching calls");

			if(p_SipDTO.itelInfo != null && !p_SipDTO.itelInfo.trim().isEmpty()){

				// video media line built from itelInfo as the payload list
				p_SDP.append(m_sdpHeaderM);
				p_SDP.append(m_sdpMediaVideo).append(' ');
				p_SDP.append(p_VideoPort).append(' ');
				p_SDP.append(m_sdpMediaTransport).append(' ');
				p_SDP.append(p_SipDTO.itelInfo.getBytes(),0,p_SipDTO.itelInfo.length()).append(new char[] {'\r','\n'});
				logger.debug("video added ");

			}

		}

		if(sendReceive != null){
			addSDPSendReceive(p_SDP,sendReceive);
		}

		if(p_SipDTO.m_SdpMedia.m_SdpMediaAttribute.ptime > 0){
			addSDPPTime(p_SDP,p_SipDTO.m_SdpMedia.m_SdpMediaAttribute.ptime);
		}else{
			p_SDP.append(m_sdpHeaderA);
			p_SDP.append(m_sdpAttributePtime);
			p_SDP.append("20".getBytes());
			p_SDP.append(new char[] {'\r','\n'});
		}

		return newCodecAdded;
	}

	private static void addSDP_RTPMap(ByteArrayInterface p_SDP, SIPDTO p_SipDTO, int p_MediaNumber) {

		SdpMedia sdpMedia = p_SipDTO.m_SdpMessage.m_headerSdpMediaList.get(p_MediaNumber);

		boolean found;

		int payLoadSize=sdpMedia.codecList.size();
		int arrSize = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeRtpmap.size();

		for (int j = 0; j < arrSize; j++) {
			found=false;
			CodecDetails codecDetails = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeRtpmap.get(j);

			int codecNumber = codecDetails.codecNumber;
			for(int k=0;k < payLoadSize;k++){
				if(sdpMedia.codecList.get(k)==codecNumber){
					addCodecDetails(p_SDP,m_sdpAttributeRtpMap,codecDetails);
				}
			}
		}

		arrSize = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeFmtp.size();
		for (int j = 0; j < arrSize; j++) {
			found=false;
			CodecDetails codecDetails = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeFmtp.get(j);

			int codecNumber = codecDetails.codecNumber;
			for(int k=0;k < payLoadSize;k++){
				if(sdpMedia.codecList.get(k)==codecNumber){
					found=true;
					break;
				}
			}

			if(found)
				addCodecDetails(p_SDP,m_sdpAttributeFmtp,codecDetails);
		}

		//image
		arrSize = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeImage.size();
		for (int j = 0; j < arrSize; j++) {
			found=false;
			CodecDetails codecDetails = sdpMedia.m_SdpMediaAttribute.m_headerSdpMediaAttributeImage.get(j);

			int codecNumber = codecDetails.codecNumber;
			for(int k=0;k < payLoadSize;k++){
				if(sdpMedia.codecList.get(k)==codecNumber){
					found=true;
					break;
				}
			}

			if(found)
				addCodecDetails(p_SDP,m_sdpAttributeImage,codecDetails);


		}
	}

	private static void addCodecDetails(ByteArrayInterface p_SDP,
			byte[] attributeName, CodecDetails codecDetails) {
		p_SDP.append(m_sdpHeaderA);
		p_SDP.append(attributeName);
		p_SDP.append(codecDetails.codecNumber);
		p_SDP.append(' ');
		p_SDP.append(codecDetails.descriptions.getBytes());
		p_SDP.append(new char[] {'\r','\n'});
	}

	private static boolean addSDPMedia(ByteArrayInterface p_SDP, SIPDTO p_SipDTO,
			byte[] p_MediaPort, int p_MediaNumber,boolean toOrg,boolean proxyMedia,boolean enableCodecConversion) {
		boolean codecConversion=false;
		p_SDP.append(m_sdpHeaderM);
		SdpMedia sdpMedia = p_SipDTO.m_SdpMessage.m_headerSdpMediaList
				.get(p_MediaNumber);
		p_SDP.append(sdpMedia.mediaType).append(' ');
		p_SDP.append(p_MediaPort).append(' ');
		p_SDP.append(sdpMedia.transPort.getBytes()).append(' ');
		int arrSize = sdpMedia.codecList.size();

		boolean hasAMR=false;
		boolean hasG729=false;
		boolean hasg711alaw=false;
		boolean hasg711ulaw=false;

		for (int i = 0; i < arrSize; i++) {
			int payloadType =  sdpMedia.codecList.get(i);
			if(proxyMedia){
				if(payloadType==96)
					hasAMR=true;
				else if(payloadType==18)
					hasG729=true;
				else if(payloadType==8)
					hasg711alaw=true;
				else if(payloadType==0)
					hasg711ulaw=true;
			}
			p_SDP.append(payloadType);
			if (i < arrSize - 1)
				p_SDP.append(' ');
		}
		if(proxyMedia && enableCodecConversion){
			if(!toOrg){

				if(!hasG729 && (hasAMR || hasg711alaw || hasg711ulaw)){
					codecConversion=true;
					p_SDP.append(' ');
					p_SDP.append("18".getBytes());
				}else if(hasG729 && !hasg711alaw && !hasg711ulaw){
					codecConversion=true;
					p_SDP.append(' ');
					p_SDP.append("8".getBytes());
					p_SDP.append(' ');
					p_SDP.append("0".getBytes());
				}



			}else{

				if(!hasG729 && (hasAMR || hasg711alaw || hasg711ulaw)){
					codecConversion=true;
					p_SDP.append(' ');
					p_SDP.append("18".getBytes());
				}else if(hasG729 && !hasg711alaw && !hasg711ulaw){
					codecConversion=true;
					p_SDP.append(' ');
					p_SDP.append("8".getBytes());
					p_SDP.append(' ');
					p_SDP.append("0".getBytes());
				}

			}
		}
		p_SDP.append(new char[] {'\r','\n'});

		return codecConversion;
	}

	private static void addSDPTime(ByteArrayInterface p_SDP, SIPDTO p_SipDTO) {

		int arrSize = p_SipDTO.m_SdpMessage.m_headerSdpTime.size();
		if (arrSize > 0) {
			p_SDP.append(m_sdpHeaderT);

			for (int i = 0; i < arrSize; i++) {
				int[] couple =  p_SipDTO.m_SdpMessage.m_headerSdpTime.get(i);
				p_SDP.append(p_SipDTO.m_data, couple[0], couple[1]);
				if (i == arrSize - 1)
					p_SDP.append(new char[] {'\r','\n'});
				else
					p_SDP.append(' ');
			}
		}
	}

	private static void addSDPConnection(ByteArrayInterface p_SDP, SIPDTO p_SipDTO,byte[] mediaIp) {

		p_SDP.append(m_sdpHeaderC);
		SdpConnection sdpConn = p_SipDTO.m_SdpMessage.m_headerSdpConnectionList.get(0);

		p_SDP.append(p_SipDTO.m_data, sdpConn.m_NetworkType,
				sdpConn.m_NetworkTypeLength).append(' ');
		p_SDP.append(p_SipDTO.m_data, sdpConn.m_AddressType,
				sdpConn.m_AddressTypeLength).append(' ');
		p_SDP.append(mediaIp);
		p_SDP.append(new char[] {'\r','\n'});
	}

	private static void addSDPPTime(ByteArrayInterface p_SDP,int ptime) {
		p_SDP.append(m_sdpHeaderA);
		p_SDP.append(m_sdpAttributePtime);
		p_SDP.append(ptime);
		p_SDP.append(new char[] {'\r','\n'});
	}

	private static void addSDPSendReceive(ByteArrayInterface p_SDP,byte[] sendReceive){
		p_SDP.append(m_sdpHeaderA);
		p_SDP.append(sendReceive);
		p_SDP.append(new char[] {'\r','\n'});
	}

	private static void addSDPSession(ByteArrayInterface p_SDP,byte[] session) {
		p_SDP.append(m_sdpHeaderS).append(session).append(new char[] {'\r','\n'});
	}

	private static void addSDPOwner(ByteArrayInterface p_SDP, SIPDTO p_SipDTO,byte[] owner,byte[] terBindIP) {

		p_SDP.append(m_sdpHeaderO);
		int arrSize = p_SipDTO.m_SdpMessage.m_headerSdpOwner.size();

		p_SDP.append(owner);
		p_SDP.append(' ');

		for (int i = 1; i < arrSize; i++) {
			int[] couple = p_SipDTO.m_SdpMessage.m_headerSdpOwner.get(i);
			if (i == arrSize - 1){
				p_SDP.append(terBindIP);
				p_SDP.append(new char[] {'\r','\n'});
			}
			else {
				p_SDP.append(p_SipDTO.m_data, couple[0], couple[1]);
				p_SDP.append(' ');
			}
		}

	}

	private static void addSDPVersion(ByteArrayInterface p_SDP, SIPDTO p_SipDTO) {
		p_SDP.append(m_sdpHeaderV);

		p_SDP.append(p_SipDTO.m_data,
				p_SipDTO.m_SdpMessage.m_headerSdpVesrion,
				p_SipDTO.m_SdpMessage.m_headerSdpVesrionLength);
		p_SDP.append(new char[] {'\r','\n'});
	}

	public static void addContentTypeandLength(ByteArrayInterface response,int contentLength, byte[] contentType) {

		if (contentType != null) {
			response.append(m_headerContentType).append(' ');
			response.append(contentType);
			response.append(new char[] {'\r','\n'});

		}

		response.append(m_headerContentLength).append(' ');
		response.append(contentLength);
		response.append(new char[] {'\r','\n','\r','\n'});
	}

	public static void addRequestLineFromDTO(byte[] p_Method,ByteArrayInterface p_Response,
			SIPDTO sipDTO,String toIP,int port) {

		p_Response.append(p_Method).append(' ');

		byte[] toAddr = toIP.getBytes();
		byte[] toport = MessageUtil.intToByteString(port);

		p_Response.append(m_Sip);
		p_Response.append(sipDTO.m_data, sipDTO.m_HeaderTo.m_UserName, sipDTO.m_HeaderTo.m_UserNameLength).append('@');
		p_Response.append(toAddr).append(':').append(toport);
		p_Response.append(' ');
		p_Response.append(m_SipVersion);
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addTerViaFromDTO(ByteArrayInterface p_Response,byte[] terBranch,
			byte[] ViaIP,byte[] viaPort) { 

		p_Response.append(m_headerVia).append(' ');
		p_Response.append(m_SipVersionwithUDP).append(' ');
		p_Response.append(ViaIP).append(':');
		p_Response.append(viaPort).append(';');
		p_Response.append(m_ViaParamBranch).append('=');
		p_Response.append(terBranch);
		p_Response.append(new char[] {'\r','\n'});


	}

	public static void addTerFromWithDTO(ByteArrayInterface response,SIPDTO dto ,byte[] terFromTag,
			byte[] orgBindIP,byte[] orgBindPort) {

		response.append(m_headerFrom).append(' ');
		if (dto.m_HeaderFrom.m_UserDisplayNameLength > 0) {
			response.append(dto.m_data,
					dto.m_HeaderFrom.m_UserDisplayName,
					dto.m_HeaderFrom.m_UserDisplayNameLength);
		} else{
			response.
			append('"').
			append(dto.m_data, dto.m_HeaderFrom.m_UserName, dto.m_HeaderFrom.m_UserNameLength)
			.append('"');
			response.append(' ');
		}
		response.append('<');
		response.append(m_Sip);
		response.append(dto.m_data, dto.m_HeaderFrom.m_UserName, dto.m_HeaderFrom.m_UserNameLength);
		response.append('@');
		response.append(orgBindIP);
		if(orgBindPort != null){
			response.append(':');
			response.append(orgBindPort);
		}
		response.append(new char[] {'>',';'});

		response.append(m_Tag).append('=');
		response.append(terFromTag);
		response.append(new char[] {'\r','\n'});

	}

	public static void buildIAM(ByteArrayBuffer data,byte[] calledPartyNumberSwitch,byte[] callingPartyNumberSwitch)
	{
		logger.debug("found called party number:" + new String(calledPartyNumberSwitch));

		byte[] calledPartyNumber = new CalledPartyNumber(calledPartyNumberSwitch).encode();
		byte[] callingPartyNumber = new CallingPartyNumber(callingPartyNumberSwitch).encode();

		data.append((char) 0x01);// message type: IAM
		data.append((char) 0x10);
		data.append((char)((ISUPMessageUtil.forwardCallIndicator >> 8) & 0xFF));
		data.append((char)(ISUPMessageUtil.forwardCallIndicator & 0xFF));
		data.append((char) ISUPMessageUtil.callingPartCategory);
		data.append((char) ISUPMessageUtil.transmissionMediumReq);
		data.append((char) 0x02);
		data.append((char) (2+calledPartyNumber.length));
		data.append((char) calledPartyNumber.length);
		data.append(calledPartyNumber);
		data.append((char) 0x0A);// parameter name: calling party number
		data.append((char) callingPartyNumber.length);
		data.append(callingPartyNumber);
		data.append((char) 0x00);
	}

	public static void buildANM(ByteArrayBuffer data)
	{

		data.append((char) 0x09);// message type: ANM
		data.append((char) 0x01);
		data.append((char) 0x00);
		data.append((char) 0x00);

	}

	public static void buildACM(ByteArrayBuffer data) {

		data.append((char) 0x06);// message type: ACM
		data.append((char) ((ISUPMessageUtil.backwardCallIndicator >> 8) & 0xFF));
		data.append((char) (ISUPMessageUtil.backwardCallIndicator & 0xFF));
		data.append((char) 0x00);

	}

	public static void buildREL(ByteArrayBuffer data,byte cause) {

		data.append((char) 0x0C);// message type: REL
		data.append((char) 0x02);
		data.append((char) 0x00);
		data.append((char) 0x02);
		data.append((char)0x80);//1000 0000 on binary
		data.append((char) (0x80|(cause & 0x7F)));// cause value with the high order bit set
		logger.debug("Cause Indicator is " + (char)(cause & 0x7F));

	}

	public static void buildRELC(ByteArrayBuffer data) {
		data.append((char) 0x10);// message type: RLC
		data.append((char) 0x00);

	}

	public static void addHeader(ByteArrayInterface response, byte[] headerName,
			int value) {
		response.append(headerName).append(' ');
		response.append(value);
		response.append(new char[] {'\r','\n'});
	}

	public static void addHeader(ByteArrayInterface response, byte[] headerName,
			byte[] data, int offset, int length) {
		response.append(headerName).append(' ');
		response.append(data,offset,length);

		response.append(new char[] {'\r','\n'});
	}

	public static void addHeader(ByteArrayInterface response, byte[] headerName,
			ByteArray value) {
		response.append(headerName).append(' ');
		response.append(value);
		response.append(new char[] {'\r','\n'});
	}

	public static void addHeader(ByteArrayInterface p_Response, byte[] headerName,
			String value) {
		p_Response.append(headerName).append(' ');
		p_Response.append(value.getBytes());
		p_Response.append(new char[] {'\r','\n'});
	}

	public static void addTerFrom(ByteArrayInterface response, SIPDTO sipDTO,
			byte[] terfromUserName, byte[] terIP,byte[] terPort,
			byte[] terFromTag) {

		response.append(m_headerFrom).append(' ');


		if (sipDTO.m_HeaderFrom.m_UserDisplayNameLength > 0) {
			response.append(sipDTO.m_data,
					sipDTO.m_HeaderFrom.m_UserDisplayName,
					sipDTO.m_HeaderFrom.m_UserDisplayNameLength);
		}
		response.append('<');
		response.append(m_Sip);
		response.append(terfromUserName).append('@');
		response.append(terIP);
		
		if (terPort != null) {
			response.append(':');
			response.append(terPort);
		}
		response.append(new char[] {'>',';'});
		response.append(m_Tag).append('=');
		response.append(terFromTag);
		response.append(new char[] {'\r','\n'});
	}

	public static void addTerVia(ByteArrayInterface p_Response, byte[] viaIP,
			byte[] viaPort, byte[] branch) {
		p_Response.append(m_headerVia).append(' ');
		p_Response.append(m_SipVersionwithUDP).append(' ');
		p_Response.append(viaIP).append(':');
		p_Response.append(viaPort).append(';');
		p_Response.append(m_ViaParamBranch).append('=');
		p_Response.append(branch);
		p_Response.append(';').append(m_ViaParamRport);
		p_Response.append(new char[] {'\r','\n'});
	}

	public static void addRequestLine(byte[] p_Method,ByteArrayInterface p_Response,
			SIPDTO sipDTO,byte[] terToUser, byte[] terToIP,byte[] terToPort,
			boolean contactUser,boolean addISUP) {

		p_Response.append(p_Method).append(' ');

		p_Response.append(m_Sip);

		if (contactUser) {
			if (sipDTO.m_HeaderContact.m_UserNameLength > 0) {

				p_Response.append(sipDTO.m_data, sipDTO.m_HeaderContact.m_UserName,
						sipDTO.m_HeaderContact.m_UserNameLength).append('@');
			}
		} else
			p_Response.append(terToUser).append('@');

		p_Response.append(terToIP);
		if (terToPort != null) {
			p_Response.append(':').append(terToPort);
		}
		if(addISUP)
			p_Response.append(";user=phone".getBytes());
		p_Response.append(' ');

		p_Response.append(m_SipVersion);
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addReasonHeader(ByteArrayBuffer response, int messageType,String reason) {
		response.append(m_headerReason);
		response.append(' ');
		response.append(m_SIP).append(';');
		response.append(m_cause).append('=')
		.append(messageType).append(';');
		response.append(m_text).append('=');
		response.append('"');
		response.append(reason.getBytes());
		response.append('"');
		response.append(new char[] {'\r','\n'});

	}

	public static void addTo(ByteArrayInterface p_Response, SIPDTO p_SipDTO) {

		p_Response.append(m_headerTo).append(' ');
		if (p_SipDTO.m_HeaderTo.m_UserDisplayNameLength > 0) {
			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderTo.m_UserDisplayName,
					p_SipDTO.m_HeaderTo.m_UserDisplayNameLength);
		}
		p_Response.append('<');
		addSIPURI(p_Response, p_SipDTO.m_HeaderTo, p_SipDTO);
		p_Response.append('>');
		if (p_SipDTO.m_HeaderTo.m_TagLength > 0) {
			p_Response.append(';').append(m_Tag);
			p_Response.append('=').append(p_SipDTO.m_data, p_SipDTO.m_HeaderTo.m_Tag,
					p_SipDTO.m_HeaderTo.m_TagLength);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addToWithFrom(ByteArrayInterface p_Response, SIPDTO p_SipDTO) {

		p_Response.append(m_headerTo).append(' ');
		if (p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength > 0) {
			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderFrom.m_UserDisplayName,
					p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength);
		}
		p_Response.append('<');
		addSIPURI(p_Response, p_SipDTO.m_HeaderFrom, p_SipDTO);
		p_Response.append('>');
		if (p_SipDTO.m_HeaderFrom.m_TagLength > 0) {
			p_Response.append(';').append(m_Tag);
			p_Response.append('=').append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_Tag,
					p_SipDTO.m_HeaderFrom.m_TagLength);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addTo(ByteArrayInterface p_Response, SIPDTO p_SipDTO,byte[] p_Tag) {

		p_Response.append(m_headerTo).append(' ');
		if (p_SipDTO.m_HeaderTo.m_UserDisplayNameLength > 0) {
			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderTo.m_UserDisplayName,
					p_SipDTO.m_HeaderTo.m_UserDisplayNameLength);
			p_Response.append(' ');
		}
		p_Response.append('<');
		p_Response.append(m_Sip);
		boolean addAtChar = false;
		if (p_SipDTO.m_HeaderTo.m_UserNameLength > 0) {
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderTo.m_UserName,
					p_SipDTO.m_HeaderTo.m_UserNameLength);
			addAtChar = true;
		}
		if (p_SipDTO.m_HeaderTo.m_UserHostNameLength > 0) {
			if (addAtChar) {
				p_Response.append('@');
			}
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderTo.m_UserHostName,
					p_SipDTO.m_HeaderTo.m_UserHostNameLength);
		}

		if (p_SipDTO.m_HeaderTo.m_PortLength > 0) {
			p_Response.append(':');
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderTo.m_Port,
					p_SipDTO.m_HeaderTo.m_PortLength);
		}

		p_Response.append('>');
		if (p_Tag != null && p_Tag.length > 0) {
			p_Response.append(';').append(m_Tag);
			p_Response.append('=').append(p_Tag);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addOrgVia(ByteArrayInterface response, SIPDTO p_SipDTO) throws UnknownHostException {
		int numberOfExistingVia = p_SipDTO.m_ListOfVia.size();
		if (numberOfExistingVia > 0) {

			Via existingVia = p_SipDTO.m_ListOfVia.get(0);
			
			// the first value only: a second value on the same line is added after it
			int firstLength = existingVia.m_OtherViaStartIndex > 0
					? existingVia.m_OtherViaStartIndex - existingVia.m_ViastartIndex : existingVia.m_ViaLength;
			int length = firstLength;

			if(existingVia.m_ParamRport>0){
				if(existingVia.m_ParamRportLength > 0)
					length = firstLength;
				else
					length = existingVia.m_ParamRport - existingVia.m_ViastartIndex;
			}

			response.append(p_SipDTO.m_data, existingVia.m_ViastartIndex,length);

			if (existingVia.m_ParamRport > 0 && existingVia.m_ParamRportLength <= 0) { 		//via has rport but no port number

				int restLength = firstLength - length - m_ViaParamRport.length - 1;
				if (restLength > 0) {
					response.append(p_SipDTO.m_data, 
							existingVia.m_ParamRport + m_ViaParamRport.length + 1,
							restLength);
					response.append(';');
				}
				response.append(m_ViaParamRport);
				// port the request came from
				response.append('=').append(MessageUtil.intToByteString(p_SipDTO.m_PortNo));
			}

			if (existingVia.m_OtherViaStartIndex > 0) {
				response.append(',');
				response.append(p_SipDTO.m_data, existingVia.m_OtherViaStartIndex + 1,
						(existingVia.m_ViaLength - existingVia.m_OtherViaStartIndex)
						+ existingVia.m_ViastartIndex - 1);
			}
			response.append(new char[] { '\r', '\n' });
			for (int i = 1; i < numberOfExistingVia; i++) {
				existingVia = p_SipDTO.m_ListOfVia.get(i);
				response.append(p_SipDTO.m_data,existingVia.m_ViastartIndex,existingVia.m_ViaLength);
				response.append(new char[] { '\r', '\n' });
			}
		}
	}

	public static void addVia(ByteArrayInterface response, SIPDTO p_SipDTO) throws UnknownHostException {

		int numberOfExistingVia = p_SipDTO.m_ListOfVia.size();
		if (numberOfExistingVia > 0) {

			Via existingVia = p_SipDTO.m_ListOfVia.get(0);
			response.append(m_headerVia).append(' ');
			response.append(m_SipVersionwithUDP).append(' ');
			response.append(p_SipDTO.m_data,existingVia.m_ParamSentByAddress, existingVia.m_ParamSentByAddressLength);
			if (existingVia.m_ParamSentByPortLength > 0) {//added port
				response.append(':').
				append(p_SipDTO.m_data,existingVia.m_ParamSentByPort, existingVia.m_ParamSentByPortLength);
			}
			if (existingVia.m_ParamBranchLength > 0) {
				response.append(';');
				response.append(m_ViaParamBranch).append('=');
				response.append(p_SipDTO.m_data,existingVia.m_ParamBranch, existingVia.m_ParamBranchLength);
			}
			InetAddress receivedAddress=p_SipDTO.m_IpAddress;

			if(!receivedAddress.getHostAddress().equals(new String(p_SipDTO.m_data,existingVia.m_ParamSentByAddress, existingVia.m_ParamSentByAddressLength))){
				response.append(';');
				response.append(m_ViaParamReceived).append('=');
				response.append(receivedAddress.getHostAddress().getBytes());
			}

			if (existingVia.m_ParamRportLength > 0) {
				response.append(';').append(m_ViaParamRport);
				response.append('=').append(p_SipDTO.m_data,existingVia.m_ParamRport, existingVia.m_ParamRportLength);
			}

			if (existingVia.m_OtherViaStartIndex > 0) {
				response.append(',');
				response.append(p_SipDTO.m_data, existingVia.m_OtherViaStartIndex + 1,
						(existingVia.m_ViaLength - existingVia.m_OtherViaStartIndex)
						+ existingVia.m_ViastartIndex - 1);
			}
			response.append(new char[] { '\r', '\n' });

			for (int i = 1; i < numberOfExistingVia; i++) {
				existingVia = p_SipDTO.m_ListOfVia.get(i);
				response.append(p_SipDTO.m_data,existingVia.m_ViastartIndex,existingVia.m_ViaLength);
				response.append(new char[] { '\r', '\n' });
			}
		}
	}

	public static void addFrom(ByteArrayInterface p_Response, SIPDTO p_SipDTO,boolean toOrg) {

		p_Response.append(m_headerFrom).append(' ');
		if (p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength > 0) {

			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderFrom.m_UserDisplayName,
					p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength);
		}
		p_Response.append('<');
		p_Response.append(m_Sip);
		boolean addAtChar = false;
		if (p_SipDTO.m_HeaderFrom.m_UserNameLength > 0) {
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_UserName,
					p_SipDTO.m_HeaderFrom.m_UserNameLength);
			addAtChar = true;
		}
		if (p_SipDTO.m_HeaderFrom.m_UserHostNameLength > 0) {
			if (addAtChar) {
				p_Response.append('@');
			}
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_UserHostName,
					p_SipDTO.m_HeaderFrom.m_UserHostNameLength);
		}

		if (p_SipDTO.m_HeaderFrom.m_PortLength > 0) {
			p_Response.append(':');
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_Port,
					p_SipDTO.m_HeaderFrom.m_PortLength);
		}

		p_Response.append('>');
		if (p_SipDTO.m_HeaderFrom.m_TagLength > 0) {
			p_Response.append(';').append(m_Tag).append('=');
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_Tag,
					p_SipDTO.m_HeaderFrom.m_TagLength);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addFromForTerResponse(ByteArrayInterface p_Response, SIPDTO p_SipDTO) {

		p_Response.append(m_headerFrom).append(' ');

		if (p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength > 0) {

			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderFrom.m_UserDisplayName,
					p_SipDTO.m_HeaderFrom.m_UserDisplayNameLength);
		}
		p_Response.append('<');
		p_Response.append(m_Sip);

		if (p_SipDTO.m_HeaderFrom.m_UserNameLength > 0) {
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_UserName,
					p_SipDTO.m_HeaderFrom.m_UserNameLength);
			p_Response.append('@');
		}


		p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_UserHostName,
				p_SipDTO.m_HeaderFrom.m_UserHostNameLength);

		if (p_SipDTO.m_HeaderFrom.m_PortLength > 0) {
			p_Response.append(':');
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_Port,
					p_SipDTO.m_HeaderFrom.m_PortLength);
		}

		p_Response.append('>');
		if (p_SipDTO.m_HeaderFrom.m_TagLength > 0) {
			p_Response.append(';').append(m_Tag).append('=');
			p_Response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderFrom.m_Tag,
					p_SipDTO.m_HeaderFrom.m_TagLength);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	public static void addFromWithTo(ByteArrayInterface p_Response, SIPDTO p_SipDTO,byte[] p_Tag) {

		p_Response.append(m_headerFrom).append(' ');
		if (p_SipDTO.m_HeaderTo.m_UserDisplayNameLength > 0) {
			p_Response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderTo.m_UserDisplayName,
					p_SipDTO.m_HeaderTo.m_UserDisplayNameLength);
		}
		p_Response.append('<');
		addSIPURI(p_Response, p_SipDTO.m_HeaderTo, p_SipDTO);
		p_Response.append('>');
		if (p_Tag != null) {
			p_Response.append(';').append(m_Tag).append('=');
			p_Response.append(p_Tag);
		}
		p_Response.append(new char[] {'\r','\n'});

	}

	private static void addSIPURI(ByteArrayInterface response, EndPointHeader header,
			SIPDTO sipDTO) {
		response.append(m_Sip);

		boolean addAtChar = false;
		if (header.m_UserNameLength > 0) {
			response.append(sipDTO.m_data, header.m_UserName,
					header.m_UserNameLength);
			addAtChar = true;
		}

		if (header.m_UserHostNameLength > 0) {
			if (addAtChar) {
				response.append('@');

			}
			response.append(sipDTO.m_data, header.m_UserHostName,
					header.m_UserHostNameLength);
		}

		if (header.m_PortLength > 0) {
			response.append(':').append(sipDTO.m_data, header.m_Port,
					header.m_PortLength);
		}
	}

	public static void addCSeq(ByteArrayInterface response, SIPDTO CSeqNoSIPDTO,
			SIPDTO CSeqMethodSIPDTO, int messageType) {
		response.append(m_headerCseq).append(' ');

		response.append(CSeqNoSIPDTO.m_data,
				CSeqNoSIPDTO.m_HeaderCseq.m_CseqNo,
				CSeqNoSIPDTO.m_HeaderCseq.m_CseqNoLength);
		response.append(' ');

		if (messageType == 487) {
			response.append(m_methodInvite);
		} else
			response.append(CSeqMethodSIPDTO.m_data,
					CSeqMethodSIPDTO.m_HeaderCseq.m_Method,
					CSeqMethodSIPDTO.m_HeaderCseq.m_MethodLength);

		response.append(new char[] {'\r','\n'});
	}

	public static void addCSeq(ByteArrayInterface p_Response, SIPDTO p_SipDTO,
			int messageType) {
		p_Response.append(m_headerCseq).append(' ');
		p_Response.append(p_SipDTO.m_data,p_SipDTO.m_HeaderCseq.m_CseqNo,
				p_SipDTO.m_HeaderCseq.m_CseqNoLength);
		p_Response.append(' ');

		if (messageType == 487) {
			p_Response.append(m_methodInvite);
		} else
			p_Response.append(p_SipDTO.m_data,p_SipDTO.m_HeaderCseq.m_Method,
					p_SipDTO.m_HeaderCseq.m_MethodLength);

		p_Response.append(new char[] {'\r','\n'});
	}

	public static void addTerCSeq(ByteArrayInterface p_Response, byte[] p_Method,byte[] p_CSeq) {
		p_Response.append(m_headerCseq).append(' ');
		p_Response.append(p_CSeq).append(' ');
		p_Response.append(p_Method);
		p_Response.append(new char[] {'\r','\n'});	
	}

	public static void addContact(ByteArrayInterface response, SIPDTO p_SipDTO,byte[] contactIP,
			byte[] contactPort) {

		response.append(m_headerContact).append(' ');

		if (p_SipDTO.m_HeaderContact.m_UserDisplayNameLength > 0) {
			response.append(p_SipDTO.m_data,
					p_SipDTO.m_HeaderContact.m_UserDisplayName,
					p_SipDTO.m_HeaderContact.m_UserDisplayNameLength);
			response.append(' ');
		}
		response.append('<');
		response.append(m_Sip);

		if (p_SipDTO.m_HeaderContact.m_UserNameLength > 0) {
			response.append(p_SipDTO.m_data, p_SipDTO.m_HeaderContact.m_UserName,
					p_SipDTO.m_HeaderContact.m_UserNameLength).append('@');
		}

		response.append(contactIP);
		if(contactPort != null){
			response.append(':');
			response.append(contactPort);
		}
		response.append('>');
		response.append(new char[] {'\r','\n'});
	}

	public static void addProxyAuthentication(ByteArrayInterface response,byte[] realm,byte[] nonce){

		response.append(m_headerProxyAuthenticate).append(' ');
		response.append(m_digest).append(' ');
		response.append(m_paramRealm).append('=');
		response.append('"').append(realm).append('"');
		response.append(new char[] {',',' '});
		response.append(m_paramNonce).append('=');
		response.append('"').append(nonce).append('"');
		response.append(new char[] {',',' '});
		response.append(m_paramAlgorithm).append('=');
		response.append(new char[] {'M','D','5'});
		response.append(new char[] {'\r','\n'});
	}

	public static void addToFromIPAndPort(ByteArrayInterface p_Response, SIPDTO sipDTO,
			String toIP, int port) {

		p_Response.append(m_headerTo).append(' ');

		p_Response.append('<');
		p_Response.append(m_Sip);
		p_Response.append(sipDTO.m_data, sipDTO.m_HeaderTo.m_UserName,
				sipDTO.m_HeaderTo.m_UserNameLength).append('@');

		p_Response.append(toIP.getBytes()).append(':');
		p_Response.append(MessageUtil.intToByteString(port));

		p_Response.append('>');
		if (sipDTO.m_HeaderTo.m_TagLength > 0) {
			p_Response.append(';');
			p_Response.append(m_Tag).append('=');
			p_Response.append(sipDTO.m_data, sipDTO.m_HeaderTo.m_Tag, sipDTO.m_HeaderTo.m_TagLength);
		}

		p_Response.append(new char[] {'\r','\n'});

	}

}
