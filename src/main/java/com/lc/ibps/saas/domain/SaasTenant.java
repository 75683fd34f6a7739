/*
 * Manages tenant records: self-registration, approval, guarded deletion, and creating a tenant
 * together with a project. Registration saves a tenant as disabled and awaiting approval. An
 * approval with the passed status then enables it. Tenant creation also stores any attached admin
 * user under the new tenant id. Deletion first checks every requested id, then optionally drops
 * schemas, and per tenant removes users, relations and schema records before the tenant row. For a
 * new project, the tenant and project share one id, and schemas are built for the providers that
 * both the SPI reports and the configuration lists.
 */
package com.lc.ibps.saas.domain;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.table.model.DefaultColumn;
import com.lc.ibps.base.db.tenant.spi.SpiTenantProviderService;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.validation.impl.UniquePropertyValidation;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.hanyang.biz.domain.Project;
import com.lc.ibps.hanyang.persistence.vo.ProjectVo;
import com.lc.ibps.saas.persistence.dao.SaasTenantDao;
import com.lc.ibps.saas.persistence.dao.SaasTenantQueryDao;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.vo.SchemaBuilderVo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantSchemaRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 租户 处理实现类
 * 
 */
@Service
public class SaasTenant extends AbstractDomain<String, SaasTenantPo> {
	private static final long serialVersionUID = -7521205120428860252L;
	@Resource
	@Lazy
	private SaasTenantDao saasTenantDao;
	@Resource
	@Lazy
	private SaasTenantQueryDao saasTenantQueryDao;
	@Resource
	@Lazy
	private SaasTenantRepository saasTenantRepository;
	@Resource
	@Lazy
	private SaasTenantSchemaRepository saasTenantSchemaRepository;

	@Resource
	@Lazy
	private SaasTenantSchema saasTenantSchema;

	@Resource
	@Lazy
	private SaasTenantUserRepository saasTenantUserRepository;

	@Resource
	@Lazy
	private SaasTenantUser saasTenantUser;

	@Resource
	@Lazy
	private SaasTenantUserRelRepository saasTenantUserRelRepository;

	@Resource
	@Lazy
	private SaasTenantUserRel saasTenantUserRel;

	@Resource
	private Project project;

	@Override
	protected void init() {
		// Tenant codes must be unique; the validator checks the code_ column through the tenant
		// repository.
		DefaultColumn codeColumn = new DefaultColumn("code", "code_", "项目编码");
		UniquePropertyValidation validation = new UniquePropertyValidation(getClass(), new Column[]{codeColumn});
		getDao().uniquePropertyValidator().setValidation(validation);
		getDao().uniquePropertyValidator().setRepository(saasTenantRepository);
	}

	@Override
	public Class<SaasTenantPo> getPoClass() {
		return SaasTenantPo.class;
	}

	@Override
	protected IDao<String, SaasTenantPo> getInternalDao() {
		return this.saasTenantDao;
	}

	@Override
	protected IQueryDao<String, SaasTenantPo> getInternalQueryDao() {
		return this.saasTenantQueryDao;
	}

	@Override
	public String getInternalCacheName() {
		// The same cache name is used by the tenant datasource domain, so both share one cache
		// region.
		return "ibps.tenant";
	}

	/**
	 * All three statuses are forced here regardless of what the caller sent, so a registered
	 * tenant cannot enable itself before approval.
	 */
	public void register(SaasTenantPo p) {
		p.setStatus(TenantStatus.DISABLED.getValue());
		p.setApproveStatus(TenantApproveStatus.WAIT.getValue());
		p.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());

