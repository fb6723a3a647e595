package com.drarara.visitor.service;

import java.util.HashMap;

/**
 * 数据统计
 */
public interface IStatisticsService {

    /**
     * 欢迎页 - 首页
     * @return
     */
    HashMap getWelcomeData();
}
