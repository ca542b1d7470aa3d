package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

/**
 * A trade note: a post about the author's trades (its rankId is its place in the hot list).
 */
public class TradeNoteBean extends PostDetailBean {
}