		if(BeanUtils.isNotEmpty(p.getAdminUser())) {
			p.getAdminUser().setStatus(TenantApproveStatus.WAIT.getValue());
		}
		this.create(p);
	}

	/**
	 * 创建租户
	 */
	@Override
	protected void createInternal(SaasTenantPo p) {
		// 租户管理员时，需要有填写父租户ID
		if(TenantContext.isTenantAdmin() && StringUtil.isBlank(p.getParentId())) {
			throw new BaseException(StateEnum.ERROR_SAAS_PARENT.getCode(), StateEnum.ERROR_SAAS_PARENT.getText());
		}

		// The admin user is linked only after the parent creation runs, using the id the tenant
		// holds at that point.
		super.createInternal(p);

		if(BeanUtils.isNotEmpty(p.getAdminUser())) {
			SaasTenantUserPo po = p.getAdminUser();
			po.setTenantId(p.getId());

			saasTenantUser.save(po);
		}
	}

	/**
	 * 批量审批注册
	 * @param approveStatus
	 * @param ids
	 */
	public void doApproveBatch(String approveStatus, String... ids) {
		// An empty or null id list is rejected up front rather than treated as a no-op.
		if(BeanUtils.isEmpty(ids)) {
			throw new BaseException(StateEnum.ERROR_SAAS_DATA.getCode(), StateEnum.ERROR_SAAS_DATA.getText());
		}

		for (String id : ids) {
			// Each id gets a bare object carrying only id and status; doApprove loads the stored
			// row and copies just the status onto it.
			SaasTenantPo saasTenantPo = new SaasTenantPo();
			saasTenantPo.setId(id);
			saasTenantPo.setApproveStatus(approveStatus);

			doApprove(saasTenantPo);
		}
	}

	/**
	 * 注册审批
	 * @param po
	 */
	public void doApprove(SaasTenantPo po) {
		// The tenant is read under the repository's for-update flag, and the flag is cleared right
		// after the single read.
		saasTenantRepository.setForUpdate();
		SaasTenantPo saasTenantPo = saasTenantRepository.get(po.getId());
		saasTenantRepository.removeForUpdate();

		saasTenantPo.setApproveStatus(po.getApproveStatus());

		// 审批
		if(TenantApproveStatus.PASSED.getValue().equals(po.getApproveStatus())) {
			saasTenantPo.setStatus(TenantStatus.ENABLED.getValue());
		}

		save(saasTenantPo);
	}

	/**
	 * 进行删除操作
	 * @param removeSchema
	 * @param ids
	 */
	public void deleteByIds(boolean removeSchema, String... ids) {
		// The state keeps the code of the last failing check; it is only used when at least one
		// message was appended.
		int state = 500;

		StringBuilder message = new StringBuilder();
		// All ids are checked before anything is removed, so one blocked tenant stops the whole
		// batch and the thrown message lists every blocked tenant.
		for (String id : ids) {
			SaasTenantPo saasTenantPo = saasTenantRepository.get(id);

			if(BeanUtils.isNotEmpty(saasTenantPo) && TenantSchemaStatus.CREATING.getValue().equals(saasTenantPo.getSchemaStatus())) {
				state = StateEnum.ERROR_SAAS_CREATING_UNDELETE.getCode();

				message.append(I18nUtil.getMessage(StringUtil.build("state.", StateEnum.ERROR_SAAS_CREATING_UNDELETE.getCode()), saasTenantPo.getName()));
			}

			// 不存在子租户
			List<SaasTenantPo> childrens = saasTenantRepository.findChildrens(id, null);
			if(BeanUtils.isNotEmpty(childrens)) {
				state = StateEnum.ERROR_SUB_TENANT_UNDELETE_MUST_DELETES_SUB.getCode();

				message.append(I18nUtil.getMessage(StringUtil.build("state.", StateEnum.ERROR_SUB_TENANT_UNDELETE_MUST_DELETES_SUB.getCode()), saasTenantPo.getName()));
			}
		}
		if(message.length() > 0) {
			throw new NotRequiredI18nException(state, message.toString());
		}

		// Schemas are dropped for the whole batch before any tenant row is deleted.
		if(removeSchema) {
			saasTenantSchema.dropByTenantIds(ids);
		}

		// This calls the inherited varargs overload, which deletes per id.
		deleteByIds(ids);
	}

	@Override
	protected void deleteInternal(String id) {
		// 删除该租户下所有的用户
		saasTenantUser.deleteByTenantId(id);
		saasTenantUserRel.deleteByTenantId(id);
		// Users, their relations and schema records of the tenant are removed before the tenant row itself.
		saasTenantSchema.deleteByTenantId(id);
		super.deleteInternal(id);
	}

	public void saveProject(ProjectVo projectVo){
		if(StringUtil.isEmpty(projectVo.getId())){
			SaasTenantPo saasTenantPo = new SaasTenantPo();
			saasTenantPo.setName(projectVo.getProjectName());
			saasTenantPo.setCode(projectVo.getProjectCode());
			saasTenantPo.setApproveStatus(TenantApproveStatus.PASSED.getValue());
			// New project tenants skip approval: they are created already passed and enabled, with
			// a fixed scale value.
			saasTenantPo.setScale("1001及以上");

			saasTenantPo.setSchemaStatus(TenantSchemaStatus.WAIT.getValue());
			saasTenantPo.setStatus(TenantStatus.ENABLED.getValue());
			save(saasTenantPo);
			// The tenant's generated id is copied onto the project so the project is created under
			// the same id.
			projectVo.setId(saasTenantPo.getId());
			project.createInternal(projectVo);
			SpiTenantProviderService spiTenantProviderService = TenantUtil.SpiTenantProviderUtil.load();
			List<Map<String, String>> providers = spiTenantProviderService.loadProviders();
			if (BeanUtils.isNotEmpty(providers)) {
				List<String> providerIds = getSpaceProviderIdList();

				List<SchemaBuilderVo> schemaBuilderVos = new ArrayList<>();

				// Only providers both returned by the SPI and listed in configuration get a
				// schema; for example, SPI providers a,b,c and configured a,c produce two schema
				// builders, each with the alias "Unknown".
				for (Map<String, String> provider : providers) {
					String providerId = provider.get("providerId");
					if (providerIds.indexOf(providerId) > -1) {
						SchemaBuilderVo vo = new SchemaBuilderVo();
						vo.setProviderId(providerId);
						vo.setDsAlias("Unknown");
						vo.setTenantId(saasTenantPo.getId());
						schemaBuilderVos.add(vo);
					}
				}
				saasTenantSchema.saveAndCreate(schemaBuilderVos.toArray(new SchemaBuilderVo[schemaBuilderVos.size()]));
			}
		}else{
			// For an existing id the project is updated first; the tenant name is then synced only
			// if a tenant with that id exists.
			project.saveProject(projectVo);
			SaasTenantPo saasTenantPo = saasTenantRepository.get(projectVo.getId());
			if(BeanUtils.isNotEmpty(saasTenantPo)){
				saasTenantPo.setName(projectVo.getProjectName());
				save(saasTenantPo);
			}
		}
	}

	//取得配置文件中需要自动创建schema的服务ID列表
	private List<String> getSpaceProviderIdList(){
		List<String> result = new ArrayList<>();
		String propertyName = "com.lc.sass.space.provider[%d]";
		int n = 0;

		// Reads indexed properties [0], [1], … until the first missing or empty one; for example
		// [0]=a, [1]=b, [3]=d yields [a, b] because the gap at [2] stops the scan.
		while(true){
			String providerId = AppUtil.getProperty(String.format(propertyName, n), String.class);
			n++;
			if(!StringUtil.isNotEmpty(providerId)) break;
			result.add(providerId);
		}

		return result;
	}

}
