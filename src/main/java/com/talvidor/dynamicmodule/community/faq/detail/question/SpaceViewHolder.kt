/*
 * Wraps a bare Space view as a RecyclerView row holder with no bound data.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

internal class SpaceViewHolder(space: Space) : RecyclerView.ViewHolder(space)
