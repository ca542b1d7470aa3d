/*
 * Extends DialogFragment with guarded showing and lifecycle steps and hooks into a dialog queue.
 * Exceptions thrown by show and onStart are caught instead of crashing, and an optional show
 * variant waits 200 ms when the manager has already saved state. Each dialog this fragment creates
 * passes its key events to handleDebugKey. On dismissal, the user's listener runs first, and then
 * the queue found through the context's getQueue is told to dequeue its next dialog.
 */
package androidx.fragment.app

import android.app.Dialog
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder.getQueue
import android.content.DialogInterface
import android.os.Bundle
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder
import com.talvidor.core.framework.baseui.dialog.Showable
import com.talvidor.core.framework.resources.handleDebugKey
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.shell.report

open class FixBaseDialogFragment : DialogFragment(), Showable {
    private var mListener: DialogInterface.OnDismissListener? = null
    override fun showWithPriority(priority: Int) {
        super.showWithPriority(priority)
    }

    override fun showInManager(manager: FragmentManager?, priority: Int, tag: String?) {
        super.showInManager(manager, priority, tag)
    }

    /**
     * The key listener returns whatever handleDebugKey returns for each event, so a true result
     * consumes the key before the dialog's default handling runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, _, event -> event.handleDebugKey(this@FixBaseDialogFragment.context) }
        }
    }

    /**
     * Any throwable from the framework show, such as one raised after state was saved, is printed
     * and not rethrown, so callers never see a failed show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    /**
     * With checkDelay true and state already saved, one delayed retry is posted. It does not
     * recheck isStateSaved, so a failure then is only printed by the override above.
     */
    fun show(manager: FragmentManager, tag: String?,checkDelay:Boolean){
        if (!checkDelay) {
            show(manager, tag)
        } else {
            if (manager.isStateSaved) {
                //200ms延迟后再显示
                postAction(200L) {
                    show(manager, tag)
                }
            } else {
                show(manager, tag)
            }
        }
    }

    /**
     * When the fragment is detached and context is null, the listener still runs, but the queue is
     * not advanced.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDismiss(dialog)
        context?.let {
            val model = it.getQueue()
            model?.dequeueNext()
        }

    }

    /**
     * A failure in the framework onStart goes to report instead of propagating.
     */
    override fun onStart() {
        try {
            super.onStart()
        } catch (e: Throwable) {
            e.report()
        }
    }

    /**
     * Every dismiss goes through the state-loss-tolerant path.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * Only one listener is held. A later call replaces it, and null removes it.
     */
    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        mListener = dismissListener
    }
}
