/*
 * Integration tests for tenant registration, approval, deletion, project saving and datasource
 * lists, run against a real database. saasTenant and the helpers newProject, space, schemas and
 * one, along with PLATFORM and OAUTH, come from the parent class TenantTestSupport. Each test
 * makes unique names and accounts with UniqueIdUtil, so tests do not collide on codes or accounts.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.hanyang.persistence.vo.ProjectVo;
import com.lc.ibps.saas.domain.SaasTenantDatasource;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantDatasourcePo;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

class SaasTenantTest extends TenantTestSupport {
	@Autowired
	private SaasTenantRepository saasTenantRepository;
	@Autowired
	private SaasTenantUserRepository saasTenantUserRepository;
	@Autowired
	private SaasTenantUser saasTenantUser;
	@Autowired
	private SaasTenantDatasource saasTenantDatasource;

	/**
	 * Registers a tenant named "T" plus a unique ID and uses that name as the code. Registration
	 * sets the tenant's ID on the same object, which the caller then reads back.
	 */
	private SaasTenantPo registered(String parentId, SaasTenantUserPo adminUser) {
		SaasTenantPo po = new SaasTenantPo();
		po.setName("T" + UniqueIdUtil.getId());
		po.setCode(po.getName());
		po.setParentId(parentId);
		po.setAdminUser(adminUser);
		saasTenant.register(po);
		return po;
	}

	@Test
	void registerStoresADisabledWaitingTenantWithItsHashedAdmin() {
		// The admin user is saved during registration, so its password goes through the SHA-256
		// path for new users.
		SaasTenantUserPo admin = new SaasTenantUserPo();
		admin.setAccount("a" + UniqueIdUtil.getId());
		admin.setPassword("secret");
		admin.setIsSuper("Y");
		SaasTenantPo po = registered(null, admin);

		SaasTenantPo stored = saasTenantRepository.get(po.getId());
		assertEquals(TenantStatus.DISABLED.getValue(), stored.getStatus());
		assertEquals(TenantApproveStatus.WAIT.getValue(), stored.getApproveStatus());
		assertEquals(TenantSchemaStatus.WAIT.getValue(), stored.getSchemaStatus());
		SaasTenantUserPo user = saasTenantUserRepository.getByAccount(admin.getAccount());
		assertEquals(po.getId(), user.getTenantId());
		assertEquals(TenantApproveStatus.WAIT.getValue(), user.getStatus());
		assertEquals(EncryptUtil.encryptSha256("secret"), user.getPassword());
		// Shows dataCheck is hashed from the account, the plain "secret" and isSuper "Y" joined in
		// that order.
		assertEquals(EncryptUtil.encryptSha256(admin.getAccount() + "secretY"), user.getDataCheck());
	}

	@Test
	void aTenantAdministratorCreatesTenantsOnlyUnderAParent() {
		// The tenant-admin flag is a context setting, so the finally block resets it; otherwise
		// later tests would run as a tenant admin.
		TenantContext.setTenantAdmin(true);
		try {
			// A parent ID of a single space counts as blank and is refused with ERROR_SAAS_PARENT.
			BaseException e = assertThrows(BaseException.class, () -> registered(" ", null));
			assertEquals(StateEnum.ERROR_SAAS_PARENT.getCode(), e.getState());
			SaasTenantPo child = registered("parent", null);
			assertEquals("parent", saasTenantRepository.get(child.getId()).getParentId());
		} finally {
			TenantContext.setTenantAdmin(false);
		}
	}

	@Test
	void batchApprovalEnablesPassedTenantsOnlyAndRefusesNoIds() {
		SaasTenantPo a = registered(null, null);
		SaasTenantPo b = registered(null, null);
		SaasTenantPo refused = registered(null, null);
		// Two IDs are approved in one call, then a separate call uses a status other than PASSED.
		saasTenant.doApproveBatch(TenantApproveStatus.PASSED.getValue(), a.getId(), b.getId());
		saasTenant.doApproveBatch("refused", refused.getId());

		for (SaasTenantPo po : Arrays.asList(a, b)) {
			assertEquals(TenantStatus.ENABLED.getValue(), saasTenantRepository.get(po.getId()).getStatus());
		}
		assertEquals("refused", saasTenantRepository.get(refused.getId()).getApproveStatus());
		// A non-passed approval still records its status but leaves the tenant disabled.
		assertEquals(TenantStatus.DISABLED.getValue(), saasTenantRepository.get(refused.getId()).getStatus());
		// Passing no IDs at all is refused with ERROR_SAAS_DATA rather than doing nothing.
		BaseException e = assertThrows(BaseException.class, () -> saasTenant.doApproveBatch(TenantApproveStatus.PASSED.getValue()));
		assertEquals(StateEnum.ERROR_SAAS_DATA.getCode(), e.getState());
	}

	@Test
	void deleteRemovesTheTenantWithItsUsersSchemaRecordsAndSpaces() {
		// Builds a project tenant whose spaces are created, so space(id) returns a live data
		// source alias.
		String id = newProject(null, null);
		String dsAlias = space(id);
		SaasTenantUserPo user = new SaasTenantUserPo();
		user.setTenantId(id);
		user.setAccount("d" + id);
		user.setPassword("pw");
		saasTenantUser.save(user);

		// The true flag asks for the spaces to be dropped as well as the records removed.
		saasTenant.deleteByIds(true, id);

		assertNull(saasTenantRepository.get(id));
		assertNull(saasTenantUserRepository.get(user.getId()));
		assertTrue(schemas(id).isEmpty());
		// Querying through the old alias must fail, which shows the space itself is gone and not
		// just its record.
		assertThrows(DataAccessException.class, () -> one(dsAlias, Integer.class, "SELECT COUNT(*) FROM IBPS_PARTY_USER"));
	}

	@Test
	void deleteIsRefusedWhileASpaceIsCreatingOrChildrenRemain() {
		SaasTenantPo creating = registered(null, null);
		// Setting CREATING directly puts the tenant into the state that blocks deletion.
		creating.setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		saasTenant.update(creating);
		SaasTenantPo parent = registered(null, null);
		registered(parent.getId(), null);

		// One call holds both the blocked tenants, so the check must gather every reason into a
		// single exception.
		NotRequiredI18nException e = assertThrows(NotRequiredI18nException.class,
				() -> saasTenant.deleteByIds(false, creating.getId(), parent.getId()));
		assertEquals(StateEnum.ERROR_SUB_TENANT_UNDELETE_MUST_DELETES_SUB.getCode(), e.getState());
		// Each blocked tenant is named in the message, with the wording for a space still being
		// created or for children that remain.
		assertTrue(e.getMessage().contains("租户【" + creating.getName() + "】的空间正在创建"), e.getMessage());
		assertTrue(e.getMessage().contains("租户【" + parent.getName() + "】存在子租户"), e.getMessage());
		// The refused call deleted nothing, so the creating tenant still exists.
		assertNotNull(saasTenantRepository.get(creating.getId()));
	}

	@Test
	void saveProjectMakesAnApprovedTenantWithCreatedSpacesAndKeepsNamesInStep() {
		String id = newProject(null, null);
		SaasTenantPo tenant = saasTenantRepository.get(id);
		assertEquals(TenantApproveStatus.PASSED.getValue(), tenant.getApproveStatus());
		assertEquals(TenantStatus.ENABLED.getValue(), tenant.getStatus());
		List<SaasTenantSchemaPo> records = schemas(id);
		// The ID-ordered records show the PLATFORM space was recorded before the OAUTH space.
		assertEquals(Arrays.asList(PLATFORM, OAUTH), records.stream().map(SaasTenantSchemaPo::getProviderId).collect(Collectors.toList()));
		for (SaasTenantSchemaPo record : records) {
			assertEquals(TenantSchemaStatus.CREATED.getValue(), record.getSchemaStatus());
			// Each created space has the user table in place but empty.
			assertEquals(0, one(record.getDsAlias(), Integer.class, "SELECT COUNT(*) FROM IBPS_PARTY_USER"));
		}

		ProjectVo vo = new ProjectVo();
		vo.setId(id);
		vo.setProjectName("Renamed" + id);
		vo.setProjectCode(tenant.getCode());
		// Renaming through saveProject must update both the tenant's name and the PROJECT row.
		saasTenant.saveProject(vo);
		assertEquals(vo.getProjectName(), saasTenantRepository.get(id).getName());
		assertEquals(vo.getProjectName(), one(null, String.class, "SELECT PROJECT_NAME FROM PROJECT WHERE ID=?", id));
	}

	@Test
	void aSecondTenantWithTheSameCodeIsRefused() {
		SaasTenantPo first = registered(null, null);
		SaasTenantPo second = new SaasTenantPo();
		second.setCode(first.getCode());
		// The error message names the code that is already taken.
		BaseException e = assertThrows(BaseException.class, () -> saasTenant.save(second));
		assertTrue(e.getMessage().contains(first.getCode()));
	}

	/**
	 * Builds an unsaved datasource row for saveList.
	 */
	private SaasTenantDatasourcePo datasource(String tenantId, String providerId, String dsAlias) {
		SaasTenantDatasourcePo po = new SaasTenantDatasourcePo();
		po.setTenantId(tenantId);
		po.setProviderId(providerId);
		po.setDsAlias(dsAlias);
		return po;
	}

	@Test
	void saveListStoresEachDatasourceUntilOneRepeatsTenantProviderAndAlias() {
		String tenantId = UniqueIdUtil.getId();
		saasTenantDatasource.saveList(Arrays.asList(datasource(tenantId, PLATFORM, "a1"), datasource(tenantId, PLATFORM, "a2")));
		// The second list stores OAUTH/a1 first, then fails on PLATFORM/a1 because that tenant,
		// provider and alias were already saved.
		assertThrows(BaseException.class, () -> saasTenantDatasource.saveList(
				Arrays.asList(datasource(tenantId, OAUTH, "a1"), datasource(tenantId, PLATFORM, "a1"))));
		// 2 rows from the first call plus 1 stored before the failure gives 3, so rows saved
		// before a failure stay in the table.
		assertEquals(3, one(null, Integer.class, "SELECT COUNT(*) FROM SAAS_TENANT_DATASOURCE WHERE TENANT_ID_=?", tenantId));
	}
}
