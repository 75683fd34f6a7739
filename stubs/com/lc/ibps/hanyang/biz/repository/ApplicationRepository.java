// Stand-in for the project module's application repository.
package com.lc.ibps.hanyang.biz.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.hanyang.persistence.entity.ApplicationPo;

@Repository
public class ApplicationRepository extends AbstractRepository<ApplicationPo> {
	public ApplicationRepository() {
		super(ApplicationPo.class, "HY_APPLICATION");
	}

	public ApplicationPo getByCodeUser(String code, String userId) {
		return getOne("CODE=? AND USER_ID=?", code, userId);
	}
}
