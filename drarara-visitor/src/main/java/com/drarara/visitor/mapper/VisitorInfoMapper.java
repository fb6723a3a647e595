package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 访客信息表 Mapper 接口
 */
public interface VisitorInfoMapper extends BaseMapper<VisitorInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param visitorInfo
	 * @return
	 */
	List<VisitorInfoVO> selectVisitorInfoPage(IPage page, @Param("query") VisitorInfoVO visitorInfo);

	/**
	 * 获取访客字典
	 * @param key
	 * @param id
	 * @return
	 */
	List<VisitorInfoVO> getVisitorDict(@Param("query") String key, @Param("id") Long id);
}
