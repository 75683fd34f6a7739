/*
 * Exercises the SpiUserService implementation that ServiceLoader finds, inside the running
 * application. It covers tenant listings, relations between accounts and tenants, tenant
 * administrator passwords, cache clearing, third-party and application lookups, and the removal of
 * relations. Helpers create tenant users, project tenants changed through the SaasTenant domain,
 * accounts shared by two tenants and accounts authorised through a role. Many tests build two
 * projects, a and b, share an account between them, call the service for a and then check b's
 * platform space. Data goes in through plain SQL on the chosen data source and is read back the
 * same way or through the repositories.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

/**
 * Raw Map is needed because the service's tenant lists are read as List<Map>.
 */
@SuppressWarnings("rawtypes")
class TenantSpiUserServiceTest extends TenantTestSupport {
	private static final String PASSED = TenantApproveStatus.PASSED.getValue();
	/**
	 * Takes the first provider on the class path; with none registered, next() throws
	 * NoSuchElementException and the test instance cannot be built.
	 */
	private final SpiUserService spi = ServiceLoader.load(SpiUserService.class).iterator().next();
	@Autowired
	private SaasTenantUser saasTenantUser;
	@Autowired
	private SaasTenantUserRepository saasTenantUserRepository;
	@Autowired
	private SaasTenantRepository saasTenantRepository;
	@Autowired
	private PartyUserRepository partyUserRepository;

	/**
	 * Short builder for the service's OperatorParamter varargs.
	 */
	private static OperatorParamter p(String key, Object value) {
		return new OperatorParamter(key, value);
	}

	/**
	 * The expected stored form of any password the service saves.
	 */
	private static String sha(String s) {
		return EncryptUtil.encryptSha256(s);
	}

	/**
	 * The form in which updateTenantAdminPassword receives passwords: UTF-8 bytes, Base64-encoded.
	 */
	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Collects the "id" of each tenant map in list order, so a result can be compared with a
	 * singletonList.
	 */
	private static List<Object> ids(List<Map> tenants) {
		return tenants.stream().map(t -> t.get("id")).collect(Collectors.toList());
	}

	/** A tenant administrator with the password "old". */
	private SaasTenantUserPo tenantUser(String tenantId, String status) {
		SaasTenantUserPo po = new SaasTenantUserPo();
		po.setTenantId(tenantId);
		// Account and mobile both derive from a fresh id, so each call gives a unique login for
		// isTenantUser and getByAccount.
		po.setAccount("u" + UniqueIdUtil.getId());
		po.setMobile("m" + po.getAccount());
		// Given in plain text; getByAccountLogsInTheTenantUser expects it back as sha("old"), and
		// the password tests treat "old" as the original.
		po.setPassword("old");
		po.setIsSuper("N");
		po.setStatus(status);
		saasTenantUser.save(po);
		return po;
	}

	/** A project tenant changed through the domain. */
	private String tenantWith(String projectAdmin, Consumer<SaasTenantPo> change) {
		// The change is saved through saasTenant.update, the domain path, rather than through the
		// repository.
		String id = newProject(projectAdmin, null);
		SaasTenantPo po = saasTenantRepository.get(id);
		change.accept(po);
		saasTenant.update(po);
		return id;
	}

	/** An account whose master tenant is a and which b shares: the same user id in the default database and in b's space. */
	private String[] sharedAccount(String a, String b) {
		String account = "s" + UniqueIdUtil.getId();
		// The user row is made in the default database and again, under the same id, in b's space
		// with an employee row, so the service has copies to update or delete.
		String id = user(null, UniqueIdUtil.getId(), account);
		user(space(b), id, account);
		sql(space(b), "INSERT INTO IBPS_PARTY_EMPLOYEE (ID_, NAME_) VALUES (?, 'e')", id);
		// Two values are inserted by position: the user id and the account.
		sql(null, "INSERT INTO IBPS_PARTY_UNIQUE VALUES (?, ?)", id, account);
		// The relation to a has no relType and stands as the master one, while b's relation is
		// typed member.
		spi.saveTenantUserRelation(a, account);
		spi.saveTenantUserRelation(b, account, p("relType", "member"));
		// Index 0 is the account and index 1 the user id.
		return new String[] {account, id};
	}

