/*
 * Stand-in for the blade-system service's Feign client of the business dictionary
 * (a plain interface; DictBizClientStub answers from this database).
 */
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DictBiz;

import java.util.List;

/**
 * 业务字典接口
 */
public interface IDictBizClient {

	/**
	 * 某字典的全部行（按 sort 排序）
	 */
	R<List<DictBiz>> getList(String code);

}
