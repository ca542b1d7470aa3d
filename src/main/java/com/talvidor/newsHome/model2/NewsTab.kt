/*
 * One tab: NewsPagerAdapter caches fragments by code and titles pages by name.
 */
package com.talvidor.newsHome.model2

import java.io.Serializable

class NewsTab(var code: String = "",
              var name: String = "",
              var sort: Int = 0) : Serializable {
}
