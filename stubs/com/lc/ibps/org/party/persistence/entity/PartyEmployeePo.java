// Stand-in for the organisation module: a user's employee record; its id is the user's id.
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public class PartyEmployeePo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected String address;
	protected String email;
	protected String mobile;
	protected String photo;
	protected String profile;
	protected String qq;
	protected String wcAccount;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getAddress() { return address; }

	public void setAddress(String address) { this.address = address; }

	public String getEmail() { return email; }

	public void setEmail(String email) { this.email = email; }

	public String getMobile() { return mobile; }

	public void setMobile(String mobile) { this.mobile = mobile; }

	public String getPhoto() { return photo; }

	public void setPhoto(String photo) { this.photo = photo; }

	public String getProfile() { return profile; }

	public void setProfile(String profile) { this.profile = profile; }

	public String getQq() { return qq; }

	public void setQq(String qq) { this.qq = qq; }

	public String getWcAccount() { return wcAccount; }

	public void setWcAccount(String wcAccount) { this.wcAccount = wcAccount; }
}
