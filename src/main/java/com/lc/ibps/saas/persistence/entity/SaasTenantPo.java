/*
 * Tenant entity mapped to SAAS_TENANT, carrying two in-memory extras: the admin user given at
 * registration and the tenant's space records. The repository fills the space list on get and
 * findBySql, and getNewSchemaByProviderId picks from that list.
 */
package com.lc.ibps.saas.persistence.entity;

import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/** 租户 实体对象（管理员与空间记录不入库） */
public class SaasTenantPo extends AbstractPo {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected String code;
	protected String parentId;
	protected String status;
	protected String approveStatus;
	/**
	 * Tenant-level space status. The tests show WAIT after registration, and a tenant in CREATING
	 * status cannot be deleted.
	 */
	protected String schemaStatus;
	protected String scale;
	/**
	 * Set by callers at registration. Registration stores it as a tenant user with a hashed
	 * password and WAIT status.
	 */
	protected SaasTenantUserPo adminUser;
	/**
	 * Filled by SaasTenantRepository in ID order, so it holds a value only when the tenant was
	 * loaded through that repository.
	 */
	protected List<SaasTenantSchemaPo> saasTenantSchemaPos;

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getCode() { return code; }

	public void setCode(String code) { this.code = code; }

	public String getParentId() { return parentId; }

	public void setParentId(String parentId) { this.parentId = parentId; }

	public String getStatus() { return status; }

	public void setStatus(String status) { this.status = status; }

	public String getApproveStatus() { return approveStatus; }

	public void setApproveStatus(String approveStatus) { this.approveStatus = approveStatus; }

	public String getSchemaStatus() { return schemaStatus; }

	public void setSchemaStatus(String schemaStatus) { this.schemaStatus = schemaStatus; }

	public String getScale() { return scale; }

	public void setScale(String scale) { this.scale = scale; }

	public SaasTenantUserPo getAdminUser() { return adminUser; }

	public void setAdminUser(SaasTenantUserPo adminUser) { this.adminUser = adminUser; }

	public List<SaasTenantSchemaPo> getSaasTenantSchemaPos() { return saasTenantSchemaPos; }

	public void setSaasTenantSchemaPos(List<SaasTenantSchemaPo> saasTenantSchemaPos) { this.saasTenantSchemaPos = saasTenantSchemaPos; }

	/** 该服务最新的空间记录，没有时为null */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		// The loop keeps overwriting newest, so the last match in list order wins. In ID order
		// that is the record with the greatest ID. For example, records for providers P, Q and P
		// return the second P.
		SaasTenantSchemaPo newest = null;
		for (SaasTenantSchemaPo schemaPo : saasTenantSchemaPos) {
			// providerId is the receiver, so a null argument fails here, while records with a null
			// providerId simply never match.
			if (providerId.equals(schemaPo.getProviderId())) {
				newest = schemaPo;
			}
		}
		return newest;
	}
}
