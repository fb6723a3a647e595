/*
 * Stand-in for the BasicEntity of the platform's blade-core-mybatis variant:
 * the served BaseEntity plus the primary key id.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.BaseEntity;

/**
 * 带主键的基础实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasicEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键id（雪花算法）
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

}
