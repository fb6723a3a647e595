/*
 * Holds the shared codes of the visit process: application types, visit status steps, fixed
 * approval remarks, examine results, switch values and yes/no and blacklist flags. Interface
 * fields are implicitly public static final, so other code reads them directly.
 */
package com.drarara.visitor.constant;

/**
 * 公共常量
 */
public interface CommonConstant {

	/**
	 * 邀请类型 1、自申请 2、邀请式 3、其他
	 */
	Integer APPLY_TYPE_APPLY = 1 ;
	Integer APPLY_TYPE_INVITATE = 2 ;
	Integer APPLY_TYPE_OTHER = 3 ;

	/**
	 * 访问状态 10、已申请 20、受访方已确认 25、门岗已提交 30、门岗已审核 40、已发放 99、已失败
	 */
	Integer VISIT_STATUS_APPLY = 10 ;
	Integer VISIT_STATUS_CONFIRM = 20 ;
	/**
	 * 25 lies between 20 and 30, so ordering statuses by number places gate submission after
	 * confirmation and before examination.
	 */
	Integer VISIT_STATUS_GATE = 25 ;
	Integer VISIT_STATUS_EXAMINE = 30 ;
	Integer VISIT_STATUS_GRANT = 40 ;
	Integer VISIT_STATUS_FAIL = 99 ;

	/**
	 * 审核意见
	 */
	String APPROVAL_OPINIONS_AGREE = "同意来访" ;
	String APPROVAL_OPINIONS_AUTOCONFIRM = "无受访对象，系统自动确认" ;
	String APPROVAL_OPINIONS_AUTOEXAMINE_G = "校门审核未开启，系统自动审核" ;
	String APPROVAL_OPINIONS_AUTOEXAMINE_R = "区域审核未开启，系统自动审核" ;
	String APPROVAL_OPINIONS_REFUSE = "拒绝来访" ;

	/**
	 * 审核状态 1、同意 2、拒绝
	 */
	Integer AREA_EXAMINE_AGREE = 1 ;
	Integer AREA_EXAMINE_REFUSE = 2 ;

	/**
	 * 校门审核开关
	 */
	String GATE_EXAMINE_SWITCH = "GATE_EXAMINE_SWITCH" ;
	/**
	 * These flags are strings, so compare them with equals, not ==.
	 */
	String EXAMINE_SWITCH_ON = "1" ;
	String EXAMINE_SWITCH_OFF = "0" ;

	/**
	 * 校门字典编码
	 */
	String DIC_CAMPUS_GATE = "campus_gate" ;

	/**
	 * 类型：1、区域 2、校门
	 */
	Integer AREA_TYPE_AREA = 1 ;
	Integer AREA_TYPE_GATE = 2 ;

	/**
	 * 是、否
	 */
	String IS_YES = "1" ;
	String IS_NO = "0" ;

	/**
	 * 黑名单类型 1、永久 2、临时
	 */
	String BLACK_VISITOR_TYPE_FOREVER = "1" ;
	String BLACK_VISITOR_TYPE_TEMP = "2" ;
}
