/*
 * Handles saved contacts: paged contact searches, a paged companion search, and a check for an
 * exact duplicate contact. Both searches turn the query key into a LIKE pattern first. The contact
 * search then picks one of two mapper queries from the contact's master and relation types.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.visitor.constant.ContactCommonConstant;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.mapper.ContactMapper;
import com.drarara.visitor.service.IContactService;
import com.drarara.visitor.vo.ContactVO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 常用联系人服务实现类
 * </p>
 *
 */
@Service
public class ContactServiceImpl extends ServiceImpl<ContactMapper, Contact> implements IContactService {

    @Override
    public IPage<ContactVO> selectContactPage(IPage<ContactVO> page, ContactVO contact) {
		List<ContactVO> voList;
		// Wraps the key in % for a SQL LIKE match, changing the caller's object.
		if(StrUtil.isNotBlank(contact.getQueryKey())){
			contact.setQueryKey(StrUtil.format("%{}%",contact.getQueryKey()));
		}
		// The respondent query is used only when masterType is visitor and relationType is visit.
		// Any other pair, including a null in either field, takes the visitor query.
		if(ContactCommonConstant.MASTER_TYPE_VISITOR.equals(contact.getMasterType())
				&& ContactCommonConstant.RELATION_TYPE_VISIT.equals(contact.getRelationType())){
			voList = baseMapper.selectRespondentContactPage(page, contact);
		}else{
			voList = baseMapper.selectVisitorContactPage(page, contact);
		}
        return page.setRecords(voList);
    }

	@Override
	public IPage<ContactVO> selectEntouragePage(IPage<ContactVO> page, ContactVO contact) {
		if(StrUtil.isNotBlank(contact.getQueryKey())){
			contact.setQueryKey(StrUtil.format("%{}%",contact.getQueryKey()));
		}
		List<ContactVO> voList = baseMapper.selectEntouragePage(page, contact);
		return page.setRecords(voList);
	}

	/**
	 * 检查是否存在常用联系人
	 * @param contact
	 * @return
	 */
	@Override
	public boolean checkExists(Contact contact) {
		// A duplicate means all four fields match: master, contact, masterType and relationType.
		// The same pair with another relation type counts as new.
		int resCnt = baseMapper.selectCount(Wrappers.<Contact>lambdaQuery()
				.eq(Contact::getMaster, contact.getMaster())
				.eq(Contact::getContact, contact.getContact())
				.eq(Contact::getMasterType, contact.getMasterType())
				.eq(Contact::getRelationType, contact.getRelationType()));
		return resCnt > 0;
	}
}
