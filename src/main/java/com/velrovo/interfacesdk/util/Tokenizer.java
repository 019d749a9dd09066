package com.velrovo.interfacesdk.util;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * <pre>
 * String을 토큰화해서 반환해주는 클래스입니다.
 * 구분자 사이의 빈 토큰도 그대로 유지합니다.
 * </pre>
 */
public class Tokenizer {

	/**
	 * Holds every token, built once in the constructor. tokenCount is the read cursor into it.
	 */
	protected Object[] tokenedArray = null;
	protected int tokenCount = 0;

	/**
	 * <pre>
	 * String문자열을 사용자의 delim
	 *  (separator : 구분자)를 기준으로  토큰화하여 저장합니다.
	 * </pre>
	 * @param string
	 * @param delim	String delim (separator)
	 */
	public Tokenizer(String string, String delim) {
		tokenizerWithBlanks(string, delim);
	}

	public int countTokens() { // 갯수
		// Returns the number of tokens not yet read, not the total.
		return tokenedArray.length - tokenCount;
	}

	public boolean hasMoreElements() { // 다음꺼 가져올수 있는지
		return hasMoreTokens();
	}

	public boolean hasMoreTokens() { // 다음꺼 가져올수 있는지
		if ((tokenedArray.length) > tokenCount)
			return true;
		return false;
	}

	public String nextToken() throws NoSuchElementException { // 다음꺼 가져오기
		if (tokenCount >= tokenedArray.length)
			throw new NoSuchElementException("Hey, I have no more element.");

		++tokenCount;

		return tokenedArray[tokenCount - 1].toString();
	}

	/**
	 * Empty tokens are kept. For example, "a,,b" with "," gives ["a","","b"], and "" gives [""],
	 * so there is always at least one token. An empty delimiter loops forever, because indexOf
	 * returns 0 and the input never shrinks.
	 */
	protected void tokenizerWithBlanks(String input, String delimiter) { //배열만들기
		ArrayList array = new ArrayList();

		int pos;
		String token;
		int delimSize;

		do {
			pos = input.indexOf(delimiter);
			delimSize = delimiter.length();

			if (pos >= 0) {
				token = input.substring(0, pos);
				// The delimiter can be several characters long, so skip its full length.
				input = input.substring(pos + delimSize);
			} else {
				token = input;
				input = "";
			}

			array.add(token);

		} while (pos >= 0);

		tokenedArray = array.toArray();
	}
	
	public String[] toStringArray() { //배열만들기(String 용)
		String []result = new String[tokenedArray.length];
		for( int i = 0; i < result.length; i++ ) {
			result[i] = (String) tokenedArray[i];
		}
		return result;
	}

}
