package com.drarara.visitor.service;

import org.springblade.core.tool.api.R;

/**
 * 短信服务类
 */
public interface IMessageService {
    /**
     * Function: 发送短信接口
     */
    R sendMessage(String number, String content);
}
