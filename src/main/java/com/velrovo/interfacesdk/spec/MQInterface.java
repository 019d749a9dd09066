package com.velrovo.interfacesdk.spec;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.exception.GetMessageException;
import com.velrovo.interfacesdk.exception.PutMessageException;
import com.velrovo.interfacesdk.service.log.Logger;

public interface MQInterface {

    /**
     * MQ와 연결을한다.
     * @param option ConnectOption
     */
    public void connect(ConnectOption option) throws ConnectException;

    /**
     * MQ와 연결을 해제한다.
     */
    public void disconnect()throws CommunicationException;

    /**
     * MQ와 연결 상태 유무를 반환한다.
     * @return boolean
     */
    public boolean isConnected();

    /**
     * MQ 접속에 성공하고 큐 오픈에 성공한 상태이면 true , 그렇지 않으면 false 반환
     *
     * @return boolean
     */
    public boolean isOpened();

    /**
     * Overloads add expiry, then messageId, then correlationId in that fixed order.
     */
    public byte[] put(String queueName, byte[] data) throws PutMessageException, CommunicationException;
    public byte[] put(String queueName, byte[] data, int expiry) throws PutMessageException, CommunicationException;
    public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId) throws PutMessageException, CommunicationException;
    public byte[] put(String queueName, byte[] data, int expiry, byte[] messageId, byte[] correlationId) throws PutMessageException, CommunicationException;
    /**
     * Context form; what the object holds depends on the implementation.
     */
    public byte[] put(String queueName, Object context) throws PutMessageException, CommunicationException;

    public Object get(String queueName) throws GetMessageException, CommunicationException;
    /**
     * Unit is seconds by name; the abstract base passes -1 as the default.
     */
    public Object get(String queueName, int waitSeconds) throws GetMessageException, CommunicationException;
    /**
     * Correlation-id-only form; messageId is left unset.
     */
    public Object get(String queueName, int waitSeconds, byte[] correlationId) throws GetMessageException, CommunicationException;
    public Object get(String queueName, int waitSeconds, byte[] messageId, byte[] correlationId) throws GetMessageException, CommunicationException;

    /**
     * 현재까지 처리한 내용에 대하여 커밋을 실행한다.
     *
     * @throws CommunicationException
     */
    public void commit() throws CommunicationException;

    /**
     * 현재까지 처리한 내용에 대하여 롤백을 실행한다.
     *
     * @throws CommunicationException
     */
    public void rollback() throws CommunicationException;

    /**
     * 디버그 메시지 출력여부를 설정한다.
     */
    public void setDump(boolean dumpable);

    /**
     * 통신내역을 화면으로 출력한다. (디버깅용)
     */
    public void dump();

    /**
     * 통신내역을 문자열로 반환한다. (디버깅용)
     * @return String
     */
    public String dumpToString();

    /**
     * 다시시도 설정
     * @param retry
     * @param retryInterval
     */
    public void setRetry(int retry, long retryInterval);

    /**
     * 로그 설정
     * @param logger
     */
    public void setLogger(Logger logger);

    /**
     * 로거 반환
     * @return Logger
     */
	public Logger getLogger();
}
