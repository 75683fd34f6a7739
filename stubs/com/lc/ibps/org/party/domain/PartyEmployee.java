// Stand-in for the organisation module's employee domain; its repository serves as its DAO.
package com.lc.ibps.org.party.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class PartyEmployee extends AbstractDomain<String, PartyEmployeePo> {
	private static final long serialVersionUID = 1L;
	@Resource
	private PartyEmployeeRepository partyEmployeeRepository;

	@Override
	public Class<PartyEmployeePo> getPoClass() {
		return PartyEmployeePo.class;
	}

	@Override
	protected IDao<String, PartyEmployeePo> getInternalDao() {
		return partyEmployeeRepository;
	}

	@Override
	protected IQueryDao<String, PartyEmployeePo> getInternalQueryDao() {
		return partyEmployeeRepository;
	}

	@Override
	public String getInternalCacheName() {
		return "ibps.party";
	}

	@Resource
	private PartyUserRepository partyUserRepository;

	/** Deletes the employees and their user accounts. */
	public void removeByIds(String[] ids) {
		deleteByIds(ids);
		for (String id : ids) {
			partyUserRepository.delete(id);
			partyUserRepository.evict(id);
		}
	}
}
