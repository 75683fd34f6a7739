// Stand-in for the project module's project repository.
package com.lc.ibps.hanyang.biz.repository.impl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.hanyang.biz.repository.ProjectRepository;
import com.lc.ibps.hanyang.persistence.entity.ProjectPo;

@Repository
public class ProjectRepositoryImpl extends AbstractRepository<ProjectPo> implements ProjectRepository {
	public ProjectRepositoryImpl() {
		super(ProjectPo.class, "PROJECT");
	}

	@Override
	public String getMainProjectIdByIds(List<String> ids) {
		return findByIds(ids).stream().filter(p -> "Y".equals(p.getIsMain())).map(ProjectPo::getId).findFirst().orElse(null);
	}

	public List<String> getProjectIdsByIds(List<String> ids) {
		return findByIds(ids).stream().map(ProjectPo::getId).collect(Collectors.toList());
	}

	public List<String> getProjectIdsByUserId(String userId) {
		return findBySql("PROJECT_ADMIN LIKE ?", "%" + userId + "%").stream().map(ProjectPo::getId).collect(Collectors.toList());
	}
}
