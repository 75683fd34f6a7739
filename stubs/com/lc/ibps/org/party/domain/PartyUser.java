// Stand-in for the organisation module's user domain.
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class PartyUser {
	@Resource
	private PartyUserRepository partyUserRepository;

	/** Stores SHA-256 of the plain password the user carries. */
	public void updatePassword(PartyUserPo po) {
		po.setPassword(EncryptUtil.encryptSha256(po.getPassword()));
		partyUserRepository.update(po);
		partyUserRepository.evict(po.getId());
	}
}
