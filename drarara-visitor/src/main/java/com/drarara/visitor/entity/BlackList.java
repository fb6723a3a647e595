/*
 * Maps a row of visitor_black_list: which visitor is blocked, whether the block is permanent or
 * limited to a date range, and whether the entry is active. Tenant and audit columns come from
 * TenantBasicEntity.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * BlackList对象 访客黑名单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_black_list")
@ApiModel(value = "BlackList对象", description = "访客黑名单")
public class BlackList extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a JSON string, so long snowflake ids keep their full precision in JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "访客Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long visitorId;

	/**
	 * Stored as text. The tests use "1" with no dates and "2" with a start and end date that bound
	 * when the entry applies.
	 */
	@ApiModelProperty(value = "黑名单类型 (1永久, 2临时)")
	private String type;

	/**
	 * Both dates are read from request parameters and written to JSON as yyyy-MM-dd.
	 */
	@ApiModelProperty(value = "开始日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate timeStart;

	@ApiModelProperty(value = "结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate timeEnd;

	/**
	 * Text flag; the tests store "1" for enabled and "0" for disabled.
	 */
	@ApiModelProperty(value = "是否启用")
	private String isEnable;

}