	/** An account whose role authorises the given projects. */
	private String accountWithRole(String... projectIds) {
		String account = "r" + UniqueIdUtil.getId();
		// The role takes the user's id as its own id, and the user-role row links that id to
		// itself.
		String userId = user(null, UniqueIdUtil.getId(), account);
		// PROJECT_AUTHORIZATION_ holds the project ids joined by commas, e.g. "p1,p2".
		sql(null, "INSERT INTO IBPS_PARTY_ROLE (ID_, NAME_, PROJECT_AUTHORIZATION_) VALUES (?, 'role', ?)", userId, String.join(",", projectIds));
		sql(null, "INSERT INTO IBPS_PARTY_USER_ROLE VALUES (?, ?)", userId, userId);
		return account;
	}

	@Test
	void findAllPassedListsApprovedTenantsWithACreatedOauthSpace() {
		String passed = newProject(null, null);
		String waiting = tenantWith(null, t -> t.setApproveStatus(TenantApproveStatus.WAIT.getValue()));
		String failed = newProject(null, null);
		// Failing only the OAuth provider's schema record is enough to drop an otherwise passed
		// tenant from the list.
		sql(null, "UPDATE SAAS_TENANT_SCHEMA SET SCHEMA_STATUS_='failed' WHERE TENANT_ID_=? AND PROVIDER_ID_=?", failed, OAUTH);
		List<Object> ids = ids(spi.findAllPassed());
		assertTrue(ids.contains(passed));
		assertFalse(ids.contains(waiting));
		assertFalse(ids.contains(failed));
	}

	@Test
	void savedRelationsAreMasterAndTenantAdminOnlyForManagers() {
		String tenantId = newProject(null, null);
		// The accounts end with the tenant id to stay unique. Only the relation typed MANAGER
		// makes an admin; an account with no relation is not one either.
		spi.saveTenantUserRelation(tenantId, "manager" + tenantId, p("type", TenantUserType.MANAGER.getValue()));
		spi.saveTenantUserRelation(tenantId, "user" + tenantId);
		assertTrue(spi.isTenantAdmin("manager" + tenantId));
		assertFalse(spi.isTenantAdmin("user" + tenantId));
		assertFalse(spi.isTenantAdmin("nobody" + tenantId));
	}

	@Test
	void isProjectAdminLooksForTheUserAmongTheProjectAdmins() {
		// Project admins are stored as one comma-separated string, and isProjectAdmin must match
		// an entry inside it.
		String projectId = newProject("admin-a,admin-b", null);
		assertTrue(spi.isProjectAdmin(projectId, "admin-b"));
		assertFalse(spi.isProjectAdmin(projectId, "admin-c"));
	}

	@Test
	void isTenantUserAndUpdateTenantPasswordFindTheUserByMobile() {
		// Tenant id "t" names no created tenant; the lookup by mobile does not need one.
		SaasTenantUserPo user = tenantUser("t", PASSED);
		assertTrue(spi.isTenantUser(user.getMobile()));
		assertFalse(spi.isTenantUser("none"));
		spi.updateTenantPassword(user.getMobile(), "new");
		SaasTenantUserPo stored = saasTenantUserRepository.get(user.getId());
		assertEquals(sha("new"), stored.getPassword());
		// Worked example: account "u1", new password "new" and isSuper "N" give a data check of
		// sha("u1newN"), built on the plain password.
		assertEquals(sha(user.getAccount() + "newN"), stored.getDataCheck());
	}

	@Test
	void updateTenantPasswordChangesTheAccountInTheOtherTenants() {
		String a = newProject(null, null);
		String b = newProject(null, null);
		String[] shared = sharedAccount(a, b);
		// Changing the password through tenant a must reach the copy of the shared user in b's
		// space.
		spi.updateTenantPassword(a, shared[0], "pw");
		assertEquals(sha("pw"), one(space(b), String.class, "SELECT PASSWORD_ FROM IBPS_PARTY_USER WHERE ID_=?", shared[1]));
	}

	/**
	 * Sends all four parameters Base64-encoded and requires the exact message of the refusal.
	 */
	private void assertRefused(String id, String message, int reset, String primitive, String newPassword, String repeat) {
		BaseException e = assertThrows(BaseException.class, () -> spi.updateTenantAdminPassword(id, p("reset", reset),
				p("primitivePassword", base64(primitive)), p("newPassword", base64(newPassword)), p("repeatPassword", base64(repeat))));
		assertEquals(message, e.getMessage());
	}

