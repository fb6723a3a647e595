/*
 * Extends the blacklist entity with the visitor's name, phone and certificate number, plus a
 * search keyword, so one object carries a blacklist record and the visitor it names to and from
 * the API.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.BlackList;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BlackListVO对象", description = "访客黑名单")
public class BlackListVO extends BlackList {
/**
 * A fixed version id keeps Java serialization from depending on a computed one.
 */
private static final long serialVersionUID = 1L;

	/**
	 * 访客姓名
	 */
	@ApiModelProperty(value = "访客姓名")
	private String visitorName;
	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	private String visitorPhone;

	/**
	 * 证件号码
	 */
	@ApiModelProperty(value = "证件号码")
	private String certificateNumber;

	/**
	 * One free-text value for quick searches, separate from the name, phone and certificate
	 * fields.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
