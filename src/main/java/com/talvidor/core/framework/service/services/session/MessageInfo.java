/*
 * Serializable message record with public fields; type is an int code and time a long value.
 */
package com.talvidor.core.framework.service.services.session;

import java.io.Serializable;

/**
 * 消息的数据结构定义。
 * 包含每条消息的类型、标题、内容、时间和分组类型。
 */
public class MessageInfo implements Serializable {
    public String code;
    public String title;
    public String detail;
    public String groupType;
    public int type;
    // 消息发生时间
    public long time;
}
