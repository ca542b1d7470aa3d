/*
 * Declares a view model whose data type is String, with no members of its own.
 */
package com.talvidor.library.broker.talvidor.account.detail

import com.talvidor.core.framework.model.AppViewModel

class TypeViewModel : AppViewModel<String>()
