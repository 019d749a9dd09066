/*
 * Builds MTE messages, an RFH header with usr and mcd folders ahead of the data. It checks that
 * each parser (ServiceUtil for JMS and MQ messages, ILinkUtil for JMS, WMQUtil for MQ) gives the
 * same map: hasMTE, the mcd and usr folder text, and the data bytes.
 * MTEHeader.setHeaderInformation then restores the header fields from that map. Other tests cover
 * a body with no RFH, an RFH whose struct length runs past the body, and a map with no usr folder.
 */
package com.velrovo.interfacesdk.service;

import static org.junit.Assert.*;

import com.ibm.mq.MQMessage;
import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.impl.ilink.ILinkUtil;
import com.velrovo.interfacesdk.impl.wmq.WMQUtil;
import com.velrovo.interfacesdk.util.mi.MIByteArrayOutputStream;

import java.util.Map;

import javax.jms.BytesMessage;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.junit.Test;

public class MteMessageTest {

	private static BytesMessage jmsMessage(byte[] body) throws Exception {
		ActiveMQBytesMessage message = new ActiveMQBytesMessage();
		message.writeBytes(body);
		// A freshly written ActiveMQ message is write-only; reset makes it readable from its first
		// byte so the parsers can read it.
		message.reset();
		return message;
	}

	private static MTEHeader header() {
		MTEHeader header = new MTEHeader();
		header.setInterfaceInfo("HOST01", "SAMPLE", "IF_SAMPLE_001");
		header.setProcessInfo("SAMPLE_SND", "SNDR", "S");
		header.setProcessCnt("0", "1", "1");
		header.setStatus("00", "", "");
		// 4 matches the length of the DATA body the tests send.
		header.setDataInfo("4");
		return header;
	}

	private static byte[] mteMessage(MTEHeader header, String data) throws Exception {
		// ServiceUtil.newByteMessage takes usr, mcd and data in that order, while
		// WMQUtil.newMessage below takes data, mcd and usr.
		return ServiceUtil.newByteMessage(MTEHeader.getUSRData(header.createHeader()),
				MTEHeader.getMCDData("xml", "", "", ""), data.getBytes());
	}

	private static void assertMte(Map<?, ?> parsed, String data) throws CannotParseMessageException {
		assertEquals("TRUE", parsed.get("hasMTE"));
		// The domain given as xml comes back as xmlnsc.
		assertTrue(parsed.get("mcd").toString().startsWith("<mcd><Msd>xmlnsc</Msd>"));
		assertTrue(parsed.get("usr").toString().startsWith("<usr><mte_info>"));
		assertEquals(data, new String((byte[]) parsed.get("data")));
		MTEHeader received = new MTEHeader();
		received.setHeaderInformation((Map) parsed);
		assertEquals("IF_SAMPLE_001", received.getHeaderValue("INTERFACE_INFO_INTERFACE_ID"));
		assertEquals("SNDR", received.getHeaderValue("PROCESS_INFO_PROCESS_MODE"));
		// Every parser path must give hop count 2 for the header built by header().
		assertEquals("2", received.getHeaderValue("PROCESS_INFO_HOP_CNT"));
	}

	@Test
	public void mteMessageParsesBackWithTheHopCountRaised() throws Exception {
		byte[] message = mteMessage(header(), "DATA");
		assertMte(ServiceUtil.parseJMSMessage(jmsMessage(message)), "DATA");
		assertMte(ILinkUtil.parseJMSMessage(jmsMessage(message)), "DATA");

		MQMessage mqMessage = new MQMessage();
		mqMessage.write(message);
		assertMte(ServiceUtil.parseMQMessage(mqMessage), "DATA");
	}

	@Test
	public void wmqUtilRfhMessageParsesBack() throws Exception {
		MQMessage message = WMQUtil.newMessage("DATA".getBytes(),
				MTEHeader.getMCDData("xml", "", "", ""), MTEHeader.getUSRData(header().createHeader()));
		assertMte(WMQUtil.parseMQMessage(message), "DATA");

		for (MQMessage rfh : new MQMessage[] { WMQUtil.newMessage("D".getBytes(), "<mcd></mcd>", "<usr><a>1</a></usr>"),
				WMQUtil.newMessage("D".getBytes(), "<usr><a>1</a></usr>") }) {
			// Offset 8 skips the 4-byte RFH id and the 4-byte version, the layout the
			// struct-length test writes by hand, so this reads the struct length, which must be a
			// multiple of 4 for both folder sets.
			rfh.seek(8);
			assertEquals(0, rfh.readInt() % 4);
			assertEquals("D", new String((byte[]) WMQUtil.parseMQMessage(rfh).get("data")));
		}
	}

	@Test
	public void bodyWithoutRfhIsReturnedWhole() throws Exception {
		byte[] plain = "PLAIN BODY".getBytes();
		assertArrayEquals(plain, (byte[]) ServiceUtil.parseJMSMessage(jmsMessage(plain)).get("data"));
		assertArrayEquals(plain, (byte[]) ILinkUtil.parseJMSMessage(jmsMessage(plain)).get("data"));
		MQMessage mqMessage = new MQMessage();
		mqMessage.write(plain);
		mqMessage.seek(0);
		Map<?, ?> parsed = ServiceUtil.parseMQMessage(mqMessage);
		// Without an RFH, the MQ parse reports hasRFH FALSE and returns the whole body as data.
		assertEquals("FALSE", parsed.get("hasRFH"));
		assertArrayEquals(plain, (byte[]) parsed.get("data"));
	}

	@Test
	public void rfhStructLengthPastTheMessageCannotBeParsed() throws Exception {
		MIByteArrayOutputStream out = new MIByteArrayOutputStream(40);
		out.writeFixedString("RFH ", 4);
		out.writeInt(2);
		// A struct length of 4000 runs far past this short body, so both parsers must refuse it
		// and name the length.
		out.writeInt(4000);
		out.writeInt(0x222);
		byte[] broken = out.toByteArray();
		try {
			ServiceUtil.parseJMSMessage(jmsMessage(broken));
			fail("struct length past the message accepted");
		} catch (CannotParseMessageException e) {
			assertTrue(e.getMessage().contains("4000"));
		}
		try {
			ILinkUtil.parseJMSMessage(jmsMessage(broken));
			fail("struct length past the message accepted");
		} catch (CannotParseMessageException e) {
			assertTrue(e.getMessage().contains("4000"));
		}
	}

	@Test
	public void headerWithoutUsrFolderCannotBeRestored() {
		try {
			// An empty map has no usr folder to restore from.
			new MTEHeader().setHeaderInformation(new java.util.HashMap());
			fail("header without usr accepted");
		} catch (CannotParseMessageException e) {
			assertTrue(e.getMessage().contains("RFH Header Not Found"));
		}
	}
}
