/*
 * Holds one record as private fields behind getters and setters, plus a few public fields without
 * accessors and an open map for extra named values. Most numbers are boxed Integers, so a missing
 * value stays null. The extra map is created with the object and can be read, added to or replaced
 * as a whole.
 */
package com.lanranor.dongkang.info;

import java.util.HashMap;
import java.util.Map;

public class Obj {

	/**
	 * Boxed Integer fields stay null until set; a caller that unboxes one into an int when nothing
	 * was set gets a NullPointerException.
	 */
	private Integer artcleId;
	private String pushTime;
	private String img;
	private String meteDatas;
	private Integer readNum;
	private String title;
	private Integer userId;
	private String userName;
	private String user_img;
	private Integer videoExist;
	private Integer zanNum;
	private Integer zanStatus;
	private Integer hfNum;
	private Integer dashang;
	private Integer dsnum;
	private Integer cid;
	/**
	 * These public fields have no getters or setters and are read and written directly.
	 */
	public String artcle_from;
	public String hot;
	private String time;
	public String column;
	public Integer shareNum;
	public String author_info;
	private String zy;

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public Integer getVideoExist() {
		return videoExist;
	}

	public void setVideoExist(Integer videoExist) {
		this.videoExist = videoExist;
	}

	public Integer getZanStatus() {
		return zanStatus;
	}

	public Integer getArtcleId() {
		return artcleId;
	}

	public void setArtcleId(Integer artcleId) {
		this.artcleId = artcleId;
	}

	public Integer getHfNum() {
		return hfNum;
	}

	public void setHfNum(Integer hfNum) {
		this.hfNum = hfNum;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMeteDatas() {
		return meteDatas;
	}

	public void setMeteDatas(String meteDatas) {
		this.meteDatas = meteDatas;
	}

	public Integer getReadNum() {
		return readNum;
	}

	public void setReadNum(Integer readNum) {
		this.readNum = readNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public Integer getZanNum() {
		return zanNum;
	}

	public Integer getDashang() {
		return dashang;
	}

	public void setDashang(Integer dashang) {
		this.dashang = dashang;
	}

	public Integer getDsnum() {
		return dsnum;
	}

	public void setDsnum(Integer dsnum) {
		this.dsnum = dsnum;
	}

	/**
	 * Returns the same field as getZanStatus; both accessors exist side by side.
	 */
	public Integer isZanStatus() {
		return zanStatus;
	}

	public void setZanStatus(Integer zanStatus) {
		this.zanStatus = zanStatus;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public void setZanNum(Integer zanNum) {
		this.zanNum = zanNum;
	}

	/**
	 * Returns the live map, not a copy, so changes made through the result change this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Adds to whatever map is currently held; if setAdditionalProperties stored null, this throws
	 * a NullPointerException.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	/**
	 * Stores the given reference, so later puts land in the caller's map and the previous map is
	 * dropped.
	 */
	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	/**
	 * Initialized at construction even though it is declared below the methods, so the map is
	 * non-null unless it is replaced with null.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
