package com.velrovo.interfacesdk.util;

import java.io.File;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * <pre>
 * log4j의 설정 파일을 읽는다.
 *경로는 config/log4j.xml, config/log4j.properties 순으로 찾고, 없으면 클래스패스의 log4j.xml 또는 log4j.properties 를 사용한다.
 ```
import org.apache.log4j.Logger;

Logger logger = Logger.getRootLogger();

logger.error( "에러발생 " + errorSource);
logger.info( "시스템 알림 " + infoSource);
logger.debug( "디버깅 정보 " + debugInfo);

```
*/
public class Log4jConfig {
	private final static Logger logger = Logger.getRootLogger();

    /**
     * Lookup order: config/log4j.xml (reloaded every 30 s), then config/log4j.properties, then the
     * classpath resources. The paths are relative to the working directory.
     */
    public static void setProperties() {
    	String log4jPropPath = "config" + File.separator + "log4j.xml";
    	File log4jXML = new File( log4jPropPath );
    	if( log4jXML.exists() ){
    		long interval = 30000L;
    		System.out.println( " load From " + log4jPropPath +" and watch " + interval + " ms");
    		DOMConfigurator.configureAndWatch( log4jPropPath, interval );
    	} else{
    		String log4jPropertiesFilePath = "config" + File.separator + "log4j.properties";
        	File log4jPropertiesFile = new File( log4jPropertiesFilePath );
        	if( log4jPropertiesFile.exists() ){
        		System.out.println( " load From " + log4jPropertiesFilePath );
        		PropertyConfigurator.configure(log4jPropertiesFilePath);
        	}else{
        		ClassLoader cl = Thread.currentThread().getContextClassLoader();
        		// A classpath log4j.xml goes to DOMConfigurator; without one, log4j.properties is
        		// read.
        		java.net.URL log4jXMLResource = cl.getResource("log4j.xml");
        		if( log4jXMLResource != null ){
        			DOMConfigurator.configure( log4jXMLResource );
                	System.out.println( " load From ClassPath log4j.xml");
        		} else {
                	System.out.println( " load From ClassPath log4j.properties");
        			PropertyConfigurator.configure( cl.getResource("log4j.properties") );

        		}
        	}
    	}
	}

	public static void load(){
		try {
			// A SYSTEM or MONITOR appender marks that load() has already run, so it returns early
			// rather than add a second appender.
			Appender sysAppender = logger.getAppender("SYSTEM");
			if( sysAppender != null || logger.getAppender("MONITOR") != null){
				return;
			}

			String logFileDir = "";
			String logFileName = "";
			// With an empty directory and name fixed here and isLog false, only the console branch
			// below is reachable.
			boolean isLog = false;


			System.out.println( " LOG FILE : " + logFileDir + File.separator + logFileName );
			System.out.println( " Using : " + isLog );

			String userDir = System.getProperty("user.dir" );
			System.out.println("User Directory : "+ userDir);

			if( userDir.toUpperCase().indexOf("BIN") > -1 ){
			}

			PatternLayout layout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} [%-5p] [%C{1}] : %m%n");

			if( isLog ){
				// Rolls the file daily, adding a ".yyyy-MM-dd" suffix to the old file.
				DailyRollingFileAppender system = new DailyRollingFileAppender(layout,logFileDir + File.separator + logFileName, "'.'yyyy-MM-dd");
				system.setName("SYSTEM");
				logger.addAppender(system);
			}else{
				ConsoleAppender monitor = new ConsoleAppender(layout, ConsoleAppender.SYSTEM_OUT);
				monitor.setName("MONITOR");
				logger.addAppender(monitor);
			}

			System.out.println( " Log4J Properties Load Complete.");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
