/*
 * Role fields that submitGameRoleData sends to the server under the same names, with uid and
 * vtoken added from the login. All are strings except roleCombatPower, so RoleTest sees roleLevel
 * and serverId arrive as text such as "2" and "7".
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * 上报的角色数据。
 */
public class RoleInfo20pk implements Serializable {

	public String roleId;
	public String roleName;
	public String roleLevel;
	public String roleVip;
	/**
	 * Being an int, it defaults to 0 when never set and is always sent. An unset string field is
	 * null, and JSONObject.put drops the key for a null value.
	 */
	public int roleCombatPower;
	public String serverName;
	public String serverId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(String roleVip) {
		this.roleVip = roleVip;
	}

	public int getRoleCombatPower() {
		return roleCombatPower;
	}

	public void setRoleCombatPower(int roleCombatPower) {
		this.roleCombatPower = roleCombatPower;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
