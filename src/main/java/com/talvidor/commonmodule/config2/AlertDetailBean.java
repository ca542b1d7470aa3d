package com.talvidor.commonmodule.config2;

import com.talvidor.commonmodule.chartdata.MessageBean;

/**
 * The detail of one alert message, parsed for its ticker links by AlertLinkParser.
 */
public class AlertDetailBean extends MessageBean {
}
