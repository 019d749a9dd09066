/*
 * Builds a sample nested map (a header map plus a list of three identical record maps), turns it
 * into a JDOM tree under data/record, and prints it as pretty-printed XML. objectConvert walks a
 * map recursively: String values become text elements, nested maps become child elements filled by
 * a recursive call, and each map in a list becomes its own element named after the list's key.
 * Values of any other type produce no element.
 */
package com.velrovo.interfacesdk.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class ObjectConvertTest {

	public static void main(String[] args){
		// LinkedHashMap keeps insertion order, so the XML elements come out in the order the keys
		// were put.
		Map<String, Object> data = new LinkedHashMap();
		Map<String, Object> child = new LinkedHashMap();
		child.put("USER_NAME", "EAI");
		child.put("ERR_MSG", "ERROR");
		child.put("ERR_CODE", "1234");
		data.put("packetHeader", child);
		
		List<Map<String,Object>> list = new ArrayList();
		for(int i=0; i<3; i++){
			Map<String, Object> listchild = new LinkedHashMap();
			listchild.put("JUMIN_NO", "900101*******");
			listchild.put("ADDR", "eee");
			listchild.put("NAME", "aaa");
			list.add(listchild);
		}
		data.put("RequestData", list);
		
		Document doc = new Document();
		Element dataEs = new Element("data");
		Element record = new Element("record");
		// objectConvert fills record in place; record must be attached to dataEs and the document
		// afterwards for it to be written.
		objectConvert(data, record);
		dataEs.addContent(record);
		doc.addContent(dataEs);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		XMLOutputter output = new XMLOutputter();

		try {
			Format f = Format.getPrettyFormat();
			output.setFormat(f);
			output.output(doc, baos);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(new String(baos.toByteArray()));
	}
	
	public static void objectConvert(Map<String, Object> data, Element record){
		Iterator<String> itr_key = data.keySet().iterator();
		while(itr_key.hasNext()){
			String key = itr_key.next();
			Object value = data.get(key);
			if(value instanceof String){
				Element dataElement = new Element(key);
				dataElement.setText((String)value);
				record.addContent(dataElement);
			} else if (value instanceof Map ){
				Element childElement = new Element(key);
				// The raw cast assumes the nested map has String keys; each key becomes an element
				// name, so JDOM rejects keys that are not valid XML names.
				objectConvert((Map)value, childElement);
				record.addContent(childElement);
			} else if (value instanceof List ){
				// Example: "RequestData" holding three maps yields three sibling RequestData
				// elements, each with JUMIN_NO, ADDR and NAME children.
				List<Map<String,Object>> listChild = (List<Map<String, Object>>) value;
				for(int i=0; i<listChild.size(); i++){
					Element childElement = new Element(key);
					Map<String, Object> childMap = listChild.get(i);
					objectConvert(childMap, childElement);
					record.addContent(childElement);
				}
			}
		}
	}
}
