/*
 * News-module subtype of the shared TickerNewsInfo bean, adding nothing of its own.
 */
package com.talvidor.newsV2Home.model

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo

class TickerNewsItem : TickerNewsInfo()
