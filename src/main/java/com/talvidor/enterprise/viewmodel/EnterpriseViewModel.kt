/*
 * A view model typed to EnterpriseData that holds a user uuid given at construction.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseData
import com.talvidor.core.framework.model.AppViewModel

class EnterpriseViewModel(private val userUuid: String = "") :
    AppViewModel<EnterpriseData>(){
}
