/*
 * Holds a result code, starting at -1, and a message, starting empty.
 */
package com.velnedor.sdk.base.ndklibrary;

public class MIDBaseTraceRouteResult {
	public int  code =-1; 
	public String message = "";
}
