/*
 * Holds one outcome's code and text, both set by the constructor; InnerController fills them from
 * its own codes or from the server's reply.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * 失败、取消与退出登录的回调带的错误码和描述。
 */
public class ErrorInfo20pk implements Serializable {

	public int code;
	public String desc;

	public ErrorInfo20pk(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
