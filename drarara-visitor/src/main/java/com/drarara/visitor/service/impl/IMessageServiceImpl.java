/*
 * Handles message sending by writing the target account and content to the log. The call returns
 * null, so callers get no R result. It also holds text templates for visit appointment outcomes.
 */
package com.drarara.visitor.service.impl;

import com.drarara.visitor.service.IMessageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

@Service
public class IMessageServiceImpl implements IMessageService {
    private static final Logger log = LoggerFactory.getLogger(IMessageServiceImpl.class);

    private static String MSG_VISITOR_SUCCESS = "您的来访预约已通过审核,期待您的来访！";
    /**
     * Holds a ${reason} placeholder, and nothing in this class fills it in. The same holds for the
     * invitation failure template.
     */
    private static String MSG_VISITOR_FAIL = "您的来访预约未通过审核，失败原因：${reason}";
    private static String MSG_RESPONDENT_CONFIRM = "您有一条来访预约需要确认，请前往处理!";
    private static String MSG_RESPONDENT_INVITATION_SUCCESS = "您的来访邀约已通过审核!";
    private static String MSG_RESPONDENT_INVITATION_FAIL = "您的来访邀约未通过审核，失败原因：${reason}";
    private static String MSG_MANAGER_EXAMINE = "您有一条新的来访申请需要审核，请前往处理！";

    @Override
    public R sendMessage(String account, String content) {
        log.info("向用户({})发送消息：{}", account, content);
        return null;
    }
}
