// Stand-in for the organisation module's user SPI, which the platform loads with ServiceLoader.
package com.lc.ibps.org.spi;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.hanyang.persistence.entity.ApplicationPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

@SuppressWarnings("rawtypes")
public interface SpiUserService {
	List<Map> findAllPassed();

	boolean isTenantAdmin(String account, OperatorParamter... paramters);

	boolean isProjectAdmin(String projectId, String userId);

	boolean isTenantUser(String mobile, OperatorParamter... paramters);

	void updateTenantPassword(String mobile, String password, OperatorParamter... paramters);

	void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... paramters);

	void updateTenantAdminPassword(String id, OperatorParamter... paramters);

	void cleanTenantAdminCache(String id);

	void cleanTenantCache(String id);

	void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... paramters);

	PartyUserPo getByAccount(String account, OperatorParamter... paramters);

	PartyUserPo getByHyThirdPlatformAccount(String platformCode, String account);

	PartyUserPo getByHyThirdPlatformUserId(String platformCode, String id);

	ApplicationPo getApplicationByCode(String code, String userId);

	PartyUserPo get(String id, OperatorParamter... paramters);

	Map<String, Object> getMainTenantByAccountOld(String account);

	Map<String, Object> getMainTenantByAccount(String account);

	List<Map> findTenantByAccountOld(String account);

	List<Map> findTenantByAccount(String account);

	Map<String, Object> getMainTenantByUserId(String userId);

	List<Map> findTenantByUserId(String userId);

	void saveTenantUserRelation(String tenantId, String account, OperatorParamter... paramters);

	void removeTenantUserRelation(String tenantId, String id, OperatorParamter... paramters);
}