	@Test
	void changingTheAdminPasswordChecksTheOriginalAndTheNewPasswords() {
		String id = tenantUser(newProject(null, null), PASSED).getId();
		// Each case gets past the checks before it, so each message comes from one check: missing
		// original, missing new or repeat, wrong original, mismatch, and then a new password equal
		// to the original.
		assertRefused(id, "请输入原密码", 0, "", "n", "n");
		assertRefused(id, "请输入新密码和确认密码", 0, "old", "", "n");
		assertRefused(id, "原密码不正确", 0, "wrong", "n", "n");
		assertRefused(id, "两次输入的新密码不一致", 0, "old", "n1", "n2");
		assertRefused(id, "新密码不能与原密码相同", 0, "old", "old", "old");
		// Only valid input reaches the store, and the new password is kept as its SHA-256 hash.
		spi.updateTenantAdminPassword(id, p("reset", 0), p("primitivePassword", base64("old")), p("newPassword", base64("n")), p("repeatPassword", base64("n")));
		assertEquals(sha("n"), saasTenantUserRepository.get(id).getPassword());
	}

	@Test
	void resettingTheAdminPasswordNeedsNoOriginalOrSetsTheDefault() {
		String id = tenantUser(newProject(null, null), PASSED).getId();
		// With reset 1 the original is not asked for, yet a new password equal to the stored one
		// is still refused.
		assertRefused(id, "新密码不能与原密码相同", 1, "", "old", "old");
		// Reset 1 works with no primitivePassword parameter at all.
		spi.updateTenantAdminPassword(id, p("reset", 1), p("newPassword", base64("n")), p("repeatPassword", base64("n")));
		assertEquals(sha("n"), saasTenantUserRepository.get(id).getPassword());
		// Reset 2 takes no passwords and sets app.user.default.password, which TenantTestSupport
		// fixes at "set-by-deployer".
		spi.updateTenantAdminPassword(id, p("reset", 2));
		assertEquals(sha("set-by-deployer"), saasTenantUserRepository.get(id).getPassword());
	}

	@Test
	void cleanTenantAdminCacheDropsTheCachedTenantUser() {
		SaasTenantUserPo user = tenantUser("t", PASSED);
		// This first read fills the cache.
		saasTenantUserRepository.get(user.getId());
		// The SQL update bypasses the repository, so only a cleared cache lets the next read see
		// 'renamed'.
		sql(null, "UPDATE SAAS_TENANT_USER SET NAME_='renamed' WHERE ID_=?", user.getId());
		spi.cleanTenantAdminCache(user.getId());
		assertEquals("renamed", saasTenantUserRepository.get(user.getId()).getName());
	}

	private String nameInSpace(String dsAlias, String id) {
		// The data source is set around the repository call, so the user is read, and cached, from
		// that space.
		DbContextHolder.setDataSource(dsAlias, "h2");
		try {
			return partyUserRepository.get(id).getName();
		} finally {
			DbContextHolder.clearDataSource();
		}
	}

	@Test
	void cleanTenantCacheDropsTheCachedUserInEachTenantOfTheAccount() {
		String a = newProject(null, null);
		String b = newProject(null, null);
		String id = sharedAccount(a, b)[1];
		// Warms b's cache for the shared user before the row behind it is renamed.
		nameInSpace(space(b), id);
		sql(space(b), "UPDATE IBPS_PARTY_USER SET NAME_='renamed' WHERE ID_=?", id);
		spi.cleanTenantCache(id);
		assertEquals("renamed", nameInSpace(space(b), id));
		String account = "d" + UniqueIdUtil.getId();
		// A second account that exists only in b and has a relation to b.
		String idInB = user(space(b), UniqueIdUtil.getId(), account);
		spi.saveTenantUserRelation(b, account);
		nameInSpace(space(b), idInB);
		sql(space(b), "UPDATE IBPS_PARTY_USER SET NAME_='renamed' WHERE ID_=?", idInB);
		// The id passed is a fresh default-database user with the same account, not idInB, so the
		// cache in b must be found through the account.
		spi.cleanTenantCache(user(null, UniqueIdUtil.getId(), account));
		assertEquals("renamed", nameInSpace(space(b), idInB));
	}

