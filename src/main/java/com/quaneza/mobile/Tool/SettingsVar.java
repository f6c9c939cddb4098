/*
 * Holds a process-wide UUID type setting as a mutable static string, defaulting to "0".
 */
package com.quaneza.mobile.Tool;

public class SettingsVar {

	public static String uuidType="0";

}
