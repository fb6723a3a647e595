package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.vo.ApplyRecordVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 备案申请表 Mapper 接口
 */
public interface ApplyRecordMapper extends BaseMapper<ApplyRecord> {

	/**
	 * 分页查询
	 * @param page
	 * @param applyRecordVO
	 * @return
	 */
	List<ApplyRecordVO> selectApplyRecordList(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecordVO);

	/**
	 * 查询我的申请
	 * @param page
	 * @param query
	 * @return
	 */
	List<ApplyRecordVO> selectMyApplyPage(IPage page, @Param("query") ApplyRecordVO query);

	/**
	 * 获取备案申请详情
	 * @param applyRecordId
	 * @return
	 */
	ApplyRecordVO getApplyDetail(@Param("applyRecordId") String applyRecordId);

	/**
	 * 查询我邀请的访客
	 * @param page
	 * @param query
	 * @return
	 */
    List<ApplyRecordVO> selectMyInvitationPage(IPage page, @Param("query") ApplyRecordVO query);

	/**
	 * 查询待确认的访客信息
	 * @param page
	 * @param query
	 * @return
	 */
	List<ApplyRecordVO> selectMyConfirmationPage(IPage<ApplyRecordVO> page, @Param("query") ApplyRecordVO query);

	/**
	 * 查询我管理的访客信息
	 * @param page
	 * @param query
	 * @return
	 */
	List<ApplyRecordVO> selectMyManagementPage(IPage<ApplyRecordVO> page, @Param("query") Map query);

	/**
	 * 查询我的审批
	 * @param page
	 * @param query
	 * @return
	 */
	List<ApplyRecordVO> selectMyExaminationPage(IPage<ApplyRecordVO> page, @Param("query") Map query);

	/**
	 * 获取审核详情
	 * @param relationId
	 * @return
	 */
	ApplyRecordVO getExaminationDetail(@Param("relationId") String relationId);

	/**
	 * 根据访客id获取最新的申请信息
	 * @param visitorId
	 * @return
	 */
	HashMap getRecentRecord(@Param("visitorId") Long visitorId);

	/**
	 * 根据访客id获取 申请次数最多的申请信息
	 * @param visitorId
	 * @return
	 */
	HashMap getMostRecord(@Param("visitorId") Long visitorId);

	/**
	 * 根据申请id查询申请的具体信息
	 * @param recordId
	 * @return
	 */
	ApplyRecordVO getRecordInfoById(@Param("recordId") Long recordId);

	/**
	 * 查询访客的审批次数
	 * @param visitorId
	 * @return Integer
	 */
    Integer checkRecord(@Param("visitorId") Long visitorId);
}