	@Test
	void updateEmployeeForTenantCopiesTheDetailsToTheOtherTenants() {
		String a = newProject(null, null);
		String b = newProject(null, null);
		String id = sharedAccount(a, b)[1];
		// Called for tenant a; b's employee row for the same id must receive the name and the
		// email.
		spi.updateEmployeeForTenant(a, id, p("name", "New"), p("email", "n@x"));
		assertEquals("New", one(space(b), String.class, "SELECT NAME_ FROM IBPS_PARTY_EMPLOYEE WHERE ID_=?", id));
		assertEquals("n@x", one(space(b), String.class, "SELECT EMAIL_ FROM IBPS_PARTY_EMPLOYEE WHERE ID_=?", id));
	}

	@Test
	void getByAccountLogsInTheTenantUser() {
		SaasTenantUserPo user = tenantUser("t", PASSED);
		assertEquals(user.getId(), spi.getByAccount(user.getAccount()).getId());
		// The stored password comes back hashed, as it is checked at login.
		assertEquals(sha("old"), spi.getByAccount(user.getAccount()).getPassword());
		assertNull(spi.getByAccount("nobody"));
	}

	@Test
	void thirdPlatformAccountsAndUserIdsLeadToTheBoundUser() {
		String id = user(null, UniqueIdUtil.getId(), "acc" + UniqueIdUtil.getId());
		// The lookups below treat "third"+id as the third-party account and "tid"+id as the
		// third-party user id, both bound to the user id under platform 'wx'.
		sql(null, "INSERT INTO IBPS_PARTY_USER_THIRD VALUES ('wx', ?, ?, ?)", "third" + id, "tid" + id, id);
		assertEquals(id, spi.getByHyThirdPlatformAccount("wx", "third" + id).getId());
		assertEquals(id, spi.getByHyThirdPlatformUserId("wx", "tid" + id).getId());
		// The same account under another platform finds no one.
		assertNull(spi.getByHyThirdPlatformAccount("qq", "third" + id));
	}

	@Test
	void getApplicationByCodeFindsTheUsersApplication() {
		String userId = UniqueIdUtil.getId();
		// The user id is inserted both as the first and as the last value, next to code 'crm' and
		// name 'CRM'.
		sql(null, "INSERT INTO HY_APPLICATION VALUES (?, 'crm', 'CRM', ?)", userId, userId);
		assertEquals("CRM", spi.getApplicationByCode("crm", userId).getName());
		assertNull(spi.getApplicationByCode("crm", "other"));
	}

	@Test
	void getAsAdminReturnsAnApprovedTenantUserOfAUsableTenant() {
		SaasTenantUserPo user = tenantUser(newProject(null, null), PASSED);
		// The tenant user is returned only with admin=true; without parameters, get gives null.
		assertEquals(user.getAccount(), spi.get(user.getId(), p("admin", true)).getAccount());
		assertNull(spi.get(user.getId()));
	}

	private void assertState(StateEnum state, String userId) {
		// The exception's state must equal the enum's code, e.g. 6005 for an unreviewed tenant
		// user.
		BaseException e = assertThrows(BaseException.class, () -> spi.get(userId, p("admin", true)));
		assertEquals(state.getCode(), e.getState());
	}

	@Test
	void getAsAdminRefusesUntilTheUserTenantAndSpaceAreReady() {
		// Each case breaks one condition in turn: the user's own approval, the tenant's approval,
		// the tenant's status and the OAuth space record.
		assertState(StateEnum.ERROR_SAAS_TENANT_USER_NOT_REVIEWED, tenantUser(newProject(null, null), "wait").getId());
		String waiting = tenantWith(null, t -> t.setApproveStatus("wait"));
		assertState(StateEnum.ERROR_SAAS_TENANT_NOT_REVIEWED, tenantUser(waiting, PASSED).getId());
		String disabled = tenantWith(null, t -> t.setStatus(TenantStatus.DISABLED.getValue()));
		assertState(StateEnum.ERROR_SAAS_TENANT_DISABLED, tenantUser(disabled, PASSED).getId());
		String noSpace = newProject(null, null);
		sql(null, "UPDATE SAAS_TENANT_SCHEMA SET SCHEMA_STATUS_='failed' WHERE TENANT_ID_=? AND PROVIDER_ID_=?", noSpace, OAUTH);
		assertState(StateEnum.ERROR_SAAS_TENANT_SPACE_NOT_CREATED, tenantUser(noSpace, PASSED).getId());
	}

