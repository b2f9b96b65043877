/*
 * Carries a response whose body is a plain list of strings, with the usual status, message and
 * version fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class AnswerNumInfo {

	public String status;
	public String msg;
	public String iOS_VERSION_CODE;
	public String iOS_VERSION;
	public List<String> body;
	public String aNDROID_VERSION_CODE;
	public String aNDROID_VERSION;
	
}
