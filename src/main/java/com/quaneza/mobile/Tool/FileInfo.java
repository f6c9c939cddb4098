/*
 * Saves a user-info string to userinfo.txt in the app's private files directory and reads it back
 * as fields split on "##"; saving overwrites the file, and failures come back as false or null.
 */
package com.quaneza.mobile.Tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileInfo {

	/** 保存个人信息到文件 */
	public static boolean saveFileUserInfo(Context context, String userInfo) {
		File file = new File(context.getFilesDir(), "userinfo.txt");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// Encodes with the platform default charset, the same one InputStreamReader uses when
			// reading.
			fos.write(userInfo.getBytes());
			fos.close();
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 获取保存在文件中的个人信息 */
	public static String[] getUserInfo(Context context) {

		File file = new File(context.getFilesDir(), "userinfo.txt");
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			try (BufferedReader bfr = new BufferedReader(new InputStreamReader(fis))) {
				// Only the first line is read. Example: "a##b" gives two fields; an empty file
				// makes readLine return null, so the method returns null.
				return bfr.readLine().split("##");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
