/*
 * Stand-in for the thirdpart service's Feign client of the face platform (a plain interface;
 * AiFaceClientStub records the calls instead of talking to a device server).
 */
package com.drarara.thirdpart.feign;

import org.springblade.core.tool.api.R;

/**
 * 人脸平台接口
 */
public interface IAiFaceClient {

	/**
	 * 下发访客人脸
	 */
	@SuppressWarnings("rawtypes")
	R addVisitor(String photo, String name, String certificateNumber, String startTime, String endTime, String phone,
				 String company, String respondentName, String respondentNo, String remark, String places);

}
