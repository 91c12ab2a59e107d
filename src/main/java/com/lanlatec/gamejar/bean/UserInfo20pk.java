/*
 * Serializable holder for a user's uid, vtoken and username. The fields are public, so they can be
 * read or set either directly or through the accessors.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

public class UserInfo20pk implements Serializable {

	public String uid;
	public String vtoken;
	public String username;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVtoken() {
		return vtoken;
	}

	public void setVtoken(String vtoken) {
		this.vtoken = vtoken;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
