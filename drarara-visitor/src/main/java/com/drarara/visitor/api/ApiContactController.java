/*
 * Serves the app endpoints through which the signed-in user manages their own contacts: hosts they
 * visit and people who accompany them. Reads, deletes and host updates are scoped to the current
 * user by setting or filtering the contact's master to the user id from SecureUtil. A host contact
 * is checked against the teacher-student service over Feign before it is stored. A companion
 * contact is first written as a VisitorInfo record through saveOrUpdateVisitor and then linked by
 * that record's id. Any other update edits the linked VisitorInfo row instead of the Contact row.
 */
package com.drarara.visitor.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.feign.ITeacherStudentClient;
import com.drarara.visitor.constant.ContactCommonConstant;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IContactService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.ContactVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 联系人关系表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/visitor/contact")
@Api(value = "联系人关系表", tags = "app 联系人关系表接口")
public class ApiContactController extends BladeController {

	private IContactService contactService;

	private IVisitorInfoService visitorInfoService;

	/**
	 * Feign client that save and update call to confirm that a host id exists before linking it.
	 */
	private ITeacherStudentClient teacherStudentClient;

	/**
	 * 分页
	 */
	 @ApiLog("联系人列表分页")
	@GetMapping("/page")
	 @ApiOperationSupport(order = 3)
    @ApiOperation(value = "联系人列表分页", notes = "传入contact")
	public R<IPage<ContactVO>> page(ContactVO contact, Query query) {
		// Replaces any master sent by the client, so the page query runs for the current user
		// rather than for an owner the client chose.
		contact.setMaster(SecureUtil.getUserId());
		IPage<ContactVO> pages = contactService.selectContactPage(Condition.getPage(query), contact);
		return R.data(pages);
	}

	@ApiLog("获取当前用户随行人员 列表分页")
	@GetMapping("/entouragePage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取当前用户随行人员 列表分页", notes = "传入contact")
	public R<IPage<ContactVO>> entouragePage(ContactVO contact, Query query) {
		// Applies the same owner override as page before the entourage query runs.
		contact.setMaster(SecureUtil.getUserId());
		IPage<ContactVO> pages = contactService.selectEntouragePage(Condition.getPage(query), contact);
		return R.data(pages);
	}

	/**
	 * Copies the contact's person fields into a new VisitorInfo and persists it. A null or zero
	 * visitorId leaves the id unset, so a row is inserted; any other id makes saveOrUpdate work on
	 * that id. Returns the entity so callers can read the id assigned on insert.
	 */
	private VisitorInfo saveOrUpdateVisitor(ContactVO vo){
		VisitorInfo visitorInfo = new VisitorInfo();
		Long visitorId = vo.getVisitorId();
		if (visitorId!=null && visitorId!=0){
			visitorInfo.setId(visitorId);
		}
		visitorInfo.setName(vo.getContactName());
		visitorInfo.setPhone(vo.getContactPhone());
		visitorInfo.setCertificateType(vo.getContactCertificateType());
		visitorInfo.setCertificateNumber(vo.getContactCertificateNumber());
		visitorInfo.setAvatar(vo.getContactAvatar());
		visitorInfoService.saveOrUpdate(visitorInfo);
		return visitorInfo;
	}

	/**
	 * 新增
	 */
	@ApiLog("新增联系人")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增联系人", notes = "传入contact")
	public R save(@Valid ContactVO vo) {
		// The permission check runs before anything is written and uses the same visitorId that
		// saveOrUpdateVisitor later writes to.
		if (!visitorInfoService.canModify(vo.getVisitorId())) {
			return R.fail("无权修改该访客信息");
		}
		Long contactId = null;
		Contact contact = new Contact();
		contact.setMasterType(vo.getMasterType());
		contact.setRelationType(vo.getRelationType());
		// Both creator and master are the current user, so later queries filtered by master find
		// this row.
		contact.setCreateUser(SecureUtil.getUser().getUserId());
		contact.setCreateTime(DateUtil.now());
		contact.setMaster(SecureUtil.getUserId());

		//访客联系人逻辑校验
		if (ContactCommonConstant.MASTER_TYPE_VISITOR.equals(contact.getMasterType())){
			// For a host contact, the id in vo.getContact() must exist in the teacher-student
			// service, and checkExists must not report the same master and host pair. Either
			// failure returns before anything is saved.
			if (ContactCommonConstant.RELATION_TYPE_VISIT.equals(vo.getRelationType())){
				contactId = vo.getContact();
				R<TeacherStudentDTO> result =  teacherStudentClient.getTeacherStudentById(String.valueOf(contactId));
				// A failed remote call and a host reported as missing give the same error. Because
				// of the short-circuit, getData is read only after the call succeeded.
				if (!result.isSuccess() || !result.getData().getIsExist()){
					return R.fail("受访人不存在，请确认受访信息！");
				}
				contact.setContact(contactId);
				if (contactService.checkExists(contact)){
					return R.fail("受访人已存在，不可重复添加");
				}
			}else if(ContactCommonConstant.RELATION_TYPE_ENTOURAGE.equals(vo.getRelationType())){
				// For a companion, the person is stored as a VisitorInfo first, and the contact
				// then points at its id.
				VisitorInfo info = saveOrUpdateVisitor(vo);
				contact.setContact(info.getId());
			}
			// Both visitor branches reach this line. R.status turns the boolean from save into a
			// success or failure response.
			return R.status(contactService.save(contact));
		//对于被访人向联系人新增随行人员
		}else if (ContactCommonConstant.MASTER_TYPE_RESPONDENT.equals(contact.getMasterType())){
			// For a respondent master, no relation type check is made and the companion path is
			// taken directly.
			VisitorInfo info = saveOrUpdateVisitor(vo);
			contact.setContact(info.getId());
			return R.status(contactService.save(contact));
		}else {
			// A master type other than visitor or respondent is rejected before any VisitorInfo or
			// Contact write.
			return R.fail("关系人身份类型不正确");
		}
	}

