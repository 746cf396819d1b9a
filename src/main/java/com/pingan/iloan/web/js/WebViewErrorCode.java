/*
 * Maps an integer WebView error to a string code: 7 gives 004, 101 gives 002, 102 gives 003, and
 * any other value, such as -2, gives 001.
 */
package com.pingan.iloan.web.js;

public class WebViewErrorCode
{

	public static final String UNKNOWN = "001";

	public static final String NO_NETWORK_CONNECTION = "002";

	public static final String NETWORK_TIMEOUT = "003";
	
	public static final String SERVER_ABNORMAL = "004";

	public static String getWebViewCode(int mError)
	{
		switch (mError)
		{
		case 7:
			return SERVER_ABNORMAL;
		case 101:
			return NO_NETWORK_CONNECTION;
		case 102:
			return NETWORK_TIMEOUT;
		default:
			return UNKNOWN;
		}
	}

}
