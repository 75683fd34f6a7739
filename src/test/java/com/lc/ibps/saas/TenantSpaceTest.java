/*
 * Checks what creating a project tenant does to its spaces, and how the schema-creation callbacks
 * and FixBasePlatform update the SAAS_TENANT_SCHEMA records. Each test makes its own project with
 * fresh ids. Init resources are inserted into the default database first. They are then looked for
 * in the tenant's platform space, or, in table mode, under prefixed ids in the default database.
 * The table-mode test changes the live Spring environment and must take its property source out
 * again before any other test reads it.
 */
package com.lc.ibps.saas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.fix.FixBasePlatform;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.process.callback.LocalTenantSchemaCreateProcessCallback;

class TenantSpaceTest extends TenantTestSupport {
	/**
	 * Used only by drain, to queue a marker event.
	 */
	@Autowired
	private DisruptorEngine disruptorEngine;
	/**
	 * Configurable, so a test can add and remove a property source while the context runs.
	 */
	@Autowired
	private ConfigurableEnvironment environment;

	/** An "init" resource with a role link, the template of every new tenant. */
	private String initResource(String parentId, String path) {
		// Rows go to the default database (null alias) with the fixed system id 'sys' and role id
		// 'role', which the table-mode test expects back with the tenant id in front.
		String id = UniqueIdUtil.getId();
		sql(null, "INSERT INTO IBPS_AUTH_RES (ID_, NAME_, PARENT_ID_, PATH_, SYSTEM_ID_, TENANT_TYPE_) VALUES (?, 'menu', ?, ?, 'sys', 'init')", id, parentId, path);
		sql(null, "INSERT INTO IBPS_AUTH_ROLE_RES (ID_, ROLE_ID_, RES_ID_, SYSTEM_ID_) VALUES (?, 'role', ?, 'sys')", UniqueIdUtil.getId(), id);
		return id;
	}

	@Test
	void aNewSpaceOfThisProviderGetsTheInitResourcesAndTheirRoleLinks() {
		String resId = initResource("0", "a");
		String id = newProject(null, null);
		// The copy in the platform space keeps the template's id, and its one role link comes with
		// it.
		assertEquals("menu", one(space(id), String.class, "SELECT NAME_ FROM IBPS_AUTH_RES WHERE ID_=?", resId));
		assertEquals(1, one(space(id), Integer.class, "SELECT COUNT(*) FROM IBPS_AUTH_ROLE_RES WHERE RES_ID_=?", resId));
		// The OAuth provider's space is expected to get no resources at all.
		String oauthSpace = TenantUtil.TenantSchemaUtil.getRealDsAlias(id, OAUTH);
		assertEquals(0, one(oauthSpace, Integer.class, "SELECT COUNT(*) FROM IBPS_AUTH_RES"));
	}

	@Test
	void inTableModeTheCopiesArePrefixedWithTheTenantId() {
		String root = initResource("0", "r");
		// Parent "p9" and path "a..b" give the prefixing something to rewrite; the root's parent
		// "0" is expected to stay "0".
		String child = initResource("p9", "a..b");
		// addFirst puts this source ahead of every other, so db.tenant.schema.type reads as table
		// while newProject runs.
		environment.getPropertySources().addFirst(new MapPropertySource("table", Collections.singletonMap("db.tenant.schema.type", "table")));
		String id;
		try {
			id = newProject(null, null);
		} finally {
			// Removed in finally, even if newProject throws, because the environment belongs to
			// the context that the other tests reuse.
			environment.getPropertySources().remove("table");
		}

		// Table mode gives no separate space: the alias is empty and the copies are read from the
		// default database.
		assertEquals("", space(id));
		assertEquals("0", one(null, String.class, "SELECT PARENT_ID_ FROM IBPS_AUTH_RES WHERE ID_=?", id + root));
		// Runs with no alias set, since sql and one clear the holder after each call.
		Map<String, Object> copy = jdbc.queryForMap("SELECT * FROM IBPS_AUTH_RES WHERE ID_=?", id + child);
		assertEquals(id + "p9", copy.get("PARENT_ID_"));
		// Worked example: with tenant id T, path "a..b" is expected as "Ta.Tb"; each segment is
		// prefixed and the empty one between the two dots is not kept.
		assertEquals(id + "a." + id + "b", copy.get("PATH_"));
		assertEquals(id + "sys", copy.get("SYSTEM_ID_"));
		assertEquals(id, copy.get("TENANT_ID_"));
		Map<String, Object> link = jdbc.queryForMap("SELECT * FROM IBPS_AUTH_ROLE_RES WHERE RES_ID_=?", id + child);
		assertEquals(id + "role", link.get("ROLE_ID_"));
		assertEquals(id + "sys", link.get("SYSTEM_ID_"));
	}

