/*
 * A plain record of one ticker note with private fields and get/set pairs; NoteService finds it by
 * exchange code plus symbol or by ticker id, so those are the fields a later lookup can match on.
 */
package com.talvidor.core.framework.service.services.note;

/**
 * One ticker note as stored on the device: its text, create and update times (millis), the sync
 * status and the ticker it belongs to.
 */
public class NoteRecord {

    private String content;
    /**
     * Both read 0 until set; nothing here keeps updateTime at or after createTime.
     */
    private long createTime;
    private long updateTime;
    private int wbStatus;
    private String symbol;
    /**
     * exchangeCode and symbol together form the key that findNote and updateNote take.
     */
    private String exchangeCode;
    /**
     * The key findNoteByTickerId takes; it is set independently of exchangeCode and symbol.
     */
    private String tickerId;
    private String tickerName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWbStatus(int wbStatus) {
        this.wbStatus = wbStatus;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerName() {
        return tickerName;
    }

    public void setTickerName(String tickerName) {
        this.tickerName = tickerName;
    }
}