	/**
	 * 修改
	 */
	@ApiLog("修改联系人")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改联系人", notes = "传入contact")
	public R update(@Valid ContactVO contact) {
		// Only a visitor-owned host contact updates the Contact row itself. The host is validated
		// again remotely, and the row id must belong to the current user before the update runs.
		if (ContactCommonConstant.MASTER_TYPE_VISITOR.equals(contact.getMasterType()) && ContactCommonConstant.RELATION_TYPE_VISIT.equals(contact.getRelationType())){
			Long contactId = contact.getContact();
			R<TeacherStudentDTO> result =  teacherStudentClient.getTeacherStudentById(String.valueOf(contactId));
			if (!result.isSuccess() || !result.getData().getIsExist()){
				return R.fail("受访人不存在，请确认受访信息！");
			}
			if (contactService.count(Wrappers.<Contact>lambdaQuery().eq(Contact::getId, contact.getId()).eq(Contact::getMaster, SecureUtil.getUserId())) == 0) {
				return R.fail("联系人不存在");
			}
			contact.setContact(contactId);
			// Forces the owner to the current user, so updateById cannot move the row to another
			// master.
			contact.setMaster(SecureUtil.getUserId());
			return R.status(contactService.updateById(contact));
		}else{
			// In every other case, contact.getContact() is treated as a VisitorInfo id and that
			// person's details are rewritten, leaving the Contact row unchanged. A missing record
			// and a failed canModify check both return the same refusal.
			VisitorInfo info = visitorInfoService.getById(contact.getContact());
			if (info == null || !visitorInfoService.canModify(info.getId())) {
				return R.fail("无权修改该访客信息");
			}
			info.setName(contact.getContactName());
			info.setPhone(contact.getContactPhone());
			info.setCertificateType(contact.getContactCertificateType());
			info.setCertificateNumber(contact.getContactCertificateNumber());
			info.setAvatar(contact.getContactAvatar());

			return R.status(visitorInfoService.updateById(info));
		}

	}

	/**
	 * 删除
	 */
	 @ApiLog("删除联系人")
	@PostMapping("/remove")
	 @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除联系人", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list; for example "3,7" becomes [3, 7]. The master condition
		// means ids owned by other users match nothing. R.status reports whether at least one row
		// was deleted.
		return R.status(contactService.remove(Wrappers.<Contact>lambdaQuery().in(Contact::getId, Func.toLongList(ids)).eq(Contact::getMaster, SecureUtil.getUserId())));
	}

	/**
	 * 详情
	 */
	 @ApiLog("联系人详情")
	@GetMapping("/detail")
	 @ApiOperationSupport(order = 1)
    @ApiOperation(value = "联系人详情", notes = "传入contact")
	public R<ContactVO> detail(Contact contact) {
		// Setting the current user as master before the wrapper is built limits the lookup to the
		// caller's own contacts. With throwEx false, getOne returns one row instead of failing
		// when several match.
		contact.setMaster(SecureUtil.getUserId());
		Contact detail = contactService.getOne(Condition.getQueryWrapper(contact), false);
		if (detail == null) {
			return R.fail("联系人不存在");
		}
		// Copies the Contact fields, then fills name, phone and avatar from the VisitorInfo whose
		// id is the contact value. If no such record exists, those three fields keep whatever was
		// copied.
		ContactVO vo = BeanUtil.copyProperties(detail,ContactVO.class);
		VisitorInfo info = visitorInfoService.getById(detail.getContact());
		if (info!=null){
			vo.setContactName(info.getName());
			vo.setContactPhone(info.getPhone());
			vo.setContactAvatar(info.getAvatar());
		}
		return R.data(vo);
	}



}
