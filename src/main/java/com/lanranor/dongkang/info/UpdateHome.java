/*
 * Event carrying a top flag and an hId. With the one-argument constructor, hId stays null.
 */
package com.lanranor.dongkang.info;

public class UpdateHome {

	private boolean isTop;
	public String hId;
	public UpdateHome(boolean isTop) {
		this.isTop = isTop;
	}

	public UpdateHome(boolean isTop, String hId) {
		this.isTop = isTop;
		this.hId = hId;
	}

	public boolean isTop() {
		return isTop;
	}
}
