package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.vo.ApplyRecordVO;

import java.util.HashMap;
import java.util.Map;

/**
 * Visit request records. The page queries split by viewer: applicant, inviter, receiver,
 * management and review lists. getRecentRecord and getMostRecord both serve the redirect to the
 * last page after a scan login. checkRecord tells whether the visitor has a request still in
 * progress. saveOrUpdateApply takes the apply type and apply status as separate arguments
 * beside the VO.
 */
public interface IApplyRecordService extends IService<ApplyRecord> {

	/**
	 * 访客申请审核分页
	 * @param applyRecord
	 * @return
	 */
	IPage<ApplyRecordVO> selectApplyRecordList(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord);

	/**
	 * 我的申请分页
	 * @param page
	 * @param applyRecord
	 * @return
	 */
    IPage<ApplyRecordVO> selectMyApplyPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord);

	/**
	 * 预约详情
	 * @param applyId
	 * @return
	 */
	ApplyRecordVO applyDetail(String applyId);

	/**
	 * 我的邀约分页
	 * @param page
	 * @param applyRecord
	 * @return
	 */
    IPage<ApplyRecordVO> selectMyInvitationPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord);

    /**
     * 我收到的预约分页
     * @param page
     * @param applyRecord
     * @return
     */
    IPage<ApplyRecordVO> selectMyConfirmationPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord);

    /**
     * 保存或者新增预约申请
     * @param applyRecord
     * @return
     */
    boolean saveOrUpdateApply(ApplyRecordVO applyRecord, Integer applyType, Integer applyStatus);

    /**
     * 我的预约管理 我邀约的 - 我发起的 我接待的 - 请求过来的 我是大门管理员 - 快开关
     * @return
     */
    IPage<ApplyRecordVO> selectMyManagementPage(IPage<ApplyRecordVO> page, Map params);

    /**
     * 我的预约列表 a.预约待我处理 b.我参与的预约
     * @param page
     * @param params
     * @return
     */
    IPage<ApplyRecordVO> selectMyExaminationPage(IPage<ApplyRecordVO> page, Map params);

    /**
     * 我的预约处理待我处理表单详情
     * @param relationId
     * @return
     */
    ApplyRecordVO examinationDetail(String relationId);

    /**
     * 我的邀约审核通过条数
     * @return
     */
    Integer getMyInvitationCnt();

    /**
     * 最近一次登录
     * 当用户登录时，携带扫码成功后，返回上次进入的页面
     * @param visitorId
     * @return
     */
    HashMap getRecentRecord(Long visitorId);

    /**
     * 历史 - 我的邀约列表，我的来访列表中最大的时间
     * 当用户登录时，携带扫码成功后，返回上次进入的页面
     * @param visitorId
     * @return
     */
    HashMap getMostRecord(Long visitorId);

    /**
     * 检查此用户是否有正在申请中的预约
     * @param visitorId 访客id
     * @return
     */
    Boolean checkRecord(Long visitorId);

}
