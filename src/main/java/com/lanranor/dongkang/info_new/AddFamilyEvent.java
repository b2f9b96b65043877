/*
 * Immutable event carrying one value string set by its constructor.
 */
package com.lanranor.dongkang.info_new;

public class AddFamilyEvent {

	private String mValue = "";
	
	public AddFamilyEvent(String value) {
		mValue = value;
	}
	
	/**
	 * 获取家族史
	 * 
	 * @return
	 */
	public String getValue() {
		return mValue;
	}
}
