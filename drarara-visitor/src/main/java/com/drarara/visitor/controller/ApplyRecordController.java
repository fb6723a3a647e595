/*
 * Admin endpoints view, list, save and review visit applications. Detail views derive a whole-day
 * visit length from the start and end times. They add respondent number, name and phone fetched
 * through the teacher-student Feign client. detailWithArea also merges gate and area flow nodes
 * and lists the main visitor ahead of the entourage. Area review resolves the area row to its
 * record, calls applyFlowService.examine, then issueAuthorization for the third-party door access.
 * Gate review and direct authorization delegate to the same flow service.
 */
package com.drarara.visitor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.feign.ITeacherStudentClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.dto.ApplyFlowDTO;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.service.IApplyFlowService;
import com.drarara.visitor.service.IApplyRecordAreaService;
import com.drarara.visitor.service.IApplyRecordService;
import com.drarara.visitor.service.IEntourageService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.ApplyRecordAreaVO;
import com.drarara.visitor.vo.ApplyRecordVO;
import com.drarara.visitor.vo.RespondentVO;
import com.drarara.visitor.vo.VisitorInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 来访申请记录表 控制层
 */
@RestController
@RequestMapping("/applyRecord")
@Api(value = "来访申请记录表", tags = "来访申请记录表接口")
public class ApplyRecordController extends BladeController {
    /**
     * 服务对象
     */
    private IVisitorInfoService visitorInfoService;
    private IApplyRecordService applyRecordService;
    private IApplyFlowService applyFlowService;
    private IApplyRecordAreaService applyRecordAreaService;
    private IEntourageService entourageService;
    private ITeacherStudentClient teacherStudentClient;

    /**
     * 通过主键查询单条数据
     *
     * @param applyRecord 主键
     * @return 单条数据
     */
    @ApiLog("来访申请详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "来访申请详情", notes = "传入applyRecord")
    public R<ApplyRecordVO> detail(ApplyRecord applyRecord) {
        //获取参观时间
        ApplyRecord detail = applyRecordService.getOne(Condition.getQueryWrapper(applyRecord));
        if (detail == null) {
            return R.fail("指定预约记录不存在");
        }
        if (detail.getVisitTimeStart() != null && detail.getVisitTimeEnd() != null) {
            LocalDateTime start = detail.getVisitTimeStart();
            LocalDateTime end = detail.getVisitTimeEnd();
            Duration duration = Duration.between(start, end);
            // toDays truncates toward zero: a span of 47 hours gives 1, and an end before the
            // start gives a negative count.
            Integer days = (int) duration.toDays();
            detail.setVisitTime(days);
        }
        // Copied after setVisitTime so the VO carries the computed day count.
        ApplyRecordVO detailVo = BeanUtil.copyProperties(detail, ApplyRecordVO.class);
        if (detail.getRespondentId() != null) {
            // The numeric respondent id is turned into a String because the client method takes a
            // String id.
            RespondentVO respondentVO = getRespondentById(String.valueOf(detail.getRespondentId()));
            detailVo.setRespondentNo(respondentVO.getRespondentNo());
            detailVo.setRespondentName(respondentVO.getRespondentName());
            detailVo.setRespondentPhone(respondentVO.getRespondentPhone());
        }
        return R.data(detailVo);
    }


    /**
     * 来访申请详情
     *
     * @param applyRecord 来访记录
     * @return 来访详情
     */
    @ApiLog("来访申请详情")
    @GetMapping("/detailWithArea")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "来访申请详情", notes = "")
    public R<ApplyRecordVO> detailWithArea(ApplyRecord applyRecord) {
        //获取参观时间
        ApplyRecord detail = applyRecordService.getOne(Condition.getQueryWrapper(applyRecord));
        if (detail == null) {
            return R.fail("指定预约记录不存在");
        }
        if (detail.getVisitTimeStart() != null && detail.getVisitTimeEnd() != null) {
            LocalDateTime start = detail.getVisitTimeStart();
            LocalDateTime end = detail.getVisitTimeEnd();
            Duration duration = Duration.between(start, end);
            Integer days = (int) duration.toDays();
            detail.setVisitTime(days);
        }
        ApplyRecordVO detailVo = BeanUtil.copyProperties(detail, ApplyRecordVO.class);

        //获取流程节点数据
        List<ApplyRecordAreaVO> flowList = applyFlowService.getFlowListByRecordId(applyRecord.getId());
        flowList.addAll(applyRecordAreaService.getAreaFlowList(applyRecord.getId()));
        detailVo.setFlowList(flowList);

        //获取参观人员信息(主客人员信息和随同人员)
        VisitorInfoVO visitor = visitorInfoService.getVisitorDict(null, detail.getVisitorId()).get(0);
        List<VisitorInfoVO> entourageList = entourageService.getListByRecordId(applyRecord.getId());
        List<VisitorInfoVO> visitorsData = new ArrayList<>();
        visitorsData.add(visitor);
        visitorsData.addAll(entourageList);
        detailVo.setVisitorsData(visitorsData);
        if (detail.getRespondentId() != null) {
            RespondentVO respondentVO = getRespondentById(String.valueOf(detail.getRespondentId()));
            detailVo.setRespondentNo(respondentVO.getRespondentNo());
            detailVo.setRespondentName(respondentVO.getRespondentName());
            detailVo.setRespondentPhone(respondentVO.getRespondentPhone());
        }
        return R.data(detailVo);
    }

