package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.vo.ContactVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 联系人信息表 Mapper 接口
 */
public interface ContactMapper extends BaseMapper<Contact> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param contact
	 * @return
	 */
	List<ContactVO> selectContactPage(IPage page, @Param("query") ContactVO contact);

	/**
	 * 被申请人跟访客的联系人
	 * @param page
	 * @param contact
	 * @return
	 */
	List<ContactVO> selectRespondentContactPage(IPage page, @Param("query") ContactVO contact);

	/**
	 * 申请人来访人之间的联系人
	 * @param page
	 * @param contact
	 * @return
	 */
	List<ContactVO> selectVisitorContactPage(IPage page, @Param("query") ContactVO contact);

	/**
	 * 分页查询随行人员
	 * @param page
	 * @param contact
	 * @return
	 */
	List<ContactVO> selectEntouragePage(IPage<ContactVO> page, @Param("query") ContactVO contact);

}
