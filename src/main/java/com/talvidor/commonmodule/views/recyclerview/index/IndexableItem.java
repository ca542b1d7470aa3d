package com.talvidor.commonmodule.views.recyclerview.index;

/**
 * A row of an indexed list. getFieldIndexBy gives the text the row is sorted and indexed by; the
 * layout hands back the index text it made from it through setFieldPinyinIndexBy.
 */
public interface IndexableItem {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
