// Stand-in for the project module's project repository.
package com.lc.ibps.hanyang.biz.repository;

import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.hanyang.persistence.entity.ProjectPo;

public interface ProjectRepository {
	List<ProjectPo> query(QueryFilter filter);

	/** The one of the projects marked IS_MAIN, or null. */
	String getMainProjectIdByIds(List<String> ids);
}
