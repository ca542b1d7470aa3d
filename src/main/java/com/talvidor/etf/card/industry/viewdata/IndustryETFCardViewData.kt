/*
 * Serializable view data that adds no members to IndexETFCardStore.
 */
package com.talvidor.etf.card.industry.viewdata

import com.talvidor.etf.card.index.model.IndexETFCardStore
import java.io.Serializable

class IndustryETFCardViewData : IndexETFCardStore(), Serializable
