package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.vo.VisitRegisterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 出入登记信息表 Mapper 接口
 */
public interface VisitRegisterMapper extends BaseMapper<VisitRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param visitRegister
	 * @return
	 */
	List<VisitRegisterVO> selectVisitRegisterPage(IPage page, @Param("query") VisitRegisterVO visitRegister);

}
