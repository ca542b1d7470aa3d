/*
 * Persists each group's ordered list of selected rule ids as a JSON array string in one preference
 * file, keyed by group id. loadRules never fails: missing or unreadable data yields an empty list,
 * and saveRules replaces the whole stored list.
 */
package com.talvidor.marketmodule.screener.common.home.group

import com.google.gson.reflect.TypeToken
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put

open class RuleGroupStorage {
    companion object {
        private val groupKeyFileName = "group_key_file_name"

        /**
         * The subclass keeps the generic type ArrayList<String> available to Gson at runtime
         * despite erasure.
         */
        private class RuleListTypeToken : TypeToken<ArrayList<String>>()

        /**
         * 从本地读取保存的规则条件
         */
        fun loadRules(groupId: String): List<String> {
            val result = arrayListOf<String>()
            /**
             * A missing key yields "[]"; a parse exception or a null result leaves result empty.
             */
            val rulesString = getOrDefault(groupId, "[]", groupKeyFileName)
            runCatching {
                gsonFor(true).fromJson<ArrayList<String>>(rulesString, RuleListTypeToken().type)
            }.getOrNull()?.let { result.addAll(it) }
            return result
        }

        /**
         * 保存
         */
        fun saveRules(groupId: String, rules: List<String>) {
            put(
                groupId, rules.toJson2(),
                groupKeyFileName
            )
        }
    }
}
