/*
 * Starts the visitor service as a Spring Cloud application, with Feign clients scanned under
 * com.drarara and MyBatis mappers under the visitor mapper package, and registers a token-checking
 * registry.
 */
package com.drarara.visitor;

import org.mybatis.spring.annotation.MapperScan;
import org.springblade.core.launch.BladeApplication;
import org.springblade.core.secure.registry.SecureRegistry;
import org.springframework.cloud.client.SpringCloudApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * 访客服务启动类
 */
@SpringCloudApplication
@EnableFeignClients("com.drarara")
@MapperScan("com.drarara.visitor.mapper")
public class VisitorApplication {

	public static void main(String[] args) {
		// The first argument is the service name that BladeApplication starts the application
		// under.
		BladeApplication.run("drarara-visitor", VisitorApplication.class, args);
	}

	/**
	 * 开启令牌校验，blade.secure.skip-url 中的接口除外
	 */
	@Bean
	public SecureRegistry secureRegistry() {
		SecureRegistry secureRegistry = new SecureRegistry();
		secureRegistry.setEnabled(true);
		return secureRegistry;
	}

}
