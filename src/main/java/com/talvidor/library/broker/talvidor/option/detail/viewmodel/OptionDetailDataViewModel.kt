/*
 * Holds shared option-detail state (ticker symbol, strategy name, a delegate and a loading flag)
 * and picks which ViewModelStoreOwner owns it, based on whatever UI object the caller has. A
 * fragment resolves to its nearest TickerMarker ancestor, so every fragment under one ticker page
 * shares one instance. A View resolves to its fragment, or to its context, and goes through create
 * again. Any input that yields no owner ends in a RuntimeException.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.networkapi.logging.Logger

class OptionDetailDataViewModel : AppViewModel<Int>() {

    var tickerSymbol: String? = ""
    var strategyName: String? = ""
    var delegate: OptionDetailViewModel? = null
    val loadingState: MutableLiveData<Boolean> = ObservableData()

    companion object Factory {
        fun create(paramObj: Any, tag: String?): OptionDetailDataViewModel {
            val obj: Any?
            when (paramObj) {
                is Fragment -> {
                    // walk up from this fragment to the nearest ticker page
                    var result: Fragment? = paramObj
                    // Stops at the first fragment, starting with paramObj itself, that is a
                    // TickerMarker, or at null once the root fragment's parent is passed.
                    while ((result !is TickerMarker) && (result != null)) {
                        result = result.parentFragment
                    }
                    Logger.info("option_OptionDetailDataViewModel", "result parentFragment==>$result")
                    // With no TickerMarker ancestor the activity owns the instance; an unattached
                    // fragment has no activity, which leads to the exception below.
                    obj = result ?: paramObj.activity
                }
                is FragmentActivity -> {
                    // FragmentActivity is itself a Context, so this branch must stay above the
                    // Context branch to be used directly.
                    obj = paramObj
                }
                is Context -> {
                    obj = paramObj.findFragmentActivity()
                }
                is View -> {
                    var fragment: Fragment? = null
                    try {
                        // findFragment throws when the view is not inside a fragment; the catch
                        // turns that into a fallback to the view's context.
                        fragment = FragmentManager.findFragment<Fragment>(paramObj)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // The recursion ends after one step, because the argument is now a Context or
                    // a Fragment, never a View.
                    return if (fragment == null) create(paramObj.context, tag) else create(
                        fragment,
                        tag
                    )
                }
                else -> {
                    obj = null
                }
            }

            // The tag only appears in the log line and in the exception message; it does not
            // affect which instance is returned.
            return (obj as ViewModelStoreOwner?)?.getViewModel(
                OptionDetailDataViewModel::class.java,
                ""
            ) {
                Logger.debug(
                    "option_OptionDetailDataViewModel", tag
                )
                OptionDetailDataViewModel()
            } ?: kotlin.run { throw RuntimeException("viewModelStoreOwner is null $tag") }
        }
    }
}
