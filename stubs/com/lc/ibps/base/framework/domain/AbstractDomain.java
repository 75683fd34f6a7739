// Stand-in for the platform's domain base: writes through the DAO, checks the unique columns first and
// evicts the cached entry they change.
package com.lc.ibps.base.framework.domain;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

public abstract class AbstractDomain<PK, P extends AbstractPo> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final transient ThreadLocal<Boolean> skipValidation = new ThreadLocal<>();

	public abstract Class<P> getPoClass();

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public abstract String getInternalCacheName();

	@PostConstruct
	protected void init() {
	}

	public IDao<PK, P> getDao() {
		return getInternalDao();
	}

	/** The next create or update skips the unique check. */
	public void setSkipValidation() {
		skipValidation.set(true);
	}

	private void validate(P p) {
		if (skipValidation.get() == null) {
			getDao().uniquePropertyValidator().validate(p);
		}
		skipValidation.remove();
	}

	protected void createInternal(P p) {
		getInternalDao().create(p);
	}

	protected void updateInternal(P p) {
		getInternalDao().update(p);
	}

	protected void deleteInternal(PK id) {
		getInternalDao().delete(id);
	}

	public void create(P p) {
		validate(p);
		createInternal(p);
		AbstractRepository.evictCache(getPoClass(), p.getId());
	}

	public void update(P p) {
		validate(p);
		updateInternal(p);
		AbstractRepository.evictCache(getPoClass(), p.getId());
	}

	public void save(P p) {
		if (StringUtil.isBlank(p.getId())) {
			create(p);
		} else {
			update(p);
		}
	}

	public void delete(PK id) {
		deleteInternal(id);
		evict(id);
	}

	@SuppressWarnings("unchecked")
	public void deleteByIds(PK... ids) {
		for (PK id : ids) {
			delete(id);
		}
	}

	public void createBatch(List<P> ps) {
		for (P p : ps) {
			create(p);
		}
	}

	public void evict(PK id) {
		AbstractRepository.evictCache(getPoClass(), id);
	}

	public void evict(PK id, boolean all, String tenantId) {
		evict(id);
	}
}
