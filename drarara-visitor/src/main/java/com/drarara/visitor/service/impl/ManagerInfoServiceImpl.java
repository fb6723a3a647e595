/*
 * Manages visit managers. Each ManagerInfo record is keyed by its user id and paired with
 * ManagerArea rows typed as area or gate. The role id held in the VISIT_MANAGER_ROLE parameter is
 * added to or removed from the user's role list through the user client. Save inserts the record,
 * grants the role, then builds area rows from the DTO's comma lists. Update replaces those rows.
 * Removal deletes the area rows, revokes the role, then deletes the record, and a failed role call
 * marks the transaction rollback-only. The page query resolves area and gate names for each row,
 * while the detail query returns raw id lists.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.dto.ManagerInfoDTO;
import com.drarara.visitor.entity.ManagerArea;
import com.drarara.visitor.entity.ManagerInfo;
import com.drarara.visitor.mapper.ManagerInfoMapper;
import com.drarara.visitor.service.IManagerAreaService;
import com.drarara.visitor.service.IManagerInfoService;
import com.drarara.visitor.vo.ManagerInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@AllArgsConstructor
public class ManagerInfoServiceImpl extends ServiceImpl<ManagerInfoMapper, ManagerInfo> implements IManagerInfoService {
    private IManagerAreaService managerAreaService;
    private IUserClient userClient;
    private IAreasClient areasClient;

    @Override
    public IPage<ManagerInfoVO> selectManagerInfoPage(IPage<ManagerInfoVO> page, ManagerInfoVO managerInfo) {
        if (StrUtil.isNotBlank(managerInfo.getQueryKey())) {
            // Mutates the caller's VO, wrapping the key in % wildcards for a contains-style match,
            // e.g. "li" becomes "%li%".
            managerInfo.setQueryKey(StrUtil.format("%{}%", managerInfo.getQueryKey()));
        }
        // The mapper takes the page object, and the returned rows are set back onto it at the end,
        // after the names are filled in.
        List<ManagerInfoVO> resList = baseMapper.selectManagerInfoPage(page, managerInfo);
        for (ManagerInfoVO info : resList) {
            // Runs one area query and one remote name lookup per row, so the cost grows with the
            // page size.
            List<ManagerArea> regionList = managerAreaService.list(Wrappers.<ManagerArea>lambdaQuery().eq(ManagerArea::getUserId, info.getUserId()));
            List<Long> areaList = regionList.stream().filter(o -> CommonConstant.AREA_TYPE_AREA.equals(o.getAreaType())).map(o -> o.getAreaId()).collect(Collectors.toList());
            R<String> resArea = areasClient.getAreasNameByIds(areaList);
            // If the remote lookup fails, areaNames stays unset rather than raising an error.
            if (resArea.isSuccess()) {
                info.setAreaNames(resArea.getData());
            }
            List<Long> gateList = regionList.stream().filter(o -> CommonConstant.AREA_TYPE_GATE.equals(o.getAreaType())).map(o -> o.getAreaId()).collect(Collectors.toList());
            // Gate names come from the campus-gate dictionary cache, not from the areas client.
            // Ids [3,7] are looked up as "3,7".
            String gateName = BaseCache.getDictSysAndBiz(CommonConstant.DIC_CAMPUS_GATE, CollUtil.join(gateList, StrUtil.COMMA));
            info.setGateNames(gateName);
        }
        return page.setRecords(resList);
    }

    @Override
    public ManagerInfoVO getDetailById(Long id) {
        ManagerInfoVO managerInfoVO = baseMapper.getDetailById(id);
        // Unlike the page query, the detail returns ids, not names. Areas 4 and 9 give "4,9", and
        // no rows gives "".
        List<ManagerArea> regionList = managerAreaService.list(Wrappers.<ManagerArea>lambdaQuery().eq(ManagerArea::getUserId, managerInfoVO.getUserId()));
        List<Long> areaList = regionList.stream().filter(o -> CommonConstant.AREA_TYPE_AREA.equals(o.getAreaType())).map(o -> o.getAreaId()).collect(Collectors.toList());
        managerInfoVO.setAreaIds(CollUtil.join(areaList, StrUtil.COMMA));
        List<Long> gateList = regionList.stream().filter(o -> CommonConstant.AREA_TYPE_GATE.equals(o.getAreaType())).map(o -> o.getAreaId()).collect(Collectors.toList());
        managerInfoVO.setGateIds(CollUtil.join(gateList, StrUtil.COMMA));
        return managerInfoVO;
    }

    @Override
    public boolean changeEnable(ManagerInfoDTO dto) {
        // Only the isEnable column is written. The result is false when no row has the id.
        return update(Wrappers.<ManagerInfo>lambdaUpdate().eq(ManagerInfo::getId, dto.getId())
                .set(ManagerInfo::getIsEnable, dto.getIsEnable()));
    }

    @Override
    @Transactional
    public boolean saveManagerInfo(ManagerInfoDTO dto) {
        // Audit fields are set on the DTO before copying, so both the record and the area rows
        // built from the same DTO carry them.
        BladeUser currentUser = SecureUtil.getUser();
        dto.setCreateTime(DateUtil.now());
        dto.setCreateUser(currentUser.getUserId());
        ManagerInfo managerInfo = BeanUtil.copyProperties(dto, ManagerInfo.class);
        // The primary key is the user id, so each user can hold at most one manager record.
        managerInfo.setId(managerInfo.getUserId());
        baseMapper.insert(managerInfo);
        // A failed grant rolls the record back, so no manager is left without the manager role.
        if (!grantRole(managerInfo.getUserId())) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return Boolean.FALSE;
        }
        // Area rows are written only after the role grant succeeds.
        saveManagerAreaList(dto);
        return Boolean.TRUE;
    }

    @Override
    @Transactional
    public boolean updateManagerInfo(ManagerInfoDTO dto) {
        BladeUser currentUser = SecureUtil.getUser();
        dto.setUpdateTime(DateUtil.now());
        dto.setUpdateUser(currentUser.getUserId());
        ManagerInfo managerInfo = BeanUtil.copyProperties(dto, ManagerInfo.class);
        baseMapper.updateById(managerInfo);
        // Deletes and then reinserts every area and gate row for the user within one transaction.
        // An exception while reinserting also undoes the delete. The role is not touched, and the
        // result is true whatever updateById matched.
        managerAreaService.remove(Wrappers.<ManagerArea>lambdaQuery().eq(ManagerArea::getUserId, managerInfo.getUserId()));
        saveManagerAreaList(dto);
        return Boolean.TRUE;
    }

    @Override
    @Transactional
    public R removeManagerInfo(List<Long> ids) {
        // Ids are manager record ids, which save sets equal to the user id.
        for (Long id : ids) {
            ManagerInfoVO vo = baseMapper.getDetailById(id);
            managerAreaService.remove(Wrappers.<ManagerArea>lambdaQuery().eq(ManagerArea::getUserId, vo.getUserId()));
            // One failed revoke rolls back the whole batch, including ids processed earlier in the
            // loop.
            if (!recoverRole(vo.getUserId())) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.fail("操作失败，管理员角色收回失败！");
            }
            // The record is deleted only after its role has been revoked.
            removeById(id);
        }
        return R.success("操作成功！");
    }

    /**
     * Reads the role id from the VISIT_MANAGER_ROLE parameter (null becomes "") and adds it once
     * to the user's comma list, e.g. "1,2" with role 5 gives "1,2,5" and "1,15" gives "1,15,5".
     * Returns false if the user lookup fails.
     */
    private boolean grantRole(Long userId) {
        String managerRoleId = SysCache.getParamByKey("VISIT_MANAGER_ROLE");
        managerRoleId = managerRoleId != null ? managerRoleId : "";
        R<User> resUser = userClient.userInfoById(userId);
        if (!resUser.isSuccess()) {
            return false;
        }
        User user = resUser.getData();
        String roleIds = user.getRoleId();
        if (StringUtils.isNotBlank(roleIds)) {
            if (!Func.toStrList(roleIds).contains(managerRoleId)) {
                roleIds += "," + managerRoleId;
            }
        } else {
            roleIds = managerRoleId;
        }
        // Sends the user's complete role list, not just the added id.
        return userClient.grant(String.valueOf(userId), roleIds).isSuccess();
    }

    /**
     * Removes the role id from the comma list and tidies the commas. For role 5, "1,5,2" becomes
     * "1,2", "5,2" becomes "2" and "15,5" becomes "15". A blank list is passed through unchanged.
     */
    private boolean recoverRole(Long userId) {
        String managerRoleId = SysCache.getParamByKey("VISIT_MANAGER_ROLE");
        managerRoleId = managerRoleId != null ? managerRoleId : "";
        R<User> resUser = userClient.userInfoById(userId);
        if (!resUser.isSuccess()) {
            return false;
        }
        User user = resUser.getData();
        String roleIds = user.getRoleId();
        if (StrUtil.isNotBlank(roleIds)) {
            // Every token equal to the role id is dropped, and the remaining tokens are rejoined
            // with commas.
            roleIds = Func.join(CollUtil.removeAny(StrUtil.split(roleIds, ','), managerRoleId));
            roleIds = roleIds.replace(",,", ",");
            roleIds = StrUtil.removePrefix(roleIds, ",");
            roleIds = StrUtil.removeSuffix(roleIds, ",");
        }
        // A blank list skips the edit but is still sent to grant.
        return userClient.grant(String.valueOf(userId), roleIds).isSuccess();
    }

    private void saveManagerAreaList(ManagerInfoDTO dto) {
        // Both id strings must be non-null. Blank segments are skipped, so "", "4,,9" and "4," are
        // all accepted. A segment such as "x" or " 4" makes Long.valueOf throw, which aborts the
        // calling transaction.
        String[] areaIds = dto.getAreaIds().split(StrUtil.COMMA);

        List<ManagerArea> managerAreaList = new ArrayList<>();
        for (String areaId : areaIds) {
            if (StrUtil.isNotBlank(areaId)) {
                ManagerArea managerArea = new ManagerArea();
                managerArea.setUserId(dto.getUserId());
                managerArea.setAreaId(Long.valueOf(areaId));
                managerArea.setAreaType(CommonConstant.AREA_TYPE_AREA);
                managerArea.setCreateTime(dto.getCreateTime());
                managerArea.setCreateUser(dto.getCreateUser());
                managerAreaList.add(managerArea);
            }
        }
        String[] gateIds = dto.getGateIds().split(StrUtil.COMMA);
        for (String gateId : gateIds) {
            if (StrUtil.isNotBlank(gateId)) {
                ManagerArea managerArea = new ManagerArea();
                managerArea.setUserId(dto.getUserId());
                managerArea.setAreaId(Long.valueOf(gateId));
                managerArea.setAreaType(CommonConstant.AREA_TYPE_GATE);
                managerArea.setCreateTime(dto.getCreateTime());
                managerArea.setCreateUser(dto.getCreateUser());
                managerAreaList.add(managerArea);
            }
        }

        // Area rows and gate rows go in together as one batch, with areas first.
        managerAreaService.saveBatch(managerAreaList);
    }
}
