/*
 * Converts between the network Memo bean and the local NoteRecord in both directions: the record
 * holds times as epoch milliseconds, the memo holds them as Date. A null input yields a new, empty
 * object rather than an exception.
 */
package com.talvidor.ticker.detail.tab.notes.converter;

import com.talvidor.commonmodule.networkinterface.userapi.beans.Memo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.services.note.NoteRecord;

import java.util.Date;

public class MemoConverter {
    /**
     * When the memo has no update time, the current clock is used. A missing create time leaves
     * the record's own default. The status is set to 100 for every non-null memo.
     */
    public static NoteRecord toRecord(Memo memo) {
        NoteRecord record = new NoteRecord();
        if (memo == null) {
            return record;
        }
        if (memo.createTime != null) {
            record.setCreateTime(memo.createTime.getTime());
        }
        record.setUpdateTime(memo.updateTime != null ? memo.updateTime.getTime() : System.currentTimeMillis());
        record.setWbStatus(100);
        record.setContent(memo.content);
        record.setTickerId(memo.tickerId+"");
        record.setTickerName(memo.tickerName);
        record.setSymbol(memo.symbol);
        return record;
    }

    public static Memo toMemo(NoteRecord record, String account) {
        Memo memo = new Memo();
        if (record == null) {
            return memo;
        }
        // A zero timestamp on the record counts as unset and becomes the current time, so both
        // dates on the memo are always non-null.
        memo.createTime = record.getCreateTime() != 0 ? new Date(record.getCreateTime()) : new Date();
        memo.updateTime = record.getUpdateTime() != 0 ? new Date(record.getUpdateTime()) : new Date();
        memo.symbol = record.getSymbol();
        memo.content = record.getContent();
        memo.tickerId = NumberUtils.parseNumber(record.getTickerId());
        memo.tickerName = record.getTickerName();
        memo.type = NumberUtils.parseInt(account, 2);
        return memo;
    }
}
