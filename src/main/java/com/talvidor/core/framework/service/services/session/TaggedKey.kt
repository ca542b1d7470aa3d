/*
 * Abstract key whose subclasses supply key, tag, group, scope, label and type. The base class
 * derives a hash from the key, a <tag|key> display string and a one-element list of the key.
 * Priority defaults to 0 unless getPriority is overridden.
 */
package com.talvidor.core.framework.service.services.session

/**
 * 用于表示标签键信息的抽象类，提供了键、标签、组、范围、优先级、类型等属性以及与之相关的操作方法。
 */
abstract class TaggedKey {

    private var priority = 0

    companion object {}

    /**
     * 获取标签键的键
     */
    abstract fun key(): String

    /**
     * 获取标签键的标签
     */
    abstract fun tag(): String?

    /**
     * 获取标签键所在的组
     */
    abstract fun group(): String

    /**
     * 获取标签键所在的范围
     */
    abstract fun scope(): String

    /**
     * 获取标签键
     */
    abstract fun label(): String

    /**
     * 获取标签键的键的哈希值
     */
    open fun keyHash(): Int {
        return key().hashCode()
    }

    /**
     * 获取标签键的优先级属性
     */
    open fun getPriority(): Int {
        return priority
    }

    /**
     * 获取标签键的类型属性
     */
    abstract fun type(): Int

    /**
     * 获取 <标签|键> 形式的字符串，无标签时为 null
     */
    fun toDisplayString(): String? {
        // Tag "a" with key "b" gives "<a|b>". tag() is read twice here, so a subclass must return
        // the same value both times.
        return if (tag() == null) null else "<${tag()}|${key()}>"
    }

    /**
     * 获取当前标签键的键值列表
     */
    fun asList(): List<String> {
        return listOf(key())
    }
}
