/*
 * Opens a screen for one event: start puts the event id into the intent, and onDeleteSuccess reads
 * it back to build a TcEventExplainFragment.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventExplainFragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class PadTcEventExplainActivity : AppBaseEmptyActivity() {

  override fun onDeleteSuccess(): Fragment {
    // If the eventId extra is missing, 0 is passed instead.
    return TcEventExplainFragment.newInstance(this, intent.getIntExtra("eventId", 0))
  }

  companion object TcEventLauncher {
    fun start(context: Context?, eventId: Int) {
      // Nothing is launched when the context is null.
      if (context == null) return
      context.startActivity(
        Intent(context, PadTcEventExplainActivity::class.java).putExtra("eventId", eventId)
      )
    }
  }
}
