/*
 * Maps the address-list response: a status and a message, then bodies, each holding addresses with
 * the owning user and the area.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class AddressBean {

	public String status;
	public String msg;
	public ArrayList<Body> body;

	/**
	 * These are non-static inner classes, so each instance belongs to an enclosing AddressBean
	 * instance.
	 */
	public class Body {
		public ArrayList<AddressList> addressList;
	}

	public class AddressList {

		public String addressInfo;
		public String IDImg;
		public String addressId;
		public String addTime;
		public String trueName;
		public String IDCard;
		public String mobile;
		public long status;
		public String userZip;
		public User user;
		public Area area;

	}

	public class User {
		public String idCart_img;
		public String idCart_img_id;
		public long userId;
		public String userName;
	}

	public class Area {
		public String areaName;
		public String areaId;
	}

}