    /**
     * Returns a VO whose fields stay null when the remote call is not successful, so callers set
     * null respondent fields instead of failing.
     */
    private RespondentVO getRespondentById(String id) {

        RespondentVO respondentVO = new RespondentVO();
        R<TeacherStudentDTO> res = teacherStudentClient.getTeacherStudentById(id);
        if (res.isSuccess()) {
            TeacherStudentDTO teacherStudentDTO = res.getData();
            respondentVO.setRespondentNo(teacherStudentDTO.getNo());
            respondentVO.setRespondentName(teacherStudentDTO.getName());
            respondentVO.setRespondentPhone(teacherStudentDTO.getPhone());
        }
        return respondentVO;
    }

    /**
     * 分页
     *
     * @param applyRecord 查询条件
     * @param query       分页请求
     * @return 申请记录分页数据
     */
    @ApiLog("来访申请记录分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入applyRecord")
    public R<IPage<ApplyRecordVO>> list(ApplyRecordVO applyRecord, Query query) {
        // Same query as page below; both hand the Query-derived page and the VO filter to
        // selectApplyRecordList.
        IPage<ApplyRecordVO> pages = applyRecordService.selectApplyRecordList(Condition.getPage(query), applyRecord);
        return R.data(pages);
    }


	/**
	 * 分页
	 *
	 * @param applyRecord 查询条件
	 * @param query       分页请求
	 * @return 申请记录分页数据
	 */
	@ApiLog("来访申请记录分页")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入applyRecord")
	public R<IPage<ApplyRecordVO>> page(ApplyRecordVO applyRecord, Query query) {
		IPage<ApplyRecordVO> pages = applyRecordService.selectApplyRecordList(Condition.getPage(query), applyRecord);
		return R.data(pages);
	}

    /**
     * 新增
     *
     * @param applyRecord 来访记录
     * @return 是否保存成功
     */
    @ApiLog("新增 来访申请记录")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入applyRecord")
    public R save(@Valid @RequestBody ApplyRecord applyRecord) {
        return R.status(applyRecordService.save(applyRecord));
    }

    /**
     * 修改
     *
     * @param applyRecord 来访记录
     * @return 是否修改成功
     */
    @ApiLog("修改 来访申请记录")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入applyRecord")
    public R update(@Valid @RequestBody ApplyRecord applyRecord) {
        return R.status(applyRecordService.updateById(applyRecord));
    }


