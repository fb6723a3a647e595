package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.dto.ManagerInfoDTO;
import com.drarara.visitor.entity.ManagerInfo;
import com.drarara.visitor.vo.ManagerInfoVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * Administrator records. Removal takes a list of ids and answers with R, while save, update and
 * enable changes return plain booleans.
 */
public interface IManagerInfoService extends IService<ManagerInfo> {

	/**
	 * 管理员信息分页
	 * @return
	 */
	IPage<ManagerInfoVO> selectManagerInfoPage(IPage<ManagerInfoVO> page, ManagerInfoVO managerInfo);

	/**
	 * 通过id获取
	 * @param id
	 * @return
	 */
	ManagerInfoVO getDetailById(Long id);

	/**
	 * 通过id禁用/启用
	 * @return
	 */
	boolean changeEnable(ManagerInfoDTO managerInfo);

	/**
	 * 保存新的信息管理员
	 * @param managerInfo
	 * @return
	 */
	boolean saveManagerInfo(ManagerInfoDTO managerInfo);

	/**
	 * 修改管理员的信息
	 * @param managerInfo
	 * @return
	 */
	boolean updateManagerInfo(ManagerInfoDTO managerInfo);

	/**
	 * 删除管理员
	 * @param ids
	 * @return
	 */
    R removeManagerInfo(List<Long> ids);
}
