/*
 * Extends the Contact entity with the contact person's name, phone, certificate type and number,
 * and photo. @EqualsAndHashCode(callSuper = true) makes equality and hash code include the
 * inherited Contact fields as well as these.
 */
package com.drarara.visitor.dto;

import com.drarara.visitor.entity.Contact;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* ContactDTO对象
* 联系人表
*/
@Data
@EqualsAndHashCode(callSuper = true)
public class ContactDTO extends Contact {

    /**
     * Fixed serialization version id for this subclass.
     */
    private static final long serialVersionUID = 1L;

    // 关系人姓名
    @ApiModelProperty(value = "关系人姓名")
    private String contactName;

    // 联系方式
    @ApiModelProperty(value = "联系方式")
    private String contactPhone;

    // 联系人照片证件类型
    @ApiModelProperty(value = "联系人照片证件类型")
    private Integer contactCertificateType;

    // 联系人照片证件号码
    @ApiModelProperty(value = "联系人照片证件号码")
    private String contactCertificateNumber;

    // 联系人照片
    @ApiModelProperty(value = "联系人照片")
    private String contactAvatar;

}