    /**
     * 新增或修改
     *
     * @param vo 来访记录
     * @return 是否修改成功
     */
    @ApiLog("新增或修改 来访申请记录")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入applyRecord")
    public R submit(@Valid @RequestBody ApplyRecordVO vo) {
        // The application is stored as the "other" apply type in examine status. The area update
        // below reads vo.getId(), so for a new record it depends on the service setting the id on
        // vo.
        applyRecordService.saveOrUpdateApply(vo, CommonConstant.APPLY_TYPE_OTHER, CommonConstant.VISIT_STATUS_EXAMINE);

        ApplyRecordArea applyRecordArea = new ApplyRecordArea();
        applyRecordArea.setRecordId(vo.getId());
        // Every area row of the record is set to agreed. The response status reflects only this
        // area update, not the save above.
        applyRecordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_AGREE);
        return R.status(applyRecordAreaService.updateAllAreaByRecordId(applyRecordArea));
    }

	/**
	 * 删除
	 *
	 * @param ids 主键集合
	 * @return 删除结果
	 */
	@ApiLog("删除 来访申请记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7] before the batch delete.
		return R.status(applyRecordService.removeByIds(Func.toLongList(ids)));
	}


    /**
     * 区域审核
     *
     * @param relationId 区域审核记录id
     * @param optBol     是否通过
     * @param remark     备注
     * @return 返回信息
     */
    @ApiLog("区域审核")
    @GetMapping("/examine")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "区域审核", notes = "")
    public R examine(Long relationId, Boolean optBol, String remark) {
        ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
        applyFlowDTO.setRelationId(relationId);
        applyFlowDTO.setOptBol(optBol);
        applyFlowDTO.setRemark(remark);

        // Both null and 0 are rejected; the Long is unboxed for the comparison with 0.
        if (relationId == null || relationId == 0) {
            return R.fail("未获取到需要审核的预约记录！");
        }
        ApplyRecordArea area = applyRecordAreaService.getById(relationId);
        if (area == null) {
            return R.fail("未获取到需要审核的预约记录！");
        }

        // The record is found through the area row's recordId, so a stale area whose record is
        // gone fails here.
        ApplyRecord record = applyRecordService.getById(area.getRecordId());
        if (record != null) {
            // examine receives both the DTO and the loaded area row, so the service does not
            // reload it.
            applyFlowService.examine(applyFlowDTO, area);

            // 审核后调用第三方授权
            Boolean res = applyFlowService.issueAuthorization(record.getId());
            if (!res) {
                return R.fail("第三方门禁授权失败！");
            }
            return R.data(true);
        } else {
            return R.fail("未获取到需要审核的预约记录！");
        }
    }

    /**
     * 大门审核
     *
     * @param applyId 预约记录id
     * @param optBol  是否通过
     * @param remark  备注
     * @return 成功信息
     */
    @ApiLog("大门审核")
    @GetMapping("/gateExamine")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "大门审核", notes = "")
    public R gateExamine(Long applyId, Boolean optBol, String remark) {

        ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
        applyFlowDTO.setApplyId(applyId);
        applyFlowDTO.setOptBol(optBol);
        applyFlowDTO.setRemark(remark);
        // Marks this as a manual gate review rather than an automatic one.
        applyFlowDTO.setIsAutoExamineGate(false);

        if (applyFlowDTO.getApplyId() == null || applyFlowDTO.getApplyId() == 0) {
            return R.fail("未获取到需要审核的预约记录！");
        }
        // The flow service's R is returned as is, so its success or failure message reaches the
        // client unchanged.
        return applyFlowService.gateExamine(applyFlowDTO);
    }

    /**
     * 获取指定预约记录区域审核详情
     *
     * @param recordId 预约记录id
     * @return 成功信息
     */
    @ApiLog("获取指定预约记录区域审核详情")
    @GetMapping("/getAreaFlowList")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取指定预约记录区域审核详情", notes = "")
    public R<ApplyRecordVO> getAreaFlowList(String recordId) {
        ApplyRecordVO detailVo = new ApplyRecordVO();
        if (StringUtils.isNotBlank(recordId)) {
            // Long.valueOf throws NumberFormatException for a non-numeric id; a blank id returns a
            // VO with no flow list.
            detailVo.setFlowList(applyRecordAreaService.getAreaFlowList(Long.valueOf(recordId)));
        }

        return R.data(detailVo);
    }


    /**
     * 预约授权，调用第三方门禁授权
     *
     * @param recordId 预约记录id
     * @return 成功信息
     */
    @ApiLog("预约授权")
    @GetMapping("/issueAuthorization")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "预约授权 ", notes = "")
    public R issueAuthorization(Long recordId) {

        // The same null-or-zero guard as the review endpoints, applied before any call to the door
        // access service.
        if(recordId == null || recordId==0){
            return R.fail("指定预约记录不存在！");
        }
        Boolean res = applyFlowService.issueAuthorization(recordId);
        if(res){
            return R.success("第三方门禁授权成功！");
        }else {
            return R.fail("第三方门禁授权失败！");
        }
    }

    public ApplyRecordController(final IVisitorInfoService visitorInfoService,
            final IApplyRecordService applyRecordService, final IApplyFlowService applyFlowService,
            final IApplyRecordAreaService applyRecordAreaService, final IEntourageService entourageService,
            final ITeacherStudentClient teacherStudentClient) {
        this.visitorInfoService = visitorInfoService;
        this.applyRecordService = applyRecordService;
        this.applyFlowService = applyFlowService;
        this.applyRecordAreaService = applyRecordAreaService;
        this.entourageService = entourageService;
        this.teacherStudentClient = teacherStudentClient;
    }
}
