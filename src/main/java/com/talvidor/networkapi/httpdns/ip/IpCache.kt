/*
 * A lazily created single instance loads the domain set and the per-host IP records from
 * AppSettings once, in init. Callers read and merge records through synchronized methods and must
 * call save to write both back.
 */
package com.talvidor.networkapi.httpdns.ip

import com.google.gson.reflect.TypeToken
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.JsonUtils

/**
 * The domains that are to be requested by IP, and the last known IP records per host, kept in
 * AppSettings. Changes are written by save.
 */
class IpCache private constructor() {

    private val domains: MutableSet<String> = LinkedHashSet()
    private val records: MutableMap<String, List<IpRecord>> = LinkedHashMap()

    init {
        // Stored as one comma-joined string; empty pieces are dropped, so "" gives no domains.
        AppSettings.getInstance().getString(KEY_DOMAINS, "")
            ?.split(",")
            ?.filter { it.isNotEmpty() }
            ?.let { domains.addAll(it) }
        // Stored as JSON mapping host to record list; a null result leaves the map empty.
        JsonUtils.fromJson<Map<String, List<IpRecord>>>(
            AppSettings.getInstance().getString(KEY_RECORDS, ""),
            object : TypeToken<LinkedHashMap<String, List<IpRecord>>>() {}.type
        )?.let { records.putAll(it) }
    }

    /**
     * Returns the live set, so changes made through it are what save writes.
     */
    fun getDomains(): MutableSet<String> = domains

    @Synchronized
    fun getRecords(host: String): List<IpRecord> = records[host] ?: emptyList()

    @Synchronized
    fun putRecords(data: Map<String, List<IpRecord>>) {
        // A host in data has its whole list replaced; hosts not in data keep their records.
        records.putAll(data)
    }

    @Synchronized
    fun save() {
        AppSettings.getInstance().putString(KEY_DOMAINS, domains.joinToString(","))
        AppSettings.getInstance().putString(KEY_RECORDS, JsonUtils.toJson(records))
    }

    companion object {
        private const val KEY_DOMAINS = "ip_cache_domains"
        private const val KEY_RECORDS = "ip_cache_records"

        @JvmStatic
        val instance: IpCache by lazy { IpCache() }
    }
}
