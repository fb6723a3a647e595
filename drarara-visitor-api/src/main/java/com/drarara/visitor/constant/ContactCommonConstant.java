package com.drarara.visitor.constant;

/**
 * 预约联系人常量
 */
public interface ContactCommonConstant {

	/**
	 * 主（从）表类型 1、访客 2、受访人
	 */
	Integer MASTER_TYPE_VISITOR = 1 ;
	Integer MASTER_TYPE_RESPONDENT = 2 ;

	/**
	 * 关联类型 1、受访人 2、同行人
	 */
	Integer RELATION_TYPE_VISIT = 1 ;
	/**
	 * Relation type reuses 1 and 2 with a meaning unrelated to master type.
	 */
	Integer RELATION_TYPE_ENTOURAGE = 2 ;
}
