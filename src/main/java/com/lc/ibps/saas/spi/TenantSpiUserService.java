/*
 * Implements the user service provider for a multi-tenant setup, running user, tenant and project
 * lookups and updates against the shared data source and against each related tenant's own schema.
 * Nearly every public method follows the same pattern: it turns tenant filtering off with
 * TenantContext.ignore(), selects the default data source, and does its work there. In finally it
 * restores the data source from TenantContext's tenant alias and clears the ignore flag. Methods
 * that propagate a change across tenants work in two phases. They first read the account's tenant
 * relations from the shared tables, then loop over each related tenant, forcing it as the current
 * tenant and switching to its real data source alias before updating. The tenant lists are built
 * by collecting project ids from the user's role authorizations, or directly by user id, and
 * treating the resulting project ids as tenant ids.
 */
package com.lc.ibps.saas.spi;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantApproveStatus;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.constants.TenantStatus;
import com.lc.ibps.base.saas.constants.TenantUserRel;
import com.lc.ibps.base.saas.constants.TenantUserType;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.hanyang.biz.repository.ApplicationRepository;
import com.lc.ibps.hanyang.biz.repository.ProjectRepository;
import com.lc.ibps.hanyang.biz.repository.impl.ProjectRepositoryImpl;
import com.lc.ibps.hanyang.persistence.entity.ApplicationPo;
import com.lc.ibps.hanyang.persistence.entity.ProjectPo;
import com.lc.ibps.org.party.domain.PartyEmployee;
import com.lc.ibps.org.party.domain.PartyUnique;
import com.lc.ibps.org.party.domain.PartyUser;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.saas.domain.SaasTenantUser;
import com.lc.ibps.saas.domain.SaasTenantUserRel;
import com.lc.ibps.saas.executor.TenantLoginExecutors;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantUserRelPo;
import com.lc.ibps.saas.repository.SaasTenantRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRelRepository;
import com.lc.ibps.saas.repository.SaasTenantUserRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * @description <p>
 * 					所有的查询都需要忽略租户的租户账号的相关的创建修改等。本租户账号和造租户是在-999的项目下工作。
 * 				</p>
 */

public class TenantSpiUserService implements SpiUserService {

	/**
	 * Returns every tenant the tenant repository reports as passed for the configured OAuth
	 * provider id, each converted to a generic map.
	 */
	@Override
	public List<Map> findAllPassed() {
		List<SaasTenantPo> passedList = null;
		try{
			// 忽略租户，使用默认数据源（-999）
			TenantContext.ignore();
			// The default data source is selected after ignore() so the query reads the shared
			// tenant tables rather than the caller's tenant schema.
			DbContextHolder.setDefaultDataSource();
			// 首先构造租户的仓库。
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			// Provider id comes from app.oauth2server.id, falling back to
			// "ibps-oauthserver-provider" when unset; the two account-checking helpers at the
			// bottom use the same lookup.
			String oauthProviderId = AppUtil.getProperty("app.oauth2server.id","ibps-oauthserver-provider");
			passedList = saasTenantRepository.findAllPassedNew(oauthProviderId);
		}catch (Exception e){
			// Any failure, including a missing bean, is wrapped in TenantException; the finally
			// block still restores the thread's context.
			throw new TenantException(e);
		} finally{
			// Every method here ends with this pair so the thread is not left on the default data
			// source with tenant filtering off after the call returns or throws.
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		// Serializing to JSON and reading back as Map turns each SaasTenantPo into a plain
		// key/value map for callers that do not depend on the entity type.
		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(passedList),Map.class);
	}

