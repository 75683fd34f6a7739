/*
 * Tenant space entity that adds only a serial version to the SaasTenantSchemaTbl columns.
 */
package com.lc.ibps.saas.persistence.entity;

/** 租户空间 实体对象 */
public class SaasTenantSchemaPo extends SaasTenantSchemaTbl {
	private static final long serialVersionUID = 1L;
}
