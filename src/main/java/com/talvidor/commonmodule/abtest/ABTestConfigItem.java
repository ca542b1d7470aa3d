/*
 * Serializable holder for one A/B test config entry, with public fields and a toString for
 * logging.
 */
package com.talvidor.commonmodule.abtest;

import java.io.Serializable;

public class ABTestConfigItem implements Serializable {
    /**
     * 配置项唯一
     */
    public String id;
    /**
     * 配置项名称
     */
    public String name;
    /**
     * 是否可用
     */
    public int enable;
    /**
     * 命中这个分组的百分比
     */
    public int percent;
    /**
     * 扩展消息
     */
    public String ext;

    @Override
    public String toString() {
        // The printed label is ABTestConfigItemBean rather than the class name, so log searches
        // should use that label.
        return "ABTestConfigItemBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", enable=" + enable +
                ", percent=" + percent +
                ", ext='" + ext + '\'' +
                '}';
    }
}
