package com.velrovo.interfacesdk.status;

/**
 * <pre>
 * "Mode가 어떤 Protocol객체가 지금 동작할 수 있는 Mode가 뭔지 확인하는 예제입니다."
 * </pre>
 * @see com.velrovo.interfacesdk.status.SendMode
 * @see com.velrovo.interfacesdk.status.ReceiveMode
 * @see com.velrovo.interfacesdk.status.HubMode
 */
public class Usage {
	public static void main(String[] args) {
		
		// This returns the shared last-constructed mode, not necessarily a SendMode. It is null if
		// no mode was ever built, and then every instanceof check below is false.
		Mode modeObj = SendMode.getMode();
		
		//이 변수가 어떤 상태인지 확인합니다.
		//송신을 처리하고 있다면 SendMode, 
		//수신을 처리하고있다면 ReceiveMode, 
		//메모리상에서 데이터의 라우팅 처리를 하고 있다면 HubMode객체입니다.
		if( modeObj instanceof SendMode || modeObj instanceof ReceiveMode || modeObj instanceof HubMode ) { 
			//SendMode라면 이곳에서 비지니스적한 동작을 수행
			//ReceiveMode라면 이곳에서 비지니스적한 동작을 수행 
			//HubMode라면 이곳에서 비지니스적한 동작을 수행 			
		}	
	}
}
