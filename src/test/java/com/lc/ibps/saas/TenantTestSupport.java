/*
 * Shared base of the tenant tests. It boots the application with the default user password fixed,
 * creates project tenants through SaasTenant.saveProject and runs SQL against a chosen data
 * source. sql and one set the alias on DbContextHolder for a single JdbcTemplate call and clear it
 * in finally, so a failing statement cannot leave the next call pointed at the wrong space. Tests
 * pass null for the default database and space(tenantId) for a tenant's platform space.
 */
package com.lc.ibps.saas;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.hanyang.persistence.vo.ProjectVo;
import com.lc.ibps.saas.domain.SaasTenant;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;

/** The application's context and helpers that make tenants and rows in their spaces. */
@SpringBootTest(classes = SaasApplication.class, properties = "app.user.default.password=set-by-deployer")
public abstract class TenantTestSupport {
	/**
	 * Provider ids: space resolves against PLATFORM, and the tests find the OAuth space record by
	 * OAUTH.
	 */
	protected static final String PLATFORM = "ibps-platform-provider";
	protected static final String OAUTH = "ibps-oauthserver-provider";
	@Autowired
	protected JdbcTemplate jdbc;
	@Autowired
	protected SaasTenant saasTenant;
	@Autowired
	protected SaasTenantSchemaRepository saasTenantSchemaRepository;

	/** A new project, and so a tenant with a space for each configured provider. */
	protected String newProject(String projectAdmin, String isMain) {
		ProjectVo vo = new ProjectVo();
		// Name and code come from a fresh id, so every project is distinct; a null projectAdmin or
		// isMain is passed on as is.
		vo.setProjectName("P" + UniqueIdUtil.getId());
		vo.setProjectCode(vo.getProjectName());
		vo.setProjectAdmin(projectAdmin);
		vo.setIsMain(isMain);
		saasTenant.saveProject(vo);
		// The id is read after saveProject, and the tests use it as the tenant id.
		return vo.getId();
	}

	protected String space(String tenantId) {
		// The data source alias of the tenant's platform-provider space, which is empty in table
		// mode.
		return TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, PLATFORM);
	}

	protected List<SaasTenantSchemaPo> schemas(String tenantId) {
		return saasTenantSchemaRepository.findByTenantId(tenantId);
	}

	protected void sql(String dsAlias, String sql, Object... args) {
		DbContextHolder.setDataSource(dsAlias, "h2");
		try {
			jdbc.update(sql, args);
		} finally {
			DbContextHolder.clearDataSource();
		}
	}

	protected <T> T one(String dsAlias, Class<T> type, String sql, Object... args) {
		DbContextHolder.setDataSource(dsAlias, "h2");
		try {
			// queryForObject needs exactly one row; with zero or several rows, Spring throws
			// instead of returning.
			return jdbc.queryForObject(sql, type, args);
		} finally {
			DbContextHolder.clearDataSource();
		}
	}

	/** A platform user row in the given database; returns its id. */
	protected String user(String dsAlias, String id, String account) {
		// The name is set to the account.
		sql(dsAlias, "INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_, NAME_) VALUES (?, ?, ?)", id, account, account);
		return id;
	}
}
