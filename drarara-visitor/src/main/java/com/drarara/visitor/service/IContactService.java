/*
 * Declares two paged queries over contacts, one for frequent contacts and one for entourage
 * entries, each filtered by a ContactVO, plus a check for whether a contact already exists.
 */
package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.vo.ContactVO;

public interface IContactService extends IService<Contact> {

	/**
	 * 常用联系分页查询
	 * @param contact
	 * @return
	 */
	IPage<ContactVO> selectContactPage(IPage<ContactVO> page, ContactVO contact);

	/**
	 * 随行分页信息查询
	 * @param contact
	 * @return
	 */
	IPage<ContactVO> selectEntouragePage(IPage<ContactVO> page, ContactVO contact);

	/**
	 * 检查联系人是否已存在
	 */
    boolean checkExists(Contact contactNew);
}
