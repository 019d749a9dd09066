package com.velrovo.interfacesdk.status;

/**
 * <pre>
 * 데이터를 송신 or 수신이 아닌 그 Intermediate에서, "Hop"형태로 내부에서 처리하는 Mode입니다.
 * </pre>
 * 
 */
public class HubMode extends Mode {
	public HubMode() {
		modeName = "HUB_MODE";
		// Every new HubMode replaces the shared static instance, so Mode.getMode() returns
		// whichever mode was constructed last.
		instance = this;
	}
}
