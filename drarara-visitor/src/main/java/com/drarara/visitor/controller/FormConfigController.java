/*
 * Exposes the admin REST endpoints for form-field configuration records. Reads build a
 * MyBatis-Plus query from the request-bound entity, or pass a VO to the service's own page query.
 * Writes take a validated JSON body and call the inherited IService methods. Four further
 * endpoints each pass a FormConfigDTO to a dedicated service method that changes one flag. Every
 * write answers with R.status, which wraps the boolean the service returns.
 */
package com.drarara.visitor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.dto.FormConfigDTO;
import com.drarara.visitor.entity.FormConfig;
import com.drarara.visitor.service.IFormConfigService;
import com.drarara.visitor.vo.FormConfigVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 访客表单配置表(FormConfig)表控制层
 */
@RestController
@AllArgsConstructor
@RequestMapping("/formConfig")
@Api(value = "访客表单配置表", tags = "访客表单配置表接口")
public class FormConfigController extends BladeController {
    /**
     * 服务对象
     */
    private IFormConfigService formConfigService;

    /**
     * 访客表单配置详情
     *
     * @param formConfig formConfig
     * @return com.drarara.visitor.entity.FormConfig
     */
    @ApiLog("访客表单配置详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "访客表单配置详情", notes = "传入formConfig")
    public R<FormConfig> detail(FormConfig formConfig) {
        // With MyBatis-Plus getOne, no match gives null, and R.data then carries an empty payload.
        // If several rows match the supplied fields, the call fails instead of picking one, so
        // callers should send fields that pick out a single record, such as its id.
        FormConfig detail = formConfigService.getOne(Condition.getQueryWrapper(formConfig));
        return R.data(detail);
    }

    /**
     * 访客表单配置分页 列表
     *
     * @param formConfig formConfig
     * @param query      query
     * @return com.drarara.visitor.entity.FormConfig
     */
    @ApiLog("访客表单配置分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入formConfig")
    public R<IPage<FormConfig>> list(FormConfig formConfig, Query query) {
        // Condition.getPage turns the Query's paging parameters into a page object. The result
        // holds raw entities, unlike /page, which returns VOs through the service's custom query.
        IPage<FormConfig> pages = formConfigService.page(Condition.getPage(query), Condition.getQueryWrapper(formConfig));
        return R.data(pages);
    }

    /**
     * 访客表单配置分页
     *
     * @param formConfig formConfig
     * @param query      query
     * @return com.drarara.visitor.vo.FormConfigVO
     */
    @ApiLog("访客表单配置分页")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入formConfig")
    public R<IPage<FormConfigVO>> page(FormConfigVO formConfig, Query query) {
        // Only null is replaced, so a request without formType is handled as type "0" and the
        // service always receives a type. An empty value is passed on as given.
        if(formConfig.getFormType() == null){
            formConfig.setFormType("0");
        }
        IPage<FormConfigVO> pages = formConfigService.selectFormConfigPage(Condition.getPage(query), formConfig);
        return R.data(pages);
    }

    /**
     * 新增 访客表单配置
     *
     * @param formConfig formConfig
     * @return boolean
     */
    @ApiLog("新增 访客表单配置")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入formConfig")
    public R save(@Valid @RequestBody FormConfig formConfig) {
        // @Valid runs bean validation on the body before this call, so invalid input is rejected
        // without reaching save, which inserts a new row.
        return R.status(formConfigService.save(formConfig));
    }

    /**
     * 修改 访客表单配置
     *
     * @param formConfig formConfig
     * @return boolean
     */
    @ApiLog("修改 访客表单配置")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入formConfig")
    public R update(@Valid @RequestBody FormConfig formConfig) {
        // updateById locates the row by the entity's primary key, so the body must carry the id of
        // an existing record.
        return R.status(formConfigService.updateById(formConfig));
    }

    /**
     * 新增或修改 访客表单配置
     *
     * @param formConfig formConfig
     * @return boolean
     */
    @ApiLog("新增或修改 访客表单配置")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入formConfig")
    public R submit(@Valid @RequestBody FormConfig formConfig) {
        // In MyBatis-Plus, saveOrUpdate inserts when the id is absent or matches no row, and
        // updates the existing row otherwise.
        return R.status(formConfigService.saveOrUpdate(formConfig));
    }

    /**
     * 删除 访客表单配置
     *
     * @param ids 主键集合
     * @return boolean
     */
    @ApiLog("删除 访客表单配置")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string. For example, "3,7" becomes the list [3, 7] before all
        // matching rows are removed in one call.
        return R.status(formConfigService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * Each of the four flag endpoints hands the whole validated DTO to its own service method.
     * Which record and value are applied is decided there, and only the resulting boolean comes
     * back here.
     */
    @ApiLog("修改 表单字段 启用状态")
    @PostMapping("/changeEnable")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "修改启用状态", notes = "传入DTO")
    public R changeEnable(@Valid @RequestBody FormConfigDTO dto){
        return R.status(formConfigService.changeEnable(dto));
    }

    /**
     * Toggles the isShow flag through the service's changeShow method.
     */
    @ApiLog("修改 表单字段 显示状态")
    @PostMapping("/changeShow")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "修改显示状态", notes = "传入DTO")
    public R changeShow(@Valid @RequestBody FormConfigDTO dto){
        return R.status(formConfigService.changeShow(dto));
    }

    /**
     * Toggles the isReadonly flag through the service's changeReadonly method.
     */
    @ApiLog("修改 表单字段 只读状态")
    @PostMapping("/changeReadonly")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "修改启用状态", notes = "传入DTO")
    public R changeReadonly(@Valid @RequestBody FormConfigDTO dto){
        return R.status(formConfigService.changeReadonly(dto));
    }

    /**
     * Changes the isNull flag, which the log label describes as the required flag.
     */
    @ApiLog("修改 表单字段 必填状态")
    @PostMapping("/changeNull")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "修改必填状态", notes = "传入DTO")
    public R changeNull(@Valid @RequestBody FormConfigDTO dto){
        return R.status(formConfigService.changeNull(dto));
    }

}
