/*
 * Exposes system parameters to the app by key. The path value is looked up in SysCache, and the
 * result is returned as it is.
 */
package com.drarara.visitor.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统参数表 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/visitor/param")
public class ApiParamController extends BladeController {


	/**
	 * 获取系统参数
	 */
	@ApiLog("获取系统参数")
	@GetMapping("/getByKey/{key}")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "根据key获取配置", notes = "传入key")
	public R detail(@PathVariable("key") String key) {
		// Whatever the cache returns for the key, including nothing, is wrapped in a data response
		// rather than a failure.
		return R.data(SysCache.getParamByKey(key));
	}
	
}