	/**
	 * Asks for the record's provider on behalf of the tenant, passing the record id as schemaId.
	 */
	private SchemaCreateEntity request(String tenantId, SaasTenantSchemaPo record) {
		return new SchemaCreateEntity(tenantId, record.getProviderId(),
				new OperatorParamter("schemaId", record.getId()), new OperatorParamter("tenantName", "T"));
	}

	@Test
	void aResultFromAnotherProviderGetsACreatedRecordOfItsOwn() {
		String id = newProject(null, null);
		SaasTenantSchemaPo record = schemas(id).get(0);
		SchemaCreateEntity request = request(id, record);
		// The result names a provider other than the record's, with "other" as its alias.
		new LocalTenantSchemaCreateProcessCallback().success(request, Collections.singletonList(
				new SchemaResultEntity(id, "ibps-business-provider", "other", "other", request.getOperatorParamters())));

		List<SaasTenantSchemaPo> records = schemas(id);
		// Three records are expected: the first keeps its alias and the new CREATED one comes
		// last.
		assertEquals(3, records.size());
		assertEquals(record.getDsAlias(), records.get(0).getDsAlias());
		assertEquals("ibps-business-provider", records.get(2).getProviderId());
		assertEquals("other", records.get(2).getDsAlias());
		assertEquals(TenantSchemaStatus.CREATED.getValue(), records.get(2).getSchemaStatus());
	}

	@Test
	void anErrorMarksTheRecordFailedWithItsCause() {
		String id = newProject(null, null);
		SaasTenantSchemaPo record = schemas(id).get(0);
		// Only the exception and the request are given, yet the stored cause must still hold the
		// exception's message.
		new LocalTenantSchemaCreateProcessCallback().error(new IllegalStateException("disk full"), request(id, record));

		SaasTenantSchemaPo failed = schemas(id).get(0);
		assertEquals(TenantSchemaStatus.FAILED.getValue(), failed.getSchemaStatus());
		assertTrue(failed.getCause().contains("disk full"));
	}

	/** Waits until the async engine has run everything queued before. */
	private void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		DisruptorModel<Object> marker = new DisruptorModel<>();
		marker.setExecution(input -> {
			done.countDown();
			return null;
		});
		disruptorEngine.publishEvent(marker);
		// The 30-second bound turns a stalled engine into a failed assertion instead of a hung
		// test.
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	@Test
	void fixAddsThePlatformProviderRecordOnceAndRunsTheBaseDdl() throws InterruptedException {
		String id = newProject(null, null);
		// Dropping the table in the platform space lets the test see whether fix runs the base DDL
		// again.
		sql(space(id), "DROP TABLE HY_APPLICATION");
		FixBasePlatform.fix();
		drain();
		// A second fix, drained like the first, checks that no second platform-provider record is
		// added.
		FixBasePlatform.fix();
		drain();

		List<SaasTenantSchemaPo> fixed = schemas(id).stream().filter(s -> "platform-provider".equals(s.getProviderId())).collect(Collectors.toList());
		assertEquals(1, fixed.size());
		assertEquals(space(id), fixed.get(0).getDsAlias());
		assertEquals(TenantSchemaStatus.CREATED.getValue(), fixed.get(0).getSchemaStatus());
		// COUNT(*) only succeeds if HY_APPLICATION exists again, and zero rows shows it was
		// recreated empty.
		assertEquals(0, one(space(id), Integer.class, "SELECT COUNT(*) FROM HY_APPLICATION"));
	}
}
