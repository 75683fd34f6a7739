/*
 * Persists per-tenant datasource bindings on the generic domain base. Each binding must be unique
 * across the combination of tenant, provider and datasource alias. Bulk saves evict each saved
 * entry from the shared tenant cache.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.saas.persistence.dao.SaasTenantDatasourceDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantDatasourceQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantDatasourcePo;
import com.lc.ibps.saas.repository.SaasTenantDatasourceRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 租户数据源 处理实现类
 * 
 */
@Service
public class SaasTenantDatasource extends AbstractDomain<String, SaasTenantDatasourcePo> {
	private static final long serialVersionUID = 8717144937179402486L;
	@Resource
	@Lazy
	private SaasTenantDatasourceDao saasTenantDatasourceDao;
	@Resource
	@Lazy
	private SaasTenantDatasourceQueryDao saasTenantDatasourceQueryDao;
	@Resource
	@Lazy
	private SaasTenantDatasourceRepository saasTenantDatasourceRepository;

	@Override
	protected void init() {
		// Uniqueness is checked on the three columns together, so one tenant may bind the same
		// provider under different aliases.
		DefaultColumn tenantIdColumn = new DefaultColumn("tenantId", "TENANT_ID_", "租户ID");
		DefaultColumn providerIdColumn = new DefaultColumn("providerId", "PROVIDER_ID_", "服务ID");
		DefaultColumn dsAliasColumn = new DefaultColumn("dsAlias", "DS_ALIAS_", "数据源别名");
		UniquePropertyValidation validation = new UniquePropertyValidation(getClass(),
				new Column[]{tenantIdColumn, providerIdColumn, dsAliasColumn});

		getDao().uniquePropertyValidator().setValidation(validation);
		getDao().uniquePropertyValidator().setRepository(saasTenantDatasourceRepository);
	}

	@Override
	public Class<SaasTenantDatasourcePo> getPoClass() {
		return SaasTenantDatasourcePo.class;
	}

	@Override
	protected IDao<String, SaasTenantDatasourcePo> getInternalDao() {
		return this.saasTenantDatasourceDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantDatasourcePo> getInternalQueryDao() {
		return this.saasTenantDatasourceQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// This cache name is shared with the tenant domain, so evictions here act on the same
		// region.
		return "ibps.tenant";
	}


	/**
	 * Each item is saved and then evicted by id and tenant id, so later reads load fresh data; an
	 * empty list does nothing.
	 */
	public void saveList(List<SaasTenantDatasourcePo> saasTenantDatasourcePos){
		for(SaasTenantDatasourcePo saasTenantDatasourcePo: saasTenantDatasourcePos){
			save(saasTenantDatasourcePo);
			evict(saasTenantDatasourcePo.getId(), false, saasTenantDatasourcePo.getTenantId());
		}
	}
}
