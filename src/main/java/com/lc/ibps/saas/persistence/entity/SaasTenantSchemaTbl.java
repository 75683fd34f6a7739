/*
 * Column holder for SAAS_TENANT_SCHEMA, with one row per requested tenant space. saveAndCreate
 * fills tenantId, providerId, dsAlias, schemaType and a WAIT schemaStatus. The columns not shown
 * being set here (schema, businessStatus, cause) are left for other writers.
 */
package com.lc.ibps.saas.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/** 租户空间 表对象 */
public class SaasTenantSchemaTbl extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String tenantId;
	protected String providerId;
	/**
	 * Copied from the db.tenant.schema.type property, default "ds", when the record is created.
	 */
	protected String schemaType;
	/**
	 * The data source alias that dropByTenantIds passes to the schema process, and that the tests
	 * query the space through.
	 */
	protected String dsAlias;
	protected String schema;
	protected String businessStatus;
	/**
	 * WAIT when first stored. Only CREATED rows are dropped, and they are also what
	 * findAllPassedNew matches on.
	 */
	protected String schemaStatus;
	protected String cause;

	public String getTenantId() { return tenantId; }

	public void setTenantId(String tenantId) { this.tenantId = tenantId; }

	public String getProviderId() { return providerId; }

	public void setProviderId(String providerId) { this.providerId = providerId; }

	public String getSchemaType() { return schemaType; }

	public void setSchemaType(String schemaType) { this.schemaType = schemaType; }

	public String getDsAlias() { return dsAlias; }

	public void setDsAlias(String dsAlias) { this.dsAlias = dsAlias; }

	public String getSchema() { return schema; }

	public void setSchema(String schema) { this.schema = schema; }

	public String getBusinessStatus() { return businessStatus; }

	public void setBusinessStatus(String businessStatus) { this.businessStatus = businessStatus; }

	public String getSchemaStatus() { return schemaStatus; }

	public void setSchemaStatus(String schemaStatus) { this.schemaStatus = schemaStatus; }

	public String getCause() { return cause; }

	public void setCause(String cause) { this.cause = cause; }
}
