package com.drarara.visitor.feign;

import com.drarara.visitor.dto.InoutRegisterDTO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 登记 Feign接口类
 */
@FeignClient(
		value = "drarara-visitor"
)
public interface IVisitRegisterClient {
	String API_PREFIX = "/client";
	/**
	 * Feign posts here on the drarara-visitor service, so that service must expose exactly
	 * /client/inout-register.
	 */
	String API_REGISTER = API_PREFIX + "/inout-register" ;

	/**
	 * 进出校登记
	 */
	@PostMapping(API_REGISTER)
	R inoutRegister(@RequestBody InoutRegisterDTO inoutRegisterDTO);
}
