/*
 * Manages visitor records: paged and keyword searches, a detail view with place names resolved
 * from a cache, bulk import from spreadsheet rows that also creates one login user per visitor,
 * and syncing visitor photos to a face-recognition service. Import and face sync share the
 * avatarCheckResult flag. Import resets it to "0", and syncFace sets it to "1" on success, so
 * syncBatchFace only retries records still at "0". Personnel types come from the "personnel_type"
 * business dictionary in both the import and the import help template.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.thirdpart.feign.IAiFaceClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.constant.VisitorCommonConstant;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.mapper.VisitorInfoMapper;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictBizClient;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 来访人员信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class VisitorInfoServiceImpl extends BasicServiceImpl<VisitorInfoMapper, VisitorInfo> implements IVisitorInfoService {

	/**
	 * Reads the "personnel_type" dictionary, used to translate labels during import and to list
	 * them in the template.
	 */
	private IDictBizClient iDictBizClient;

	/**
	 * Creates the login account that importExcel makes for each imported visitor.
	 */
	private IUserClient userClient;

	/**
	 * Face platform client called by syncFace.
	 */
	private IAiFaceClient aiFaceClient;

	@Override
	public IPage<VisitorInfoVO> selectVisitorInfoPage(IPage<VisitorInfoVO> page, VisitorInfoVO visitorInfo) {
		// Each filter that is set is wrapped as "%value%" for LIKE matching in the mapper query,
		// so "138" becomes "%138%". The caller's VO is changed in place, and blank filters are
		// left as they are.
		if(StrUtil.isNotBlank(visitorInfo.getName())) {
			visitorInfo.setName(StrUtil.format("%{}%",visitorInfo.getName()));
		}
		if(StrUtil.isNotBlank(visitorInfo.getPhone())) {
			visitorInfo.setPhone(StrUtil.format("%{}%",visitorInfo.getPhone()));
		}
		if(StrUtil.isNotBlank(visitorInfo.getCertificateNumber())) {
			visitorInfo.setCertificateNumber(StrUtil.format("%{}%",visitorInfo.getCertificateNumber()));
		}
		return page.setRecords(baseMapper.selectVisitorInfoPage(page, visitorInfo));
	}

	@Override
	public List<VisitorInfoVO> getVisitorDict(String key,Long id) {
		// A blank key is passed through unchanged; any other key is wrapped as "%key%", as in the
		// page query.
		if(StrUtil.isNotBlank(key)) {
			key = StrUtil.format("%{}%",key);
		}
		return baseMapper.getVisitorDict(key,id);
	}

	@Override
	public VisitorInfoVO getVisitorById(Long userId) {
		VisitorInfo detail = this.getById(userId);
		VisitorInfoVO vo = BeanUtil.copyProperties(detail, VisitorInfoVO.class);
		// Both names are resolved through BaseCache; the detail place name is taken from the
		// household place code, not from detailPlace.
		vo.setNowPlaceName(BaseCache.getProvinceCityCountyName(detail.getNowPlace()));
		vo.setDetailPlaceName(BaseCache.getProvinceCityCountyName(detail.getHouseholdPlace()));
		return vo;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean importExcel(List<VisitorInfoTemplate> list, BladeUser optUser) {
		boolean isSuccess = true;
		// Maps each dictionary label (dictValue) to its key (dictKey) because spreadsheet rows
		// carry the readable label. A label missing from the dictionary gives a null personnel
		// type.
		Map<String,String> typeMaps = new HashMap<>();
		R<List<DictBiz>> personnelTypes = iDictBizClient.getList("personnel_type");
		if (personnelTypes != null && personnelTypes.getData() != null && personnelTypes.getData().size() > 0){
			for (DictBiz dict:personnelTypes.getData()) {
				typeMaps.put(dict.getDictValue(), dict.getDictKey());
			}
		}

		for (VisitorInfoTemplate template:list) {
			// Rows are matched to existing visitors by certificate number, so re-importing the
			// same person updates that record instead of inserting a second one.
			VisitorInfo visitorInfo = this.getOne(Wrappers.<VisitorInfo>lambdaQuery().eq(VisitorInfo::getCertificateNumber, template.getCertificateNumber()));
			if(null==visitorInfo){
				visitorInfo=new VisitorInfo();
			}
			visitorInfo.setName(template.getVisitorName());
			visitorInfo.setCertificateType(VisitorCommonConstant.CERTIFICATE_TYPE_IDCARD);
			visitorInfo.setCertificateNumber(template.getCertificateNumber());
			visitorInfo.setPhone(template.getVisitorPhone());
			visitorInfo.setVehiclePlate(template.getVehiclePlate());
			visitorInfo.setDeptName(template.getDeptName());
			visitorInfo.setDetailPlace(template.getDetailPlace());
			visitorInfo.setIsEnable(CommonConstant.IS_YES);
			visitorInfo.setIsLongInSchool(CommonConstant.IS_YES);
			// Resetting to "0" marks the photo as not yet synced, so syncBatchFace will pick it
			// up.
			visitorInfo.setAvatarCheckResult("0");
			if (StrUtil.isNotEmpty(template.getPersonnelType())){
				visitorInfo.setPersonnelType(typeMaps.get(template.getPersonnelType()));
			}
			visitorInfo.setCreateUser(optUser.getUserId());
			log.info("visitorInfo is {}", visitorInfo.toString());
			boolean result=this.saveOrUpdate(visitorInfo);
			if(!result){
				// Marking the transaction rollback-only instead of throwing lets the loop finish.
				// The whole import is then rolled back when the transactional method returns, and
				// false is reported.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				isSuccess = false;
			}
			User user = new User();
			// The user takes the visitor's id, which saveOrUpdate has filled in for new rows, so
			// the account and the visitor share one id.
			user.setId(visitorInfo.getId());
			String account = visitorInfo.getCertificateNumber();
			user.setAccount(account);

			if (StrUtil.isNotBlank(account)){
				// The initial password is the last six characters of the certificate number, and
				// shorter numbers are used whole. For example, "12345" gives max(0,-1)=0, so the
				// password is the full "12345".
				user.setPassword(account.substring(Math.max(0, account.length()-6)));
			}else{
				user.setPassword("000000");
			}
			user.setRealName(visitorInfo.getName());
			user.setName("长期在校人员");
			user.setTenantId(optUser.getTenantId());
			String roleId = SysCache.getRoleIdByAlias("visitor");
			user.setRoleId(roleId);
			// The role comes from the "visitor" alias and the dept from the VISITOR_DEPT_ID
			// parameter, so both must be configured.
			String deptId = ParamCache.getValue("VISITOR_DEPT_ID");
			user.setDeptId(deptId);
			log.info("createUser - user is {}", user.toString());
			R res = userClient.createUser(user);
			if(!res.isSuccess()){
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	@Override
	public List<VisitorInfoTemplate> getExcelImportHelp() {
		List<String> personnelTypeNames=new ArrayList<>();
		R<List<DictBiz>> type = iDictBizClient.getList("personnel_type");
		if (type != null && type.getData() != null && type.getData().size() > 0){
			for (DictBiz dict:type.getData()) {
				// Dictionary entries with key "-1" are left out of the template.
				if ("-1".equals(dict.getDictKey())){
					continue;
				}
				personnelTypeNames.add(dict.getDictValue());
			}
		}
		int max=personnelTypeNames.size();
		List<VisitorInfoTemplate> list = new ArrayList<>(max);
		VisitorInfoTemplate visitorInfoTemplate;
		// Builds one template row per personnel type label, so the exported sheet lists the
		// allowed values.
		for (int i = 0; i < max; i++) {
			visitorInfoTemplate = new VisitorInfoTemplate();
			if (i < personnelTypeNames.size()){
				visitorInfoTemplate.setPersonnelType(personnelTypeNames.get(i));
			}
			list.add(visitorInfoTemplate);
		}
		return list;
	}

	@Override
	public List<VisitorInfo> getVisitorList(String key) {
		key = StrUtil.isBlank(key) ? key : StrUtil.format("%{}%",key);
		// With a blank key every like condition is disabled and all visitors are returned.
		// Otherwise a row matches on name, phone or certificate number.
		return this.list(Wrappers.<VisitorInfo>lambdaQuery().like(StrUtil.isNotBlank(key), VisitorInfo::getName, key).or().like(StrUtil.isNotBlank(key), VisitorInfo::getPhone, key).or().like(StrUtil.isNotBlank(key), VisitorInfo::getCertificateNumber, key));
	}

	private boolean syncFace(VisitorInfo visitor){
		// The visitor is registered for a single area entry with termcode "-1" and an empty name,
		// serialized to JSON as the places argument.
		List<Map> listArea = new ArrayList<>();
		Map place = new HashMap<>();
		place.put("termname","");
		place.put("termcode","-1");
		listArea.add(place);
		String places = JSON.toJSONString(listArea);
		Date timeStart = DateUtil.now();
		// Access is valid from now for ten years.
		Date timeEnd = DateUtil.plusYears(timeStart, 10);
		R res = aiFaceClient.addVisitor(visitor.getAvatar(), visitor.getName(),
			visitor.getCertificateNumber(),
			DateUtil.formatDateTime(timeStart),
			DateUtil.formatDateTime(timeEnd),
			visitor.getPhone(),"","","","",places);
		// Stores "1" on success or "0" on failure and saves it at once, so the flag reflects the
		// last attempt.
		visitor.setAvatarCheckResult(res.isSuccess()?"1":"0");
		this.updateById(visitor);
		log.info(res.toString());
		return res.isSuccess();
	}
	@Override
	public void checkFace(VisitorInfo visitorInfo){
		// Reloads the record from the database so the sync uses the stored avatar and fields. Only
		// long-term on-site visitors are sent.
		VisitorInfo visitor = this.getById(visitorInfo.getId());
		if(CommonConstant.IS_YES.equals(visitor.getIsLongInSchool())){
			syncFace(visitor);
		}
	}

	@Override
	public R syncBatchFace() {
		// Picks long-term visitors with a photo that have not synced successfully. Each one runs
		// through syncFace and is counted, and successes drop out of later runs.
		List<VisitorInfo> list = this.list(Wrappers.<VisitorInfo>lambdaQuery().eq(VisitorInfo::getIsLongInSchool, CommonConstant.IS_YES).eq(VisitorInfo::getAvatarCheckResult,"0").isNotNull(VisitorInfo::getAvatar));
		log.info("syncBatchFace - start {}", DateUtil.formatDateTime(DateUtil.now()));
		int cntSuccess = 0;
		int cntFail = 0;
		for(VisitorInfo visitor: list){
			boolean res = syncFace(visitor);
			if(res) {
				cntSuccess++;
			}else{
				cntFail++;
			}
		}
		log.info("syncBatchFace - end {}", DateUtil.formatDateTime(DateUtil.now()));
		return R.data(StrUtil.format("批量同步人脸平台完成，成功{}条，失败{}条 (人脸照片验证失败)！",cntSuccess,cntFail));
	}

	@Override
	public boolean canModify(Long visitorId) {
		// Returns true when no visitor id is given or no record exists, when the current user is
		// the visitor, or when the current user created the record.
		VisitorInfo visitor = visitorId == null ? null : this.getById(visitorId);
		Long userId = SecureUtil.getUserId();
		return visitor == null || userId.equals(visitorId) || userId.equals(visitor.getCreateUser());
	}
}
