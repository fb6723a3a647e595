/*
 * Feign client that uploads a single file to the blade-resource service as multipart form data and
 * returns the stored file's details wrapped in R. The nested configuration class supplies the
 * encoder that these multipart requests need.
 */
package com.drarara.visitor.feign;

import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * contextId gives this client its own bean name, apart from any other Feign client aimed at
 * blade-resource.
 */
@FeignClient(value = "blade-resource", configuration = OssEndpoint.MultipartSupportConfig.class,contextId = "ossEndpoint")
public interface OssEndpoint {

	/**
	 * 上传一个文件
	 * @param file
	 * @return
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			// SpringFormEncoder writes MultipartFile arguments as form parts, which Feign's
			// default encoder does not do.
			return new SpringFormEncoder();
		}

	}
}
