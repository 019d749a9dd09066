package com.velrovo.interfacesdk.status;

/**
 * <pre>
 * 데이터를 송신 가능한 모드를 가지고 있는 클래스입니다.
 * 
 * 관련 Usage: {@link Usage}
 * </pre>
 */
public class SendMode extends Mode {
	public SendMode() {
		modeName = "SEND_MODE";
		// Overwrites the shared Mode.instance, so the last constructed mode wins.
		instance = this;
	}
}
