package com.velrovo.interfacesdk.impl.wmq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * MQMessage 형태인 Message를 생성, 파싱할 수 있는 편의기능을 제공한다.
 *
 */
public class WMQUtil {

	/**
	 * byte배열로 MQSTR 포맷, MQEnvironment.CCSID character set의 MQMessage 인스턴스를 생성해준다.
	 * @param data byte[] Message Body
	 * @return MQMessage 생성된 MQMessage
	 * @throws IOException
	 */
	public static MQMessage newMessage(byte[] data) throws IOException {
		MQMessage message = new MQMessage();
		
		// The MQ format name is padded with blanks to 8 characters.
		message.format = "MQSTR   ";
		message.characterSet = MQEnvironment.CCSID;
		message.write(data);
		
		return message;
	}
	
	/**
	 * byte배열, mcd, usr 태그를 RFH2 헤더 형식과 함께 MQMessage 인스턴스를 생성해준다.
	 */
	public static MQMessage newMessage(byte[] data, String mcd, String usr) throws IOException {
		MQMessage message = new MQMessage();
		message.characterSet = MQEnvironment.CCSID;
		String m_mcd_data = mcd;
		String m_usr_data = usr;
		int rfhStrucLength = 0;
		//MCD data 추가
		int AddBlank = 0;
		int UsrLength = 0;
		byte[] UsrData = null;
		// MCD is padded with spaces until its default-charset byte length is a multiple of 4. For
		// example, a 10-byte mcd becomes 12 bytes, and the counted length is 12+4=16.
		while (m_mcd_data.getBytes().length%4!=0)
			m_mcd_data += " ";
		rfhStrucLength += m_mcd_data.getBytes().length+4;
		//USR data 추가
		UsrLength = m_usr_data.getBytes("UTF-8").length;
		UsrData = m_usr_data.getBytes("UTF-8");
		// The usr text is padded with spaces until its UTF-8 byte length is a multiple of 4, and
		// the padded bytes and length are the ones written. For example, a 10-byte usr becomes 12
		// bytes and adds 16 to the total.
		AddBlank = UsrLength % 4;
		while (AddBlank>0) {
			m_usr_data += " ";
			AddBlank--;
		}
		while (m_usr_data.getBytes("UTF-8").length%4!=0) 
			m_usr_data += " "; 
		UsrData = m_usr_data.getBytes("UTF-8");
		UsrLength = UsrData.length;
		
		rfhStrucLength += UsrLength+4;
		
		message.format = "MQHRF2  ";
		message.writeString("RFH "); 
		message.writeInt4(2);
		// The fixed RFH2 part is 36 bytes: StrucId 4, Version 4, StrucLength 4, Encoding 4, CCSID
		// 4, Format 8, Flags 4 and NameValueCCSID 4. The name/value sections are added to that.
		// The lines below follow this exact order.
		message.writeInt4(36+rfhStrucLength);
		message.writeInt4(273);
		message.writeInt4(0);
		message.writeString("        ");
		message.writeInt4(0);
		message.writeInt4(1208);
		message.writeInt4(m_mcd_data.getBytes().length);
		message.writeString(m_mcd_data);
		message.writeInt4(UsrLength);
		message.write(UsrData);
		
		message.write(data);
		return message;
	}
	
	/**
	 * byte배열, usr 태그를 RFH2 헤더 형식과 함께 MQMessage 인스턴스를 생성해준다.
	 */
	public static MQMessage newMessage(byte[] data, String usr) throws IOException {
		MQMessage message = new MQMessage();
		message.characterSet = MQEnvironment.CCSID;
		
		String m_usr_data = usr;
		int rfhStrucLength = 0;
		
		int AddBlank = 0;
		int UsrLength = 0;
		byte[] UsrData = null;
		
		UsrLength = m_usr_data.getBytes("UTF-8").length;
		UsrData = m_usr_data.getBytes("UTF-8");
		AddBlank = UsrLength % 4;
		while (AddBlank>0) {
			m_usr_data += " ";
			AddBlank--;
		}
		while (m_usr_data.getBytes("UTF-8").length%4!=0) 
			m_usr_data += " "; 
		UsrData = m_usr_data.getBytes("UTF-8");
		UsrLength = UsrData.length;
		
		rfhStrucLength += UsrLength+4;
		
		message.format = "MQHRF2  ";
		message.writeString("RFH "); 
		message.writeInt4(2);
		message.writeInt4(36+rfhStrucLength);
		message.writeInt4(273);
		message.writeInt4(0);
		message.writeString("        ");
		message.writeInt4(0);
		message.writeInt4(1208);
		message.writeInt4(UsrLength);
		message.write(UsrData);
		
		message.write(data);
		return message;
	}
	
