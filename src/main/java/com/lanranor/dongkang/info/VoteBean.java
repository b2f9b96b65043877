/*
 * Response holder whose body starts as an empty ArrayList of vote Body entries, so it reads as
 * empty rather than null until replaced.
 */
package com.lanranor.dongkang.info;

import com.lanranor.dongkang.info.vote.Body;

import java.util.ArrayList;
import java.util.List;

public class VoteBean {

	public  String status;
	public  String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public List<Body> body = new ArrayList<Body>();
}
