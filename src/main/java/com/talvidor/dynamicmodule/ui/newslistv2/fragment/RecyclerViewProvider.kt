/*
 * Lets an implementer hand out the RecyclerView it shows, as TopNewsFragment does for its news
 * list.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewProvider {
    fun getRecyclerView(): RecyclerView
}
