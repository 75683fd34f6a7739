// Stand-in for the organisation module: a user as the default user repository returns it.
package com.lc.ibps.org.party.persistence.entity;

public class DefaultPartyUserPo extends PartyUserPo {
	private static final long serialVersionUID = 1L;
}
