// Stand-in for the project module: a project as the host sends it.
package com.lc.ibps.hanyang.persistence.vo;

import com.lc.ibps.hanyang.persistence.entity.ProjectPo;

public class ProjectVo extends ProjectPo {
	private static final long serialVersionUID = 1L;
}
