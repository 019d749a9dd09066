package com.velrovo.interfacesdk.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UniqueIDGenerator {
	
	public static long generateLong(){
		// The 17 date digits and the last two digits of the sequence, 19 digits that fit a long.
		String id = generate();
		return Long.parseLong(id.substring(0, 17) + id.substring(id.length() - 2));
	}
	
	public static String generate(){
		String date;
		
		synchronized( UniqueIDGeneratorLock ) {
			// Gives 17 date digits. The formatter is shared and not thread-safe, so it is called
			// inside the lock.
			date = dateFormatter.format( new Date( System.currentTimeMillis() ));
			// The counter resets at 9999999. The "00" format pads to at least 2 digits, so IDs
			// vary in length. For example, seq 5 gives ...SSS05, while seq 123 gives ...SSS123.
			if( seq >= 9999999 ) seq = 0;
			date += decimalFormetter.format( seq++ );
		} 
		
		return date;
	}
	
	public static String generate(String prefix){
		String date;
		
		synchronized( UniqueIDGeneratorLock ) {
			date = dateFormatter.format( new Date( System.currentTimeMillis() ));
			if( seq >= 9999999 ) seq = 0;
			date += decimalFormetter.format( seq++ );
		} 
		
		return prefix + date;
	}
	
	private static int seq = 0;
	
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	private static DecimalFormat decimalFormetter = new DecimalFormat("00");
	
	private static Object UniqueIDGeneratorLock = new Object();
}
