/*
 * Serializable tab list plus officialFlag, which defaults to true.
 */
package com.talvidor.newsHome.model2

import java.io.Serializable

class NewsTabList(var officialFlag: Boolean = true,
                  var tables: List<NewsTab> = ArrayList()) : Serializable {
}
