/*
 * Registers the stand-ins for the platform's other services (system, user, basedata, face platform,
 * file server) from the stubs jar; listed in META-INF/spring.factories.
 */
package org.springblade.stubs;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 桩自动配置
 */
@Configuration
@ComponentScan({
	"org.springblade.system.feign",
	"org.springblade.system.user.feign",
	"com.drarara.basedata.feign",
	"com.drarara.thirdpart.feign",
	"org.springblade.resource.endpoint"
})
public class StubAutoConfiguration {
}