	/**
	 * MQMessage가 RFH 해더헤더를 가지고 있는지 여부를 판별한다.
	 * @param mqMessage MQMessage
	 * @return boolean true:RFH헤더가 있는 메시지, false:RFH:헤더가 없는 메시지.
	 */
	public static boolean hasRFH(MQMessage mqMessage)
	{
		boolean hasRFH = false;
		try
		{
			// The message must hold more than 4 bytes, so a message of exactly 4 bytes "RFH " is
			// reported as false. On success the read position is left after the 4 bytes. Any IO
			// error gives false.
			mqMessage.seek(0);  //처음으로 이동
			if(mqMessage.getDataLength() > 4)
			{
				byte[] str = new byte[4];
				mqMessage.readFully(str);
				// Bytes 82, 70, 72 and 32 are ASCII "RFH ".
				if(str[0] == 82 && str[1] == 70 && str[2] == 72 && str[3] == 32) //RFH ASCII code
				{
					hasRFH = true;
				}
			}
		} catch(EOFException ex) {
		} catch(IOException ioex) {
		}
		return hasRFH;
	}
	
	/**
	 * MQMessage mqMessage를 분석하여 Header, Body로 분리한 Map을 생성해준다.<br>
	 * 생성된 Map에서 message body에 해당되는 Byte배열은 byte[] 타입으로 "data" 라는 이름으로 
	 * Map에 추가된다. MQMessage가 RFH 태그가 있는 메시지의 경우 MCD, USR 데이터를 분석하여 Map에 추가된다.
	 * @param mqMessage MQMessage
	 * @return java.util.Map mqMessage를 분석한 map<br>
	 * 분석한 데이터를아래와 같은 키-값으로 구성되어 있다.
	 * <pre>
	 * applicationIdData ... MQMD...String
	 * applicationOriginData ... MQMD...String
	 * backoutCount ... MQMD...String
	 * characterSet ... MQMD...String
	 * encoding ... MQMD...String
	 * expiry ... MQMD...String
	 * feedback ... MQMD...String
	 * format ... MQMD...String
	 * messageFlags ... MQMD...String
	 * messageSequenceNumber ... MQMD...String
	 * messageType ... MQMD...String
	 * offset ... MQMD...String
	 * originalLength ... MQMD...String
	 * persistence ... MQMD...String
	 * priority ... MQMD...String
	 * putApplicationName ... MQMD...String
	 * putApplicationType ... MQMD...String
	 * replyToQueueManagerName ... MQMD...String
	 * replyToQueueName ... MQMD...String
	 * report ... MQMD...String
	 * userId ... MQMD...String
	 * replyToQueueName ... MQMD...String
	 * hasRFH ... String("TRUE"/"FALSE") ... RFH 테그인지 아닌지 정보<br>
	 * 아래는 RFH일경우에 있는 필드<br>
	 * rfhStrucID	... MQRFH..String
	 * rfhVersion	... MQRFH..String
	 * rfhEncoding	... MQRFH..String
	 * rfhCodedCharSetId ... MQRFH..String
	 * rfhFormat  ... MQRFH..String 
	 * rfhFlags	...MQRFH..String 
	 * rfhNameValueCCSID ...MQRFH. String
	 * data ... message body
	 * </pre>
	 * @throws CannotParseMessageException
	 */
	public static Map parseMQMessage(MQMessage mqMessage) throws CannotParseMessageException
	{
		
		// The MQMD fields are copied as strings, with numbers converted by concatenation.
		// replyToQueueName is put twice, which has no extra effect.
		boolean hasRFH = WMQUtil.hasRFH(mqMessage);
		Map data = new HashMap();
		data.put("applicationIdData",mqMessage.applicationIdData);
		data.put("applicationOriginData",mqMessage.applicationOriginData);
		data.put("backoutCount",mqMessage.backoutCount+"");
		data.put("characterSet",mqMessage.characterSet+"");
		data.put("encoding",mqMessage.encoding+"");
		data.put("expiry",mqMessage.expiry+"");
		data.put("feedback",mqMessage.feedback+"");
		data.put("format",mqMessage.format);
		data.put("messageFlags",mqMessage.messageFlags+"");
		data.put("messageSequenceNumber",mqMessage.messageSequenceNumber+"");
		data.put("messageType",mqMessage.messageType+"");
		data.put("offset",mqMessage.offset+"");
		data.put("originalLength",mqMessage.originalLength+"");
		data.put("persistence",mqMessage.persistence+"");
		data.put("priority",mqMessage.priority+"");
		data.put("putApplicationName",mqMessage.putApplicationName);
		data.put("putApplicationType",mqMessage.putApplicationType+"");
		data.put("replyToQueueManagerName",mqMessage.replyToQueueManagerName);
		data.put("replyToQueueName",mqMessage.replyToQueueName);
		data.put("report",mqMessage.report+"");
		data.put("userId",mqMessage.userId);
		data.put("replyToQueueName",mqMessage.replyToQueueName);
		data.put("hasRFH", hasRFH? "TRUE" : "FALSE");
		
		if(hasRFH)
		{
			try{
				String rfhStrucID;
				int rfhVersion; //Int
				int rfhStrucLength;
				int rfhEncoding; //Int           
				int rfhCodedCharSetId; //Int     
				String rfhFormat;//Char(8)     
				int rfhFlags; //Int                 
				int rfhNameValueCCSID; //Int
				
                mqMessage.seek(0); //처음으로 이동
                
			
				rfhStrucID = mqMessage.readStringOfByteLength(4);
				rfhVersion = mqMessage.readInt();
				rfhStrucLength = mqMessage.readInt();
				rfhEncoding = mqMessage.readInt();
				rfhCodedCharSetId = mqMessage.readInt();
				rfhFormat = mqMessage.readStringOfByteLength(8);
				rfhFlags = mqMessage.readInt();
				rfhNameValueCCSID = mqMessage.readInt();
				
				data.put("rfhStrucID",rfhStrucID);
				data.put("rfhVersion",rfhVersion+"");
				data.put("rfhEncoding",rfhEncoding+"");
				data.put("rfhCodedCharSetId",rfhCodedCharSetId+"");
				data.put("rfhFormat",rfhFormat);
				data.put("rfhFlags",rfhFlags+"");
				data.put("rfhNameValueCCSID",rfhNameValueCCSID+"");
				
				// The name/value strings are read using the NameValueCCSID from the header.
				mqMessage.characterSet = rfhNameValueCCSID;
				
				int hdrOffset = mqMessage.getDataOffset();
				String xml = "";
				String name="";
				int dataLen;
				int seq=1;
				
				System.out.println("rfhStrucLength="+rfhStrucLength);
				// hdrOffset starts at the current data offset, which is 36 after the fixed header,
				// and each section adds its length field plus its data. For example, a 16-byte mcd
				// section moves it from 36 to 56. The loop stops at StrucLength. The element name
				// is the text between the first '<' and '>', after any <?...?> prolog is removed.
				// A section named "usr" sets hasMTE.
				while (hdrOffset <rfhStrucLength) { //NameValueData 필드
					dataLen = mqMessage.readInt();
					xml = mqMessage.readStringOfByteLength(dataLen);
					if (xml.indexOf("<?")>-1 && xml.indexOf("?>")>-1)
					{
						xml = xml.substring(xml.indexOf("?>") + 2).trim();
					}
					name = xml.substring(1,xml.indexOf(">"));
					hdrOffset += dataLen + 4;
					System.out.println(name);
					if (name.equalsIgnoreCase("usr")) {
						data.put("hasMTE","TRUE"); //USR테그가 존재하면
					}
					data.put(name,xml);
					
					seq ++;
				}//End While
			
				// After the header, encoding and CCSID are switched to the values the header gives
				// for the body, and the body is read from the current offset.
				mqMessage.encoding      = rfhEncoding;  /* New encoding value	*/
				mqMessage.characterSet  = rfhCodedCharSetId;  /* New CCSID value	*/
				
				int pos = mqMessage.getDataOffset(); 
		        int dataLen1 = mqMessage.getDataLength(); 
		        byte[] datas = new byte[dataLen1]; 
		        mqMessage.seek(pos); 
		        mqMessage.readFully(datas); 
		        data.put("data",datas);
								
				
			}catch (Exception ex) { //RFH가 있는데 실제 파싱이 안될때
            	// On any parse failure, the whole message including the header is returned as the
            	// body, and both flags are reset to FALSE.
            	data.put("data",WMQUtil.getMessageByte(mqMessage));  //원본 데이터 그대로 반환 
                data.put("hasRFH","FALSE");
                data.put("hasMTE","FALSE");
			}
		}
		else 
			data.put("data",WMQUtil.getMessageByte(mqMessage)); 
				
		return data;
	}
	/**
     * MQMessage의 message body에 해당되는 Byte배열을 얻는다.
     * @param message MQMessage Message
     * @return byte[] Byte배열
     */
    public static byte[] getMessageByte(MQMessage message)
    {
        byte[] dataByte = null;
        ByteArrayOutputStream tempStream = null;
        try {
        	// Seeks to 0 so the full message, including any header, is returned. On an IOException
        	// the result is null.
        	message.seek(0);
            tempStream = new ByteArrayOutputStream(message.getDataLength() + 1);
            byte[] buff = new byte[1024];
            int readLen = 1024;
            int length = 0;
            while ((length = message.getDataLength()) > 0) {
                if (length < 1024) {
                    readLen = length;
                }
                message.readFully(buff, 0, readLen);
                tempStream.write(buff, 0, readLen);
            }
            dataByte = tempStream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataByte;
    }
    

    public static String toHexString(String title, byte[] array)
    {
        StringBuffer buffer = null;
        String str = null;
        String ret_val = "";
        int row = 0;
        int column = 0;
        int index = 0;
        char high = 0;
        char low = 0;

        if ((array == null) || (array.length == 0))
        {
            return ret_val;
        }

        buffer = new StringBuffer();

        // The dump has 24 bytes per row, using a ceiling division, so 25 bytes give 2 rows. Each
        // byte becomes two hex digits with no separator, and unused slots in the last row are
        // padded with three spaces. The title and column values are not used in the output.
        row = (array.length+23)/24;

        for (int i=0;i<row;i++)
        {
            column = (array.length-i*24 > 24)?24:(array.length-i*24);
            for (int j=0;j<24;j++ )
            {
                index = i*24 + j;
                if (index < array.length)
                {
                    high = toHex((byte)(array[index] >> 4));
                    low = toHex(array[index]);
                    buffer.append(high).append(low);
                }
                else
                {
                    buffer.append("   ");
                }
            }
        }
        ret_val = buffer.toString();
        return ret_val;
    } 
       
    /**
     * 하위 4비트의 HEX 문자를 반환한다.
     * @param lowbyte 
     * @return char. 
     */
    private static char toHex(byte lowbyte)
    {
        byte tmp = 0;
        char ret_val = '0';
        

        // Only the low nibble is used. For example, 0x3c gives 'c', and the caller shifts right by
        // 4 to get the high digit '3'.
        tmp = (byte)(lowbyte&0xf);
        if (tmp >= 0xa)
        {
            ret_val = (char)('a' + tmp - 10);
        }
        else
        {
            ret_val = (char)('0' + tmp);
        }

        return ret_val;
    }  	
}
