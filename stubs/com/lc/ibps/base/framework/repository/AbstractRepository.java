// Stand-in for the platform's repositories. get keeps what it read in a cache keyed by the current
// datasource, the PO class and the id; for-update and skip-cache reads go to the database.
package com.lc.ibps.base.framework.repository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

public abstract class AbstractRepository<P extends AbstractPo> extends JdbcDao<P> {
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();
	private final ThreadLocal<Boolean> forUpdate = new ThreadLocal<>();
	private final ThreadLocal<Boolean> skipCache = new ThreadLocal<>();

	protected AbstractRepository(Class<P> poClass, String table) {
		super(poClass, table);
	}

	private static String cacheKey(Class<?> poClass, Object id) {
		return StringUtil.build(DbContextHolder.getDataSource(), "|", poClass.getName(), "|", id);
	}

	public static void evictCache(Class<?> poClass, Object id) {
		CACHE.remove(cacheKey(poClass, id));
	}

	@Override
	@SuppressWarnings("unchecked")
	public P get(String id) {
		if (forUpdate.get() != null || skipCache.get() != null) {
			return super.get(id);
		}
		return (P) CACHE.computeIfAbsent(cacheKey(getPoClass(), id), key -> super.get(id));
	}

	public List<P> query(QueryFilter filter) {
		return findBySql(filter.getWhereSql(), filter.getParams().toArray());
	}

	public List<P> findByIds(List<String> ids) {
		return findIn(idColumn(), ids);
	}

	public void evict(String id) {
		evictCache(getPoClass(), id);
	}

	public void setForUpdate() { forUpdate.set(true); }

	public void removeForUpdate() { forUpdate.remove(); }

	public void setSkipCache() { skipCache.set(true); }

	public void removeSkipCache() { skipCache.remove(); }
}
