/*
 * Static text and bitmap helpers with no shared state. They read a whole file or asset into a
 * String, strip whitespace, write a string to a fixed external-storage file, and center-crop a
 * bitmap to a square.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadingText {



	/**
	 * Reads the whole file into memory in 1 KB chunks and decodes the bytes with the platform
	 * default charset. A missing file throws to the caller.
	 */
	public static String readTxtFile(String strFilePath) throws Exception
	{
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(strFilePath));
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len;
		while ((len = bis.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		byte[] data = outstream.toByteArray();// 字节数组
		bis.close();
		outstream.close();
		bis.close();
		return new String(data);
	}

	/**
	 * 从assets目录中读取的文本文件
	 * @param fileName 文件名
	 * @param content
	 * @return 文本字符串
	 */
	public static String getFromAssets(String fileName, Context content) {
		// Decodes the asset as UTF-8 and drops every plain space from each 8192-char chunk. On any
		// failure it only logs, and returns whatever was read before the error.
		StringBuffer result = new StringBuffer();
		try {

			InputStreamReader in = new InputStreamReader(
					content.getResources().getAssets().open(fileName), "utf-8");
			BufferedReader bf = new BufferedReader(in);
			char[] buffer = new char[8192];
			int temp = 0;
			while ((temp = bf.read(buffer)) != -1) {
				result.append(new String(buffer, 0, temp).replace(" ", ""));

			}
			bf.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return result.toString();

	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The alternatives cover all whitespace, so spaces, tabs and line breaks are all
			// removed. A null input yields an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}


	



	

	/**
	 * 把数据写入文件
	 */
	public static void saveAsFileWriter(String content) {
		FileWriter fw = null;
		try {
			
			// Overwrites the same fixed file on every call. I/O errors are only logged.
			fw = new FileWriter("/sdcard/mdoor.txt");
			fw.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) {
					fw.flush();
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 按比例缩放使短边等于size，再截取中间的正方形
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap source,int size) {
		if(source==null||size<=0)
			return null;
		
		int width = source.getWidth();
		int heigth = source.getHeight();
		
		// If either side is at or below size, the image is returned unscaled and uncropped, so the
		// result can be smaller than size.
		if(width<=size||heigth<=size)
			return source;
		
		int min = Math.min(width, heigth);
		int max = Math.max(width, heigth);	
		
		int newWidth = size;
		int newHeigth = size;
		
		// The short side becomes size and the long side keeps the ratio. A 400x200 source with
		// size 100 scales to 200x100, then x = 50 and y = 0 crop the middle 100x100.
		newWidth = width>heigth?max*size/min:size;
		newHeigth = width>heigth?size:max*size/min;
		
		Bitmap scaledBitmap = null;
		
		try{
			scaledBitmap =  Bitmap.createScaledBitmap(source, newWidth, newHeigth, true);
		}catch(Exception e)
		{
			return null;
		}
		
		
		int x = (newWidth -size)/2;
		int y = (newHeigth -size)/2;

		try{
			Bitmap result =   Bitmap.createBitmap(scaledBitmap, x, y,size,size);
			// Only the intermediate bitmap is recycled; the caller's source bitmap is left intact.
			scaledBitmap.recycle();
			source = result;
		}catch(Exception e)
		{
			return null;
		}
		
		return source;
	}

}
