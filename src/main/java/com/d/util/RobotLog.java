/*
 * Forwards messages to android.util.Log at debug, info, warn or error level, prefixing each tag
 * with "Robot/"; every method first checks the static enabled flag.
 */
package com.d.util;

import android.util.Log;

public final class RobotLog {
	
	/**
	 * Checked by every method; when false, all logging is skipped.
	 */
	private static boolean enabled = true;
	private static boolean verbose = true;
	
	public static void debug( String tag, String message ) {
		if(enabled) {
			Log.d( "Robot/"+tag, message );
		}
	}
	
	public static void info( String tag, String message ) {
		if( enabled ){
			Log.i( "Robot/"+tag, message );
		}
	}
	
	public static void warn( String tag, String message ) {
		if( enabled ){
			Log.w( "Robot/"+tag, message );
		}
	}
	
	public static void error( String tag, String message ) {
		if( enabled ){
			Log.e( "Robot/"+tag, message );
		}
	}
	
	/**
	 * This overload takes no tag, so it logs under the bare "Robot/" tag.
	 */
	public static void error( String message, Exception e ) {
		if( enabled ){
			Log.e( "Robot/", message, e );
		}
	}
	
	public static void error( String tag, String message, Exception e ) {
		if( enabled ){
			Log.e( "Robot/"+tag, message, e );
		}
	}
	/**
	 * Accepts any Throwable; calls passing an Exception resolve to the more specific Exception
	 * overload above.
	 */
	public static void error( String tag, String message, Throwable e ) {
		if( enabled ){
			Log.e( "Robot/"+tag, message, e );
		}
	}
}
