package com.lc.ibps.hanyang.persistence.vo;

import com.lc.ibps.hanyang.persistence.entity.ProjectPo;

// Stand-in for the project module: a project as the host sends it.
public class ProjectVo extends ProjectPo {
	private static final long serialVersionUID = 1L;
}
