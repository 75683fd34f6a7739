// Stand-in for the organisation module: a platform user's account.
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class PartyUserPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String account;
	protected String password;
	protected String name;

	public String getAccount() { return account; }

	public void setAccount(String account) { this.account = account; }

	public String getPassword() { return password; }

	public void setPassword(String password) { this.password = password; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }
}
