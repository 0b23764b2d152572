/*
 * Holds the base URL that HttpUtility.getJSONObject puts before every requested path.
 */
package com.welsavo.chocosdk.deeplinking.utility;

public final class CommonUtilities {
	public static String SERVER = "http://203.0.113.10:3000/api/v1/";

}
