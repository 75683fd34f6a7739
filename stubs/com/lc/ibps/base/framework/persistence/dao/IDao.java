// Stand-in for the platform's write DAO.
package com.lc.ibps.base.framework.persistence.dao;

public interface IDao<PK, P> {
	void create(P p);

	void update(P p);

	void delete(PK id);

	UniquePropertyValidator uniquePropertyValidator();
}
