/*
 * Holds a paged article list response: each Body has paging counters and an objs list of Objs
 * entries with ids, text fields, times as strings and counters as longs. Body and Objs are inner
 * classes, so creating one needs a CommonInfo instance.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CommonInfo {


	/**
	 * status : 返回状态，
	 ok
	 msg : 返回消息
	 body:
	 {
		artcleId   = 1/yxy2zm9eFC;
		artcle_from = "探索校园";
		mName = "探索校园";
		author_info = "新鲜资讯";
		column = "资讯";
		time = "2017-08-16 11:03:40";
		title = "校园宝贝大赛";
		zy = 1;
		shareNum : 22,
		type : 1,
		typeName : "普通文章"
	}
	 */



	public String status;
	public String msg;
	public String ANDROID_VERSION;

	public String IOS_VERSION_CODE;
	public String ANDROID_VERSION_CODE;




	public String IOS_VERSION;
	public List<Body> body;


	public class Body{
		public long totalPage;
		public long rows;
		public long pageSize;
		public long currentPage;
		public List<Objs> objs;
	}

	public class Objs{
		public long artcleId;
		public String artcle_from;
		public String user_img;
		public String img;
		public String title;
		public String author_info;
		public String column;
		public String time;
		public long scNum;
		public long hfNum;
		public long zanNum;
		public String meteDatas;
		public String userName;
		public long userId;
		public long eid;
		public long shareNum;
		public long readNum;
		public long videoExist;
		public long dashang;
		public long dsnum;
		/**
		 * Objs.msg belongs to a single entry and is separate from the top-level msg of the
		 * response.
		 */
		public String msg;
		public String pushTime;
		public int isPass;
		public int isAnswer;
		public String zy;
		public String hot;
	}





}
