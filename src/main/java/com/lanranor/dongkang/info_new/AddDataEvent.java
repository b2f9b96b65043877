/*
 * Immutable pair of an index name and a value; the constructor replaces the empty-string defaults
 * with its arguments, null included.
 */
package com.lanranor.dongkang.info_new;

public class AddDataEvent {

	private String mIndexName = "";
	private String mValue = "";
	
	public AddDataEvent(String indexName, String value) {
		mIndexName = indexName;
		mValue = value;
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
}
