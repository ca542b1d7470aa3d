/*
 * Serializable holder that pairs an id and a LiveUserVo with that user's timelineList of
 * MessageInfo entries.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market;

import com.talvidor.commonmodule.livemqtt.LiveUserVo;
import com.talvidor.core.framework.service.services.session.MessageInfo;

import java.io.Serializable;
import java.util.List;

public class MarketVo implements Serializable {

    public String id;

    public LiveUserVo userVO;

    public List<MessageInfo> timelineList;
}
