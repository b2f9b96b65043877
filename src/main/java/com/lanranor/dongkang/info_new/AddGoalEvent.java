/*
 * Immutable event holding an index name plus either one value or a high and low pair, depending on
 * the constructor used.
 */
package com.lanranor.dongkang.info_new;

public class AddGoalEvent {

	private String mIndexName;
	private String mValue;
	private String mBpHightValue;
	private String mBpLowValue;

	public AddGoalEvent(String indexName, String value) {
		mIndexName = indexName;
		mValue = value;
	}

	/**
	 * Leaves mValue null, so getValue returns null for an event built here, while the two-argument
	 * constructor leaves both pair fields null.
	 */
	public AddGoalEvent(String indexName, String bpHightvalue, String bpLowvalue) {
		mIndexName = indexName;
		mBpHightValue = bpHightvalue;
		mBpLowValue = bpLowvalue;
	}

	/**
	 * 获取修改的指定名称
	 * 
	 * @return
	 */
	public String getIndexName() {
		return mIndexName;
	}

	/**
	 * 获取填写的指标值
	 * 
	 * @return
	 */
	public String getValue() {
		return mValue;
	}

	/**
	 * 获取填写的指标值
	 * 
	 * @return
	 */
	public String getBpHightValue() {
		return mBpHightValue;
	}

	/**
	 * 获取填写的指标值
	 * 
	 * @return
	 */
	public String getBpLowValue() {
		return mBpLowValue;
	}
}