	@Test
	void theMainTenantIsTheMainProjectOfTheRolesOrTheMasterRelation() {
		// The role authorises both projects; main is listed second but must be picked, because
		// only it has isMain "Y".
		String other = newProject(null, "N");
		String main = newProject(null, "Y");
		String account = accountWithRole(other, main);
		assertEquals(main, spi.getMainTenantByAccount(account).get("id"));
		// The Old variant is expected to follow the master relation instead, here to other.
		spi.saveTenantUserRelation(other, account);
		assertEquals(other, spi.getMainTenantByAccountOld(account).get("id"));
	}

	@Test
	void theAccountsTenantsComeFromTheRolesOrTheRelationsLeavingDisabledOnesOut() {
		String enabled = newProject(null, null);
		String disabled = tenantWith(null, t -> t.setStatus(TenantStatus.DISABLED.getValue()));
		// Both projects are authorised, but the disabled one must not be listed.
		String account = accountWithRole(enabled, disabled);
		assertEquals(Collections.singletonList(enabled), ids(spi.findTenantByAccount(account)));
		spi.saveTenantUserRelation(enabled, account);
		// The Old variant reads the relations, and the disabled tenant's member relation is left
		// out there too.
		spi.saveTenantUserRelation(disabled, account, p("relType", "member"));
		assertEquals(Collections.singletonList(enabled), ids(spi.findTenantByAccountOld(account)));
	}

	@Test
	void findTenantByUserIdListsTheEnabledProjectsTheUserAdministers() {
		String admin = "boss" + UniqueIdUtil.getId();
		String enabled = newProject(admin, null);
		// A second project of the same admin, disabled after creation, must not be listed.
		tenantWith(admin, t -> t.setStatus(TenantStatus.DISABLED.getValue()));
		assertEquals(Collections.singletonList(enabled), ids(spi.findTenantByUserId(admin)));
	}

	@Test
	void getMainTenantByUserIdIsTheMainProjectTheUserAdministers() {
		String admin = "boss" + UniqueIdUtil.getId();
		newProject(admin, "N");
		String main = newProject(admin, "Y");
		assertEquals(main, spi.getMainTenantByUserId(admin).get("id"));
		// An unknown user gives an empty map rather than null.
		assertTrue(spi.getMainTenantByUserId("nobody" + admin).isEmpty());
	}

	private int count(String dsAlias, String sql, Object... args) {
		return one(dsAlias, Integer.class, sql, args);
	}

	@Test
	void removingTheMasterRelationRemovesTheAccountEverywhere() {
		String a = newProject(null, null);
		String b = newProject(null, null);
		String[] shared = sharedAccount(a, b);
		// Tenant a holds the master relation, so removing it deletes the account from the unique
		// table, from b's space and from every relation.
		spi.removeTenantUserRelation(a, shared[1]);
		assertEquals(0, count(null, "SELECT COUNT(*) FROM IBPS_PARTY_UNIQUE WHERE ID_=?", shared[1]));
		assertEquals(0, count(space(b), "SELECT COUNT(*) FROM IBPS_PARTY_USER WHERE ID_=?", shared[1]));
		assertEquals(0, count(space(b), "SELECT COUNT(*) FROM IBPS_PARTY_EMPLOYEE WHERE ID_=?", shared[1]));
		assertEquals(0, count(null, "SELECT COUNT(*) FROM SAAS_TENANT_USER_REL WHERE ACCOUNT_=?", shared[0]));
	}

	@Test
	void removingAnotherRelationKeepsTheAccount() {
		String a = newProject(null, null);
		String b = newProject(null, null);
		String[] shared = sharedAccount(a, b);
		// Removing the member relation to b leaves the user in place and keeps only a's relation
		// row.
		spi.removeTenantUserRelation(b, shared[1]);
		assertEquals(1, count(null, "SELECT COUNT(*) FROM IBPS_PARTY_UNIQUE WHERE ID_=?", shared[1]));
		assertEquals(1, count(space(b), "SELECT COUNT(*) FROM IBPS_PARTY_USER WHERE ID_=?", shared[1]));
		assertEquals(Arrays.asList(a), jdbc.queryForList("SELECT TENANT_ID_ FROM SAAS_TENANT_USER_REL WHERE ACCOUNT_=?", String.class, shared[0]));
	}
}
