package com.drarara.visitor.constant;

/**
 * 来访人员常量
 */
public interface VisitorCommonConstant {

    /**
     * 人员类型 1、家属 2、其他 3、临时
     */
    String PERSONNEL_TYPE_FAMILY = "1" ;
    String PERSONNEL_TYPE_OTHER = "2" ;
    String PERSONNEL_TYPE_TEMP = "3" ;

    /**
     * 证件类型 1、身份证
     */
    String CERTIFICATE_TYPE_IDCARD = "1" ;

    /**
     * 数据来源 0、注册 1、二维码 2、刷脸
     */
    String VISITOR_DATA_SOURCES_REGISTER = "0" ;
    /**
     * Data source codes start at 0, while personnel type codes start at 1.
     */
    String VISITOR_DATA_SOURCES_CODE = "1" ;
    String VISITOR_DATA_SOURCES_FACE = "2" ;
}
