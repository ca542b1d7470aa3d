/*
 * Serializable notice record of public fields: title, id, content and source text, creation and
 * update times, integer type and action codes, and a post link bean.
 */
package com.talvidor.commonmodule.config2;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

import java.io.Serializable;
import java.util.Date;

public class NoticeBean implements Serializable {
    public String title ;
    public long id ;
    public String content;
    public String source;
    public Date createTime;
    public Date updateTime;
    public int type;
    public int action;
    public PostDetailBean.PostLinkBean link;
}
