/*
 * StreamFeedModel uses Follow to pick its endpoint and cache key.
 */
package com.talvidor.dynamicmodule.community.idea.model

enum class IdeaStreamType {
    Stream,
    Follow,
    Ticker
}
