package com.drarara.visitor.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description InoutRegisterDTO
 */
@Data
@ApiModel(value = "InoutRegisterDTO对象", description = "进出登记 数据传输对象")
public class InoutRegisterDTO implements Serializable {

	//设备id
	private String outid;
	//名称
	private String name;
	//设备名称
	private String termname;
	//0进 表示 1出 表示-1
	private int ioflag;
	//时间
	private String opertime;
	//头像
	private String photourl;
	//温度
	private String temperature;
}
