// Stand-in for the tenancy module's space process. In ds mode a space is an H2 database of its own for
// the tenant and provider, made with the base DDL; in table mode all tenants share the default tables.
package com.lc.ibps.saas.base.db.tenant.process;

import java.util.Collections;
import java.util.List;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.BaseTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.IncrementCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

@Service
public class DefaultTenantSchemaProcess implements ITenantSchemaProcess {
	private final DynamicDataSource dynamicDataSource;

	public DefaultTenantSchemaProcess(DynamicDataSource dynamicDataSource) {
		this.dynamicDataSource = dynamicDataSource;
	}

	@Override
	public void create(SchemaCreateEntity entity, BaseTenantSchemaCreateProcessCallback callback) {
		try {
			callback.run(entity);
			String dsAlias = "";
			if ("ds".equals(AppUtil.getProperty("db.tenant.schema.type", "ds"))) {
				dsAlias = StringUtil.build("space_", entity.getTenantId(), "_", entity.getProviderId()).replaceAll("\\W", "_");
				runScripts(dsAlias, Collections.singletonList("1_DDL_base.sql"));
			}
			callback.success(entity, Collections.singletonList(new SchemaResultEntity(entity.getTenantId(),
					entity.getProviderId(), dsAlias, dsAlias, entity.getOperatorParamters())));
		} catch (Exception e) {
			callback.error(e, entity);
		}
	}

	@Override
	public void increment(IncrementCreateEntity entity) {
		runScripts(entity.getDsAlias(), entity.getScripts());
	}

	private void runScripts(String dsAlias, List<String> scripts) {
		String current = DbContextHolder.getDataSource();
		try {
			DbContextHolder.setDataSource(dsAlias, DbUtil.getCurDBtype());
			new ResourceDatabasePopulator(scripts.stream().map(ClassPathResource::new).toArray(Resource[]::new)).execute(dynamicDataSource);
		} finally {
			DbContextHolder.setDataSource(current, DbUtil.getCurDBtype());
		}
	}

	@Override
	public void drop(String dsAlias) {
		dynamicDataSource.drop(dsAlias);
	}
}
