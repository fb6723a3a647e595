package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 访客基本信息表 服务类
 */
public interface IVisitorInfoService extends BasicService<VisitorInfo> {

	/**
	 * 访客基本信息，来访记录信息
	 * @return
	 */
	IPage<VisitorInfoVO>
	selectVisitorInfoPage(IPage<VisitorInfoVO> page, VisitorInfoVO visitorInfo);

	/**
	 * 获取访客信息和访客编号
	 * @param key
	 * @param id
	 * @return
	 */
	List<VisitorInfoVO> getVisitorDict(String key, Long id);

	/**
	 * 获取访客的关键信息 用于在人脸系统中获取信息
	 * @param id
	 * @return
	 */
	VisitorInfoVO getVisitorById(Long id);

	/**
	 * 批量导入excel数据
	 * @param dataList
	 * @param user
	 * @return
	 */
    boolean importExcel(List<VisitorInfoTemplate> dataList, BladeUser user);

    /**
     * 导入帮助
     * @return
     */
    List<VisitorInfoTemplate> getExcelImportHelp();

    /**
     * 根据visitor_name模糊 查询visitor_info表信息
     * @param key
     * @return
     */
    List<VisitorInfo> getVisitorList(String key);

    /**
     * 校验人脸，调取人脸采集系统接口，查询结果为空则更新
     * @param visitorInfo 访客数据
     */
    void checkFace(VisitorInfo visitorInfo);

	/**
	 * 定时任务 同步访客人脸信息
	 * @return
	 */
    R syncBatchFace();

	/**
	 * 当前用户可否修改该访客：访客不存在（将新建）、为本人，或由本人创建
	 * @param visitorId 访客id
	 * @return
	 */
	boolean canModify(Long visitorId);
}
