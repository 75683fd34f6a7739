// Stand-in for the organisation module's platform-wide table of unique accounts.
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PartyUnique {
	@Resource
	private JdbcTemplate jdbcTemplate;

	public void delete(String id) {
		jdbcTemplate.update("DELETE FROM IBPS_PARTY_UNIQUE WHERE ID_=?", id);
	}
}
