package com.talvidor.networkapi.httpdns.ip

import java.net.InetAddress

/**
 * Supplies the last known IPs of a host when neither HTTP DNS nor the system resolver could
 * resolve it.
 */
class BackupIpManager private constructor() {

    private val cache = IpCache.instance

    /**
     * Adds the cached addresses of host to list, each named host; addresses already in it are
     * skipped.
     */
    fun fillBackupIps(host: String, list: MutableList<InetAddress>) {
        for (record in cache.getRecords(host)) {
            if (record.ip.isEmpty()) continue
            try {
                val address = InetAddress.getByAddress(host, InetAddress.getByName(record.ip).address)
                if (!list.contains(address)) {
                    list.add(address)
                }
            } catch (e: Exception) {
                // an unusable record is skipped
            }
        }
    }

    companion object {
        private val backupIpManager by lazy { BackupIpManager() }

        @JvmStatic
        fun getInstance(): BackupIpManager = backupIpManager
    }
}
