/*
 * Serves the app-side read endpoint that returns the field configuration of one form type. The
 * request's formType is checked first, and only a non-blank value reaches the service; the result
 * or an error message is wrapped in the framework's R response envelope.
 */
package com.drarara.visitor.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.service.IFormConfigService;
import com.drarara.visitor.vo.FormConfigVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 访客表单配置列表
 **/
@RestController
@RequestMapping("/v1/api/visitor/formConfig")
@Api(value = "访客表单配置", tags = "app 访客表单配置表接口")
@AllArgsConstructor
public class ApiFormConfigController extends BladeController {

    /**
     * Set through the Lombok-generated all-args constructor, which is how Spring injects the
     * service here.
     */
    private IFormConfigService formConfigService;

    /**
     * 获取指定表单配置列表
     */
    @ApiLog("获取指定表单字段配置列表")
    @GetMapping("/getConfigListByType")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取指定表单字段配置列表", notes = "")
    public R<List<FormConfigVO>> getConfigListByType(
            String formType
    ){
        // isNotBlank rejects null, empty and whitespace-only values, so a request such as
        // formType="  " gets the failure response and never reaches the service.
        if(StringUtils.isNotBlank(formType)){
            List<FormConfigVO> list = formConfigService.getConfigListByType(formType);
            return R.data(list);
        }else {
            // The missing type is reported as an R.fail body rather than as a thrown exception.
            return R.fail("未指定表单类型！");
        }
    }
}
