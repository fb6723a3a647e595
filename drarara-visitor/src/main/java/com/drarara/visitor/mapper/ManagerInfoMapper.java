package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.ManagerInfo;
import com.drarara.visitor.vo.ManagerInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 区域管理人员 Mapper 接口
 */
public interface ManagerInfoMapper extends BaseMapper<ManagerInfo> {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param managerInfo
	 * @return
	 */
	List<ManagerInfoVO> selectManagerInfoPage(IPage page, @Param("query") ManagerInfoVO managerInfo);

	/**
	 * 查询具体用户所有信息
	 * @param managerId
	 * @return
	 */
    ManagerInfoVO getDetailById(@Param("id") Long managerId);
}
