/*
 * Insertion-ordered, thread-safe set of view factories, seeded with DefaultViewFactory.
 */
package com.talvidor.core.framework.resources

import java.util.concurrent.CopyOnWriteArraySet

/**
 * WB 的所有ViewFactory实现
 */
internal val factories: CopyOnWriteArraySet<ViewFactory> = CopyOnWriteArraySet<ViewFactory>().apply {
    add(DefaultViewFactory())
}
