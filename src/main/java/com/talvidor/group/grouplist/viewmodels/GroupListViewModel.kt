/*
 * Empty view model typed on Int, adding no state or behaviour.
 */
package com.talvidor.group.grouplist.viewmodels

import com.talvidor.core.framework.model.AppViewModel

class GroupListViewModel:AppViewModel<Int>() {
}