	/**
	 * True only when the account has a master tenant relation whose type is SUPER_MANAGER or
	 * MANAGER; no master relation, or any other type, gives false.
	 */
	@Override
	public boolean isTenantAdmin(String account, OperatorParamter... paramters) {
		try {
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			// Only the master relation is considered; relations the account has to other tenants
			// do not affect the answer.
			SaasTenantUserRelPo rel = saasTenantUserRelRepository.getMasterByAccount(account);
			if(BeanUtils.isEmpty(rel)){
				return false;
			}
			if(TenantUserType.SUPER_MANAGER.getValue().equals(rel.getType())
					|| TenantUserType.MANAGER.getValue().equals(rel.getType())){
				return true;
			}
			return false;
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * True when some project row has ID equal to projectId and a PROJECT_ADMIN column containing
	 * userId as text; the result is false when no row matches.
	 */
	@Override
	public boolean isProjectAdmin(String projectId, String userId){
		try {
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			ProjectRepository projectRepository = AppUtil.getBean(ProjectRepository.class);
			QueryFilter queryFilter = new DefaultQueryFilter();
			queryFilter.addFilterWithRealValue("ID",projectId,projectId, QueryOP.EQUAL);
			// The id is wrapped in percent signs, so userId "u7" becomes "%u7%". That pattern
			// matches a PROJECT_ADMIN value such as "u3,u7,u9", or any other value containing that
			// text.
			queryFilter.addFilterWithRealValue("PROJECT_ADMIN",'%'+userId+'%','%'+userId+'%',QueryOP.LIKE);
			List<ProjectPo> list = projectRepository.query(queryFilter);
			return BeanUtils.isNotEmpty(list);
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * True when a tenant user with this phone number exists in the shared tenant user table; the
	 * operator parameters are not read.
	 */
	@Override
	public boolean isTenantUser(String mobile, OperatorParamter... paramters) {
		try {
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo = saasTenantUserRepository.getByPhone(mobile);
			return BeanUtils.isNotEmpty(saasTenantUserPo);
		}catch (Exception e){
			throw new TenantException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Looks up the tenant user by phone, stores a SHA-256 hash of the new plain password, saves
	 * the user and evicts its cache entry.
	 */
	@Override
	public void updateTenantPassword(String mobile, String password, OperatorParamter... paramters) {
		try {
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
			SaasTenantUserPo saasTenantUserPo = saasTenantUserRepository.getByPhone(mobile);
			saasTenantUserPo.setPassword(EncryptUtil.encryptSha256(password));
			// The data-check digest is built from account, plain password and super flag joined by
			// StringUtil.build, so it has to be recomputed whenever the password changes.
			saasTenantUserPo.setDataCheck(EncryptUtil.encryptSha256(StringUtil.build(saasTenantUserPo.getAccount(),password,saasTenantUserPo.getIsSuper())));
			SaasTenantUser saasTenantUser = AppUtil.getBean(SaasTenantUser.class);
			// The save is followed by an eviction keyed by user id and tenant id so a later read
			// does not return the cached entry with the old password.
			saasTenantUser.save(saasTenantUserPo);
			saasTenantUser.evict(saasTenantUserPo.getId(),false,saasTenantUserPo.getTenantId());
		}catch (Exception e){
			throw new TenantException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Pushes a password change for an account into every other tenant the account is related to;
	 * the tenant named by tenantId is skipped.
	 */
	@Override
	public void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters) {
		// 在-999 获取账号关联的租户
		List<SaasTenantUserRelPo> rels = null;
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			// Relations are read in their own try block so the default data source and ignore flag
			// are reset before the loop starts switching tenants.
			rels = saasTenantUserRelRepository.findByAccount(account);
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		if(BeanUtils.isNotEmpty(rels)){
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			PartyUser partyUser = AppUtil.getBean(PartyUser.class);
			for(SaasTenantUserRelPo rel:rels){
				if(rel.getTenantId().equals(tenantId)){
					// 跳过本身这个租户
					continue;
				}
				try{
					// Forces the related tenant as the current tenant; when no real data source
					// alias is found for it, the data source restored earlier stays selected.
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(),TenantUtil.getProviderId());
					if(StringUtil.isNotBlank(dsAlias)){
						DbContextHolder.setDataSource(dsAlias,DbUtil.getCurDBtype());
					}
					TenantContext.setStopPropagation(true);
					// The for-update flag brackets only the getByAccount read and is removed
					// straight after, so later calls on the shared repository bean do not inherit
					// it.
					partyUserRepository.setForUpdate();
					PartyUserPo  po = partyUserRepository.getByAccount(account);
					partyUserRepository.removeForUpdate();
					// The password argument is set on the user as received, with no hashing in
					// this method, before PartyUser.updatePassword is called.
					po.setPassword(password);
					partyUser.updatePassword(po);
				}catch(Exception e){
					// An exception in one tenant ends the loop; tenants handled earlier in the
					// loop keep the new password and later ones are not reached.
					throw new BaseException(e);
				}finally {
					// This finally runs for every tenant, resetting data source, forced tenant and
					// stop-propagation flag before the next iteration.
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}

	/**
	 * The "reset" parameter picks the mode. With 0 the original password is checked before the new
	 * one is set; with 1 the new password is set without the original. Any other value sets the
	 * configured default password.
	 */
	@Override
	public void updateTenantAdminPassword(String id, OperatorParamter... paramters) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			// Loads the tenant user with its approval, tenant and schema checks applied, so a user
			// who fails them cannot have the password changed.
			SaasTenantUserPo user = this.getTenantUserByTenantUserId(id);
			OperatorParamter.Builder builder = OperatorParamter.Builder.create();
			// Integer.valueOf throws NumberFormatException when the "reset" value is absent or not
			// numeric; the catch below rethrows it as BaseException.
			int reset = Integer.valueOf(builder.get("reset", paramters));
			SaasTenantUser saasTenantUser = AppUtil.getBean(SaasTenantUser.class);
			if(reset == 0){
				String primitivePassword = builder.get("primitivePassword", paramters);
				// Passwords arrive encrypted and are decrypted first; the original is then hashed
				// with SHA-256 to compare against the stored hash.
				primitivePassword = EncryptUtil.decryptPassword(primitivePassword);
				String enPassword = EncryptUtil.encryptSha256(primitivePassword);
				String newPassword =  builder.get("newPassword", paramters);
				newPassword = EncryptUtil.decryptPassword(newPassword);
				String repeatPassword = builder.get("repeatPassword", paramters);
				repeatPassword = EncryptUtil.decryptPassword(repeatPassword);

				// Checks run in this order: original present, new and repeat present, original
				// matches, new equals repeat, new differs from original. The first one that fails
				// throws its i18n message.
				if (StringUtil.isBlank(primitivePassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enterOriginal"));
				}

				if (StringUtil.isBlank(newPassword) || StringUtil.isBlank(repeatPassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enter"));
				}
				// The stored password is a hash, so the original must hash to exactly
				// user.getPassword(); a plain-text comparison would never match.
				if (!enPassword.equals(user.getPassword())) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.incorrect"));
				}
				if (!newPassword.equals(repeatPassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.different"));
				}
				if (primitivePassword.equals(newPassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.identical"));
				}
				// The decrypted new password is set in plain form and handed to
				// SaasTenantUser.updatePassword.
				user.setPassword(newPassword);
				saasTenantUser.updatePassword(user);
			}else if(reset == 1){
				String newPassword =  builder.get("newPassword", paramters);
				newPassword = EncryptUtil.decryptPassword(newPassword);
				String repeatPassword = builder.get("repeatPassword", paramters);
				repeatPassword = EncryptUtil.decryptPassword(repeatPassword);
				if (StringUtil.isBlank(newPassword) || StringUtil.isBlank(repeatPassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.enter"));
				}
				if (!newPassword.equals(repeatPassword)) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.different"));
				}
				// With no original to compare, sameness is checked by hashing the new password and
				// comparing with the stored hash.
				if (EncryptUtil.encryptSha256(newPassword).equals(user.getPassword())) {
					throw new OrgException(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyUserProvider.ex.identical"));
				}
				user.setPassword(newPassword);
				saasTenantUser.updatePassword(user);
			}else{
				// A reset value such as 2 lands here; newPassword and repeatPassword are not read
				// and the app.user.default.password property is set instead.
				user.setPassword(AppUtil.getProperty("app.user.default.password"));
				saasTenantUser.updatePassword(user);
			}
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Evicts the cached tenant user entry for this id while the default data source is selected.
	 */
	@Override
	public void cleanTenantAdminCache(String id) {
		try{
			SaasTenantUser saasTenantUser = AppUtil.getBean(SaasTenantUser.class);
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			saasTenantUser.evict(id);
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

	/**
	 * Finds the account for the user id in the current tenant. Then, in every tenant related to
	 * that account, it evicts the user, employee and default-user cache entries for that tenant's
	 * user id.
	 */
	@Override
	public void cleanTenantCache(String id) {
		// 根据用户id 获取这个用户所对应的租户和用户id。
		List<SaasTenantUserRelPo> rels = null;
		try{
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			// The user is read before ignore() is called, so the account comes from the caller's
			// current tenant schema.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(user.getAccount());
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

		if(BeanUtils.isNotEmpty(rels)){
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			// Unlike the other propagation loops, no tenant is skipped here, so the caller's own
			// tenant is evicted as well.
			for(SaasTenantUserRelPo rel : rels){
				try{
					// 强制修改租户对象 然后两个service的对象指向不同的库 定制不同的数据源。
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(),TenantUtil.getProviderId());
					if(StringUtil.isNotBlank(dsAlias)){
						DbContextHolder.setDataSource(dsAlias,DbUtil.getCurDBtype());
					}
					// 其他租户中的同一账号可能有不同的用户id
					PartyUserPo partyUser = partyUserRepository.getByAccount(rel.getAccount());
					// Suppose account "a" has id "1" here and id "5" in another tenant. Then "5"
					// is evicted in that tenant, while the original "1" is used in any tenant
					// where the account has no user.
					String userId = BeanUtils.isEmpty(partyUser) ? id : partyUser.getId();
					partyUserRepository.evict(userId);
					partyEmployeeRepository.evict(userId);
					defaultPartyUserRepository.evict(userId);
				}catch(Exception e){
					throw new BaseException(e);
				}finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}
	}

	/**
	 * Copies eight employee fields from the parameters onto the employee record of the same
	 * account in every related tenant except tenantId.
	 */
	@Override
	public void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters) {
		// 根据用户id 获取这个用户所对应的租户和用户id。
		List<SaasTenantUserRelPo> rels = null;
		try{
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			// As in cleanTenantCache, the user is read before tenant filtering is switched off, so
			// the account comes from the caller's tenant.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(user.getAccount());
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}

		if(BeanUtils.isNotEmpty(rels)){
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			PartyUserRepository partyUserRepository = AppUtil.getBean(PartyUserRepository.class);
			PartyEmployee partyEmployee = AppUtil.getBean(PartyEmployee.class);
			for(SaasTenantUserRelPo rel : rels){
				// 其他租户中的用户按账号查找
				if(rel.getTenantId().equals(tenantId)){
					// 跳过本身这个租户
					continue;
				}
				try{
					// 进入当前租户，取形参的id所对应的账号
					TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
					String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(),TenantUtil.getProviderId());
					if(StringUtil.isNotBlank(dsAlias)){
						DbContextHolder.setDataSource(dsAlias,DbUtil.getCurDBtype());
					}
					// 停止传播
					TenantContext.setStopPropagation(true);
					PartyUserPo partyUser = partyUserRepository.getByAccount(rel.getAccount());
					partyEmployeeRepository.setForUpdate();
					// The employee is fetched by the user id found in that tenant, not by the id
					// argument, because the same account can have different ids per tenant.
					PartyEmployeePo po = partyEmployeeRepository.get(partyUser.getId());
					partyEmployeeRepository.removeForUpdate();
					// Every one of these fields is overwritten from the parameters on each call,
					// so callers need to supply the full set of values, not just changed ones.
					po.setAddress(OperatorParamter.Builder.create().get("address",paramters));
					po.setEmail(OperatorParamter.Builder.create().get("email",paramters));
					po.setMobile(OperatorParamter.Builder.create().get("mobile",paramters));
					po.setName(OperatorParamter.Builder.create().get("name",paramters));
					po.setPhoto(OperatorParamter.Builder.create().get("photo",paramters));
					po.setProfile(OperatorParamter.Builder.create().get("profile",paramters));
					po.setQq(OperatorParamter.Builder.create().get("qq",paramters));
					po.setWcAccount(OperatorParamter.Builder.create().get("wcAccount",paramters));
					// Validation is switched off on the employee domain object just before this
					// cross-tenant update.
					partyEmployee.setSkipValidation();
					partyEmployee.update(po);
				}catch(Exception e){
					throw new BaseException(e);
				}finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
					TenantContext.clearForceTenantObject();
					TenantContext.clearStopPropagation();
				}
			}
		}

	}

	/**
	 * Hands the whole account lookup to TenantLoginExecutors.login with the shared data source
	 * selected and tenant filtering off.
	 */
	@Override
	public PartyUserPo getByAccount(String account, OperatorParamter... paramters) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			return TenantLoginExecutors.login(account);
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}


	/**
	 * Reads the user bound to a third-party platform account from the shared data source.
	 */
	@Override
	public PartyUserPo getByHyThirdPlatformAccount(String platformCode, String account) {
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			defaultPartyUserRepository.setForUpdate();
			return defaultPartyUserRepository.getByHyThirdPlatformAccount(platformCode, account);
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
			// The for-update flag is removed last, after the context is restored, so it is cleared
			// whether the query returned or threw.
			defaultPartyUserRepository.removeForUpdate();
		}
	}

	/**
	 * Same pattern as the platform account lookup, keyed by the platform's user id instead.
	 */
	@Override
	public PartyUserPo getByHyThirdPlatformUserId(String platformCode, String id){
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			defaultPartyUserRepository.setForUpdate();
			return defaultPartyUserRepository.getByHyThirdPlatformUserId(platformCode, id);
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
			defaultPartyUserRepository.removeForUpdate();
		}
	}

	/**
	 * Reads an application by code and user id from the shared data source, with the for-update
	 * flag set around the query and removed in finally.
	 */
	@Override
	public ApplicationPo getApplicationByCode(String code, String userId){
		ApplicationRepository applicationRepository = AppUtil.getBean(ApplicationRepository.class);
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			applicationRepository.setForUpdate();
			return applicationRepository.getByCodeUser(code, userId);
		}catch(Exception e){
			throw new BaseException(e);
		}finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
			applicationRepository.removeForUpdate();
		}
	}

	/**
	 * Only when the "admin" parameter is true does this load the tenant user, with its status
	 * checks; otherwise it returns null without touching any data source.
	 */
	@Override
	public PartyUserPo get(String id, OperatorParamter... paramters) {
		// Boolean.valueOf yields true only for "true" in any letter case; null or any other text
		// yields false.
		boolean admin = Boolean.valueOf(OperatorParamter.Builder.create().get("admin",paramters));
		PartyUserPo user = null;
		if(admin){
			try{
				TenantContext.ignore();
				DbContextHolder.setDefaultDataSource();
				user = getByTenantUserId(id);
			}catch (Exception e){
				throw new BaseException(e);
			} finally{
				DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
				TenantContext.clearIgnore();
			}
		}
		return user;
	}

	/**
	 * Looks up the tenant of the account's master relation and returns it as a map; an empty map
	 * is returned when there is no master relation.
	 */
	@Override
	@Deprecated
	public Map<String, Object> getMainTenantByAccountOld(String account) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			SaasTenantUserRelPo rel = saasTenantUserRelRepository.getMasterByAccount(account);

			if(BeanUtils.isNotEmpty(rel)){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(rel.getTenantId());
				// An empty map is returned when the relation points at a tenant that no longer
				// exists.
				return BeanUtils.isEmpty(saasTenantPo) ? Maps.newHashMap() : JacksonUtil.toMap(JacksonUtil.toJsonString(saasTenantPo));
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Maps.newHashMap();
	}

	/**
	 * 通过用户角色授权的项目获取主租户。
	 */
	@Override
	public Map<String, Object> getMainTenantByAccount(String account) {
		// Resolves the main tenant by walking user, then roles, then the project ids authorized on
		// those roles, then the main project among them, whose id is used as the tenant id.
		try{
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			DefaultPartyRoleRepository defaultPartyRoleRepository = AppUtil.getBean(DefaultPartyRoleRepository.class);
			ProjectRepository projectRepository = AppUtil.getBean(ProjectRepository.class);
			/*
				添加一个新的业务逻辑，这里的主项目判断的新的逻辑
			 */
			DefaultPartyUserPo user = defaultPartyUserRepository.getByAccount(account);
			// The skip-cache flag brackets only the role query and is removed right after, so
			// later calls on the shared repository bean use the cache normally.
			defaultPartyRoleRepository.setSkipCache();
			List<DefaultPartyRolePo> roles = defaultPartyRoleRepository.findUserRolesByUserId(user.getId());
			defaultPartyRoleRepository.removeSkipCache();
			List<String> projectIds = new ArrayList<>();
			for(DefaultPartyRolePo role:roles){
				String ids = role.getProjectAuthorization();
				if(StringUtil.isNotEmpty(ids)){
					// Roles authorizing "p1,p2" and "p2,p3" give [p1, p2, p2, p3]. Duplicates are
					// kept, and roles with an empty authorization add nothing.
					projectIds.addAll(Arrays.asList(ids.split(",")));
				}
			}
			// The returned main project id is passed straight to the tenant repository as a tenant
			// id.
			String tenantId = projectRepository.getMainProjectIdByIds(projectIds);
			if(BeanUtils.isNotEmpty(tenantId)){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantId);
				return BeanUtils.isEmpty(saasTenantPo) ? Maps.newHashMap() : JacksonUtil.toMap(JacksonUtil.toJsonString(saasTenantPo));
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Maps.newHashMap();
	}

	/**
	 * Collects the tenant ids of all the account's relations, loads those tenants and drops
	 * disabled ones.
	 */
	@Override
	@Deprecated
	public List<Map> findTenantByAccountOld(String account) {
		try{
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			// 首先从关系表从获取
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			List<SaasTenantUserRelPo> rels = saasTenantUserRelRepository.findByAccount(account);
			if(BeanUtils.isNotEmpty(rels)){
				List<String> ids = new ArrayList<>();
				for(SaasTenantUserRelPo rel :rels){
					ids.add(rel.getTenantId());
				}
				List<SaasTenantPo> saasTenantPoList = saasTenantRepository.findByIds(ids);
				Iterator<SaasTenantPo> iterator = saasTenantPoList.iterator();
				// Disabled tenants are removed in place through the iterator. For three tenants
				// with one disabled, two maps come back; if all are disabled, the result is an
				// empty list.
				while (iterator.hasNext()) {
					SaasTenantPo saasTenantPo = iterator.next();
					if(TenantStatus.DISABLED.getValue().equals(saasTenantPo.getStatus())){
						iterator.remove();
					}
				}
				return BeanUtils.isEmpty(saasTenantPoList) ? Lists.newArrayList() : JacksonUtil.getDTOList(JacksonUtil.toJsonString(saasTenantPoList),Map.class);
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Lists.newArrayList();
	}

	/**
	 * 通过用户角色授权的项目获取租户列表。
	 */
	@Override
	public List<Map> findTenantByAccount(String account) {
		// Builds the project id list from role authorizations as in getMainTenantByAccount, but
		// returns every matching enabled tenant rather than only the main one.
		try{
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
			DefaultPartyRoleRepository defaultPartyRoleRepository = AppUtil.getBean(DefaultPartyRoleRepository.class);
			ProjectRepositoryImpl projectRepository = AppUtil.getBean(ProjectRepositoryImpl.class);
			/*
				添加一个新的业务逻辑，这里的主项目判断的新的逻辑
			 */
			DefaultPartyUserPo user = defaultPartyUserRepository.getByAccount(account);
			defaultPartyRoleRepository.setSkipCache();
			List<DefaultPartyRolePo> roles = defaultPartyRoleRepository.findUserRolesByUserId(user.getId());
			defaultPartyRoleRepository.removeSkipCache();
			List<String> projectIds = new ArrayList<>();
			for(DefaultPartyRolePo role:roles){
				String ids = role.getProjectAuthorization();
				if(StringUtil.isNotEmpty(ids)){
					projectIds.addAll(Arrays.asList(ids.split(",")));
				}
			}
			// The project ids returned here are used directly as tenant ids for findByIds.
			List<String> tenantIds = projectRepository.getProjectIdsByIds(projectIds);
			if(BeanUtils.isNotEmpty(tenantIds)){
				List<SaasTenantPo> saasTenantPoList = saasTenantRepository.findByIds(tenantIds);
				Iterator<SaasTenantPo> iterator = saasTenantPoList.iterator();
				while (iterator.hasNext()) {
					SaasTenantPo saasTenantPo = iterator.next();
					if(TenantStatus.DISABLED.getValue().equals(saasTenantPo.getStatus())){
						iterator.remove();
					}
				}
				return BeanUtils.isEmpty(saasTenantPoList) ? Lists.newArrayList() : JacksonUtil.getDTOList(JacksonUtil.toJsonString(saasTenantPoList),Map.class);
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Lists.newArrayList();
	}

	/**
	 * Gets the user's project ids directly by user id, picks the main one, and returns that tenant
	 * as a map, or an empty map when none is found.
	 */
	@Override
	public Map<String, Object> getMainTenantByUserId(String userId) {
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			ProjectRepositoryImpl projectRepository = AppUtil.getBean(ProjectRepositoryImpl.class);
			String tenantId = projectRepository.getMainProjectIdByIds(projectRepository.getProjectIdsByUserId(userId));
			if(BeanUtils.isNotEmpty(tenantId)){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantId);
				return BeanUtils.isEmpty(saasTenantPo) ? Maps.newHashMap() : JacksonUtil.toMap(JacksonUtil.toJsonString(saasTenantPo));
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Maps.newHashMap();
	}

	/**
	 * Returns all enabled tenants whose ids match the projects found for the user id.
	 */
	@Override
	public List<Map> findTenantByUserId(String userId) {
		try{
			// 这里是-999 的数据库
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			ProjectRepositoryImpl projectRepository = AppUtil.getBean(ProjectRepositoryImpl.class);
			List<String> tenantIds = projectRepository.getProjectIdsByUserId(userId);
			if(BeanUtils.isNotEmpty(tenantIds)){
				List<SaasTenantPo> saasTenantPoList = saasTenantRepository.findByIds(tenantIds);
				Iterator<SaasTenantPo> iterator = saasTenantPoList.iterator();
				while (iterator.hasNext()) {
					SaasTenantPo saasTenantPo = iterator.next();
					// Null entries are removed along with disabled tenants, so the map conversion
					// below sees only present, non-disabled tenants.
					if(BeanUtils.isEmpty(saasTenantPo)||TenantStatus.DISABLED.getValue().equals(saasTenantPo.getStatus())){
						iterator.remove();
					}
				}
				return BeanUtils.isEmpty(saasTenantPoList) ? Lists.newArrayList() : JacksonUtil.getDTOList(JacksonUtil.toJsonString(saasTenantPoList),Map.class);
			}
		}catch (Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		return Lists.newArrayList();
	}


	/**
	 * 校验租户账号及其租户状态后转换为用户对象。
	 */
	private PartyUserPo getByTenantUserId(String id) {
		// Loads the tenant user and checks it before converting it to a PartyUserPo. A user id
		// with no record skips every check and goes straight to the conversion.
		SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
		// The for-update flag brackets only this single get and is removed straight after it.
		saasTenantUserRepository.setForUpdate();
		SaasTenantUserPo tenantUser = saasTenantUserRepository.get(id);
		saasTenantUserRepository.removeForUpdate();
		if(BeanUtils.isNotEmpty(tenantUser)){
			String status = tenantUser.getStatus();
			// 添加验证 判断当前的租户账号是否可用。
			if(!TenantApproveStatus.PASSED.getValue().equals(status)){
				throw new BaseException(StateEnum.ERROR_SAAS_TENANT_USER_NOT_REVIEWED.getCode(),StateEnum.ERROR_SAAS_TENANT_USER_NOT_REVIEWED.getText());
			}
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			// 这里是非超级用户才需要验证的登录 租户账号是否激活，租户是否有效等等
			if(!"-999".equals(tenantUser.getTenantId())){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantUser.getTenantId());
				// The tenant checks run in this order: approval status PASSED, then status
				// ENABLED, then a schema for the OAuth provider that exists and is in CREATED
				// status. Each failure has its own StateEnum code.
				if(!TenantApproveStatus.PASSED.getValue().equals(saasTenantPo.getApproveStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_NOT_REVIEWED.getCode(),StateEnum.ERROR_SAAS_TENANT_NOT_REVIEWED.getText());
				}
				if(!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_DISABLED.getCode(),StateEnum.ERROR_SAAS_TENANT_DISABLED.getText());
				}
				// 首先判断租户的空间是否创建完整 判断绑定的有效 schema 的情况 (租户的这个租户的认证服务的schema 是否存在)
				String oauthProviderId =  AppUtil.getProperty("app.oauth2server.id","ibps-oauthserver-provider");
				SaasTenantSchemaPo schemaPo = saasTenantPo.getNewSchemaByProviderId(oauthProviderId);
				if(BeanUtils.isEmpty(schemaPo) || !TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_SPACE_NOT_CREATED.getCode(),StateEnum.ERROR_SAAS_TENANT_SPACE_NOT_CREATED.getText());
				}
			}
		}
		return saasTenantUserRepository.toPartyUserPo(tenantUser);
	}

	/**
	 * Applies the same checks as getByTenantUserId, but returns the raw SaasTenantUserPo so the
	 * password update can read and change its stored hash.
	 */
	private SaasTenantUserPo getTenantUserByTenantUserId(String id) {
		SaasTenantUserRepository saasTenantUserRepository = AppUtil.getBean(SaasTenantUserRepository.class);
		saasTenantUserRepository.setForUpdate();
		SaasTenantUserPo tenantUser = saasTenantUserRepository.get(id);
		saasTenantUserRepository.removeForUpdate();
		if(BeanUtils.isNotEmpty(tenantUser)){
			String status = tenantUser.getStatus();
			// 添加验证 判断当前的租户账号是否可用。
			if(!TenantApproveStatus.PASSED.getValue().equals(status)){
				throw new BaseException(StateEnum.ERROR_SAAS_TENANT_USER_NOT_REVIEWED.getCode(),StateEnum.ERROR_SAAS_TENANT_USER_NOT_REVIEWED.getText());
			}
			SaasTenantRepository saasTenantRepository = AppUtil.getBean(SaasTenantRepository.class);
			// 这里是非超级用户才需要验证的登录 租户账号是否激活，租户是否有效等等
			if(!"-999".equals(tenantUser.getTenantId())){
				SaasTenantPo saasTenantPo = saasTenantRepository.get(tenantUser.getTenantId());
				if(!TenantApproveStatus.PASSED.getValue().equals(saasTenantPo.getApproveStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_NOT_REVIEWED.getCode(),StateEnum.ERROR_SAAS_TENANT_NOT_REVIEWED.getText());
				}
				if(!TenantStatus.ENABLED.getValue().equals(saasTenantPo.getStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_DISABLED.getCode(),StateEnum.ERROR_SAAS_TENANT_DISABLED.getText());
				}
				// 首先判断租户的空间是否创建完整 判断绑定的有效 schema 的情况 (租户的这个租户的认证服务的schema 是否存在)
				String oauthProviderId =  AppUtil.getProperty("app.oauth2server.id","ibps-oauthserver-provider");
				SaasTenantSchemaPo schemaPo = saasTenantPo.getNewSchemaByProviderId(oauthProviderId);
				if(BeanUtils.isEmpty(schemaPo) || !TenantSchemaStatus.CREATED.getValue().equals(schemaPo.getSchemaStatus())){
					throw new BaseException(StateEnum.ERROR_SAAS_TENANT_SPACE_NOT_CREATED.getCode(),StateEnum.ERROR_SAAS_TENANT_SPACE_NOT_CREATED.getText());
				}
			}
		}
		return tenantUser;
	}

	/**
	 * Saves a relation between a tenant and an account, defaulting the relation type to MASTER and
	 * the user type to USER.
	 */
	@Override
	public void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters) {
		// 存储tenant_user_rel
		try{
			SaasTenantUserRelPo po = new SaasTenantUserRelPo(tenantId, account);
			String relType = OperatorParamter.Builder.create().get("relType",paramters);
			// Optional.ofNullable falls back only when the parameter is null; an empty string is
			// stored as given.
			po.setRelType(Optional.ofNullable(relType).orElse(TenantUserRel.MASTER.getValue()));
			String type = OperatorParamter.Builder.create().get("type",paramters);
			po.setType(Optional.ofNullable(type).orElse(TenantUserType.USER.getValue()));
			// 从spring的上下文获取
			SaasTenantUserRel saasTenantUserRel = AppUtil.getBean(SaasTenantUserRel.class);
			saasTenantUserRel.save(po);
		}catch(Exception e){
			throw new BaseException(e);
		}
	}

	/**
	 * Removes the account's relation to tenantId. When tenantId is the account's master tenant, it
	 * also deletes the account's unique record, the employee in every other related tenant and
	 * those relations.
	 */
	@Override
	public void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters) {
		List<SaasTenantUserRelPo> rels = null;
		String account = null;
		SaasTenantUserRelPo masterSaasTenantUserRelPo = null;
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);

		// 最后需要删除的关系记录id
		List<String> relIds = new ArrayList<>();
		// 根据账号获取到关联的租户账号存储
		try{
			// The user is read from the caller's tenant before ignore() so that the account, not
			// the id, is used to find relations across tenants.
			DefaultPartyUserPo user = defaultPartyUserRepository.get(id);
			account = user.getAccount();
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRelRepository saasTenantUserRelRepository = AppUtil.getBean(SaasTenantUserRelRepository.class);
			rels = saasTenantUserRelRepository.findByAccount(account);
			masterSaasTenantUserRelPo = saasTenantUserRelRepository.getMasterByAccount(account);
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
		if(BeanUtils.isNotEmpty(rels)){
			PartyEmployee partyEmployee = AppUtil.getBean(PartyEmployee.class);
			// 如果当前的id（tenantId 和 id）结果是主要账号的信息。则删除先删除在unique中的记录，以及其他租户对应的账号信息。
			if(masterSaasTenantUserRelPo.getTenantId().equals(tenantId)){
				try{
					// 删除unique表中的记录
					TenantContext.ignore();
					DbContextHolder.setDefaultDataSource();
					PartyUnique partyUnique = AppUtil.getBean(PartyUnique.class);
					// The unique record is deleted on the default data source by the user id
					// passed in.
					partyUnique.delete(id);
				}catch(Exception e){
					throw new BaseException(e);
				}finally {
					DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
					TenantContext.clearIgnore();
				}
				// 根据租户的账号关联列表，删除对应租户的用户账号
				for(SaasTenantUserRelPo rel : rels){
					// 如果是该租户 忽略 本身的租户账号删除，已经在前面做过专门处理了。
					if(rel.getTenantId().equals(tenantId)){
						continue;
					}
					try{
						// 委托给各个附属的租户 进行删除。
						TenantContext.forceTenantObject(TenantQueryUtil.get(rel.getTenantId()));
						String dsAlias = TenantUtil.TenantSchemaUtil.getRealDsAlias(rel.getTenantId(),TenantUtil.getProviderId());
						if(StringUtil.isNotBlank(dsAlias)){
							DbContextHolder.setDataSource(dsAlias,DbUtil.getCurDBtype());
						}
						// 停止传播
						TenantContext.setStopPropagation(true);
						DefaultPartyUserPo user = defaultPartyUserRepository.getByAccount(rel.getAccount());
						// The user is found by account in that tenant because its id there can
						// differ from the id argument.
						partyEmployee.removeByIds(new String[]{user.getId()});
					}catch(Exception e){
						throw new BaseException(e);
					} finally{
						DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
						TenantContext.clearForceTenantObject();
						TenantContext.clearStopPropagation();
						// 添加要删除的租户账号id
						relIds.add(rel.getId());
					}
				}
			}
		}
		try{
			TenantContext.ignore();
			DbContextHolder.setDefaultDataSource();
			SaasTenantUserRel saasTenantUserRel = AppUtil.getBean(SaasTenantUserRel.class);
			// 主要是取消当前的租户对应的账号
			saasTenantUserRel.deleteByTenantIdAccout(tenantId,account);
			// 同时也将存在这个账号关联列表中关联的账号记录都删除。
			for(String relId : relIds){
				saasTenantUserRel.delete(relId);
			}
		}catch(Exception e){
			throw new BaseException(e);
		} finally{
			DbContextHolder.setDataSource(TenantContext.getTenantDsAlias(),DbUtil.getCurDBtype());
			TenantContext.clearIgnore();
		}
	}

}
