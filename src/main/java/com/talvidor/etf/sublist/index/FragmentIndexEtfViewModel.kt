/*
 * View model type used by IndexETFFragment, holding an Int as its data.
 */
package com.talvidor.etf.sublist.index

import com.talvidor.core.framework.model.AppViewModel

class FragmentIndexEtfViewModel : AppViewModel<Int>()
