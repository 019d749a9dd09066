package com.velrovo.interfacesdk.status;

/**
 * <pre>
 * 이 클래스를 상속(extends)받는 하위 클래스는 동작해야되는 Protocol객체의 모드를 나타냅니다.
 * 
 * 사용 예제:
 * 			Mode m = SendMode.getMode();
 * 			if( m instanceof SendMode || m instanceof ReceiveMode || m instanceof HubMode ) { 
 * 			}	 
 * 
 * {@link Usage} <- 위 예제의 참조 클래스 
 * {@link SendMode} <- 위 예제의 참조 클래스
 * </pre>
 */
public abstract class Mode {
	
	protected String      modeName = "";
	/**
	 * Static and shared by all subclasses. Each subclass constructor overwrites it, so there is
	 * one current mode per class loader, not one per subclass.
	 */
	protected static Mode instance = null;
	
	/**
	 * <pre>
	 * 이 클래스가 어떤 Mode로 동작되는지 반환합니다.
	 * </pre>
	 * @return String
	 */
	public String getModeName() {
		return this.modeName;
	}
	
	/**
	 * <pre>
	 * 현재의 Mode의 instance
	 * </pre>
	 * @return  Mode
	 */
	public static Mode getMode() {
		// Returns null until some subclass has been constructed. Calling it through SendMode still
		// returns the last-built mode, of any subclass.
		return  instance;
	}
}
