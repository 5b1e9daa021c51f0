package com.cyvonor.pelmenex.exp.obb;

/**
 * A download state from the downloader and the text that describes it, sent to the loader page.
 */
public class LoadMsg {
	/**
	 * Stored but never read here; only msg has a getter.
	 */
	private int state;
	private String msg;

	public void setState(int state) {
		this.state = state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
