/*
 * Turns an entry or exit event into a saved visit-register row. It finds the visitor by ID number
 * and copies the visitor's id and phone. It then maps the direction flag, parses the event time,
 * and adds the temperature and photo. It answers with a failure if no visitor matches.
 */
package com.drarara.visitor.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.visitor.constant.VisitorCommonConstant;
import com.drarara.visitor.dto.InoutRegisterDTO;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IVisitRegisterService;
import com.drarara.visitor.service.IVisitorInfoService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class VisitRegisterClient implements IVisitRegisterClient {
	private IVisitorInfoService visitorInfoService;
	private IVisitRegisterService visitRegisterService;

	@Override
	@PostMapping("/client/inout-register")
	public R inoutRegister(@RequestBody InoutRegisterDTO dto) {
		VisitRegister register = new VisitRegister();
		// outid is compared with the certificate number, so the caller must send the ID number in
		// it.
		VisitorInfo visitorInfo = visitorInfoService.getOne(Wrappers.<VisitorInfo>lambdaQuery().eq(VisitorInfo::getCertificateNumber, dto.getOutid()));
		if (visitorInfo == null) {
			return R.fail("指定人员不存在");
		}
		register.setVisitorId(visitorInfo.getId());
		register.setVisitorPhone(visitorInfo.getPhone());
		// An ioflag of 0 gives type "1", and any other value gives "2". For example, ioflag 1
		// becomes "2".
		String registerType = 0 == dto.getIoflag() ? "1" : "2";
		register.setRegisterType(registerType);
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// opertime must match this pattern exactly, or parse throws DateTimeParseException, which
		// is not caught here.
		register.setRegisterTime(LocalDateTime.parse(dto.getOpertime(), df));
		register.setTemperature(dto.getTemperature());
		register.setRegisterPhoto(dto.getPhotourl());
		register.setDataSources(VisitorCommonConstant.VISITOR_DATA_SOURCES_FACE);
		// R.status turns the boolean from save into a success or failure response.
		return R.status(visitRegisterService.save(register));
	}
}
