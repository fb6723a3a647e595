package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.vo.BlackListVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 黑名单信息 Mapper 接口
 */
public interface BlackListMapper extends BaseMapper<BlackList> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param blackList
	 * @return
	 */
	List<BlackListVO> selectBlackListPage(IPage page, @Param("query") BlackListVO blackList);

}
