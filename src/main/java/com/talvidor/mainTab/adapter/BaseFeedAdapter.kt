/*
 * Builds an IdeaFeedAdapter from position items, fixing both its boolean constructor arguments to
 * true.
 */
package com.talvidor.mainTab.adapter

import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter

open class BaseFeedAdapter(list: List<PositionItem>) : IdeaFeedAdapter(true, list, true)
