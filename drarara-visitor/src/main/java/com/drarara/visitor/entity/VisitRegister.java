/*
 * Maps rows of table visitor_visit_register, a snapshot record of one registration. It holds the
 * visitor and their contact, the reason type and detail, area, door and time. It also holds an
 * entry or exit flag, carried goods, vehicle plate, temperature, photo, data source and the person
 * visited. visitorId is serialized to JSON as a string so large Long ids stay exact in JavaScript
 * clients. registerTime uses the same pattern for request binding through DateTimeFormat and for
 * JSON through JsonFormat. A time of 14:05:09 therefore travels as date digits followed by
 * 14:05:09, with no zone or fraction, since LocalDateTime carries no zone.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * VisitRegister实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_visit_register")
@ApiModel(value = "VisitRegister对象", description = "来访登记表(快照表)")
public class VisitRegister extends TenantBasicEntity {

	/**
	 * A constant version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 访客Id
	*/
	@ApiModelProperty(value = "访客Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long visitorId;
	/**
	* 访客联系方式
	*/
		@ApiModelProperty(value = "访客联系方式")
		private String visitorPhone;
	/**
	* 来访事由类型
	*/
		@ApiModelProperty(value = "来访事由类型")
		private String visitReasonType;
	/**
	* 来访事由详情
	*/
		@ApiModelProperty(value = "来访事由详情")
		private String visitReasonDetail;
	/**
	* 访问区域
	*/
		@ApiModelProperty(value = "访问区域")
		private String visitArea;
	/**
	* 登记门禁
	*/
		@ApiModelProperty(value = "登记门禁")
		private String registerDoor;
	/**
	* 登记时间
	*/
		@ApiModelProperty(value = "登记时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime registerTime;
	/**
	* 进出标记 (1:进, 0:出)
	*/
		@ApiModelProperty(value = "进出标记 (1:进, 0:出)")
		private String registerType;
	/**
	* 携带物品
	*/
		@ApiModelProperty(value = "携带物品")
		private String carryGoods;
	/**
	* 车辆号牌
	*/
		@ApiModelProperty(value = "车辆号牌")
		private String vehiclePlate;
	/**
	* 当前体温
	*/
		@ApiModelProperty(value = "当前体温")
		private String temperature;
	/**
	* 登记照片
	*/
		@ApiModelProperty(value = "登记照片")
		private String registerPhoto;
	/**
	* 数据来源
	*/
		@ApiModelProperty(value = "数据来源")
		private String dataSources;
	/**
	* 受访人学工号
	*/
		@ApiModelProperty(value = "受访人学工号")
		private Long respondentNo;
	/**
	* 受访人姓名
	*/
		@ApiModelProperty(value = "受访人姓名")
		private String respondentName;
	/**
	* 受访人联系方式
	*/
		@ApiModelProperty(value = "受访人联系方式")
		private String respondentPhone;


}
