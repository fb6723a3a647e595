/*
 * Provides create, read, update and delete endpoints for contact records under /contact, and each
 * one is passed directly to IContactService. Reads return Contact entities without any VO
 * conversion, and writes report the service's boolean result through R.status.
 */
package com.drarara.visitor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.service.IContactService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 联系人关系表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/contact")
@Api(value = "联系人关系表", tags = "联系人关系表接口")
public class ContactController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; it is the only dependency this controller
	 * has.
	 */
	private IContactService contactService;


	/**
	 * 详情
	 */
	@ApiLog("联系人详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "联系人详情", notes = "传入contact")
	public R<Contact> detail(Contact contact) {
		// The fields bound from the request become match conditions; if more than one row matches,
		// MyBatis-Plus getOne fails by default.
		Contact detail = contactService.getOne(Condition.getQueryWrapper(contact));
		return R.data(detail);
	}

	/**
	 * 分页 联系人关系表
	 */
	@ApiLog("联系人分页")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "联系人分页", notes = "传入contact")
	public R<IPage<Contact>> list(Contact contact, Query query) {
		// Paging comes from Query and filtering from the non-empty fields of the bound Contact.
		IPage<Contact> pages = contactService.page(Condition.getPage(query), Condition.getQueryWrapper(contact));
		return R.data(pages);
	}


	/**
	 * 新增 人员关系表
	 */
	@ApiLog("新增 人员关系表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入contact")
	public R save(@Valid @RequestBody Contact contact) {
		// The body is checked by @Valid before insert; unlike the blacklist save, no field is
		// preset here.
		return R.status(contactService.save(contact));
	}

	/**
	 * 修改 人员关系
	 */
	@ApiLog("修改 人员关系")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入contact")
	public R update(@Valid @RequestBody Contact contact) {
		// The id in the body selects the row to update.
		return R.status(contactService.updateById(contact));
	}

	/**
	 * 新增或修改 人员关系
	 */
	@ApiLog("新增或修改 人员关系")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入contact")
	public R submit(@Valid @RequestBody Contact contact) {
		// Inserts when there is no id and updates when there is one.
		return R.status(contactService.saveOrUpdate(contact));
	}


	/**
	 * 删除 人员关系
	 */
	@ApiLog("删除 人员关系")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is comma-separated, for example "5,9" gives [5, 9]; removeByIds deletes
		// through the standard MyBatis-Plus path.
		return R.status(contactService.removeByIds(Func.toLongList(ids)));
	}

}
