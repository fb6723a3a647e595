package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.visitor.entity.Entourage;
import com.drarara.visitor.vo.EntourageVO;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 随行人员 Mapper 接口
 */
public interface EntourageMapper extends BaseMapper<Entourage> {
	/**
	 * 根据备案申请id获取该申请的随行人员列表
	 *
	 * @param recordId
	 * @return
	 */
	List<EntourageVO> getEntourageListByRecordId(@Param("recordId") Long recordId);

	/**
	 * 根据备案申请id获取该申请的访客及随行人信息
	 * @param recordId
	 * @return
	 */
    List<VisitorInfoVO> getListByRecordId(@Param("recordId") Long recordId);
}
