// Stand-in for the project module's project domain.
package com.lc.ibps.hanyang.biz.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.hanyang.biz.repository.impl.ProjectRepositoryImpl;
import com.lc.ibps.hanyang.persistence.vo.ProjectVo;

@Service
public class Project {
	@Resource
	private ProjectRepositoryImpl projectRepositoryImpl;

	public void createInternal(ProjectVo projectVo) {
		projectRepositoryImpl.create(projectVo);
	}

	public void saveProject(ProjectVo projectVo) {
		projectRepositoryImpl.update(projectVo);
		projectRepositoryImpl.evict(projectVo.getId());
	}
}
