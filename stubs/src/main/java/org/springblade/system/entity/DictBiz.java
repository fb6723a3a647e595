/*
 * Stand-in for the blade-system service's DictBiz entity (a row of blade_dict_biz).
 */
package org.springblade.system.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 业务字典
 */
@Data
public class DictBiz implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long parentId;
	private String code;
	private String dictKey;
	private String dictValue;
	private Integer sort;

}
