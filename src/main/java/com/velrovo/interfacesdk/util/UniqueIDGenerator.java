package com.velrovo.interfacesdk.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UniqueIDGenerator {
	
	public static long generateLong(){
		// This parses up to 17+7 = 24 digits, which overflows a long and throws
		// NumberFormatException.
		return Long.parseLong(generate());
	}
	
	public static String generate(){
		// Gives 17 date digits. The formatter is shared and not thread-safe, and it is called
		// outside the lock.
		String date = dateFormatter.format( new Date( System.currentTimeMillis() ));
		
		synchronized( UniqueIDGeneratorLock ) {
			// The counter resets at 9999999. The "00" format pads to at least 2 digits, so IDs
			// vary in length. For example, seq 5 gives ...SSS05, while seq 123 gives ...SSS123.
			if( seq >= 9999999 ) seq = 0;
			date += decimalFormetter.format( seq++ );
		} 
		
		return date;
	}
	
	public static String generate(String prefix){
		String date = dateFormatter.format( new Date( System.currentTimeMillis() ));
		
		synchronized( UniqueIDGeneratorLock ) {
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
