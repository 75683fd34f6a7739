// Stand-in for the platform's query DAO.
package com.lc.ibps.base.framework.persistence.dao;

import java.util.List;

public interface IQueryDao<PK, P> {
	P get(PK id);

	List<P> findBySql(String where, Object... args);
}
