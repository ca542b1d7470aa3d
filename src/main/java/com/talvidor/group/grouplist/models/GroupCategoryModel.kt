/*
 * Fetches the group category list in one request, sending showMyGroups as the string true or
 * false. The result goes to success, with a null response replaced by an empty list.
 */
package com.talvidor.group.grouplist.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.request.api.GroupApiInterface

class GroupCategoryModel(
    private val showMyGroups: Boolean = false, private val success: (data: List<GroupCategory>) -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, List<GroupCategory>>(failure) {
    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>(
            "showMyGroups" to "$showMyGroups",
        )
        apiService.getGroupCategoryList(params)
    }

    override fun loadSuccess(prompt: String?) {
        success(response.orEmpty())
    }
}
