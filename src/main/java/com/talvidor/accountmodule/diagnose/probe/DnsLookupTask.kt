/*
 * Produces nslookup-style text for a domain from two sources: the system resolver's addresses for
 * it, and the DNS servers of networks matching the active network type. Each helper catches its
 * own errors and returns a list, possibly empty. exec therefore usually succeeds, and when both
 * lists are empty it falls back to a fixed message.
 */
package com.talvidor.accountmodule.diagnose.probe

import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.talvidor.core.framework.BaseApplication
import okhttp3.Dns
import java.net.InetAddress

/**
 * @Description: nslookup {host}
 */
class DnsLookupTask(val domain: String, override val key:String = "nslookup $domain"): DiagnoseTask {
    override fun exec(): Result<String> {
        return try {
            val ips = getRemoteDomainIP()
            // Each address becomes a two-line Name/Address block, and trimIndent strips the shared
            // indentation. Blocks are joined by single newlines, so two addresses give four lines.
            val remoteDns = ips.joinToString(separator = "\n") {
                """
                        Name:    ${it.hostName}
                        Address: ${it.hostAddress}
                """.trimIndent()
            }
            val localDns = getLocalDomainIP().joinToString("\n") {
                """
                        Name:    ${it.hostName}
                        Address: ${it.hostAddress}
                """.trimIndent()
            }
            // The Local section comes first and the Remote section second. Each appears only when
            // its list produced text.
            val sb = StringBuilder()
            if(localDns.isNotEmpty()) sb.append("Local DNS:\n$localDns\n")
            if(remoteDns.isNotEmpty()) sb.append("Remote DNS:\n$remoteDns")
            // Reached only when both lists are empty, and the result is still a success.
            if(sb.isEmpty()) sb.append("nslookup load error")
            Result.success(sb.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Dig Remote dns
     */
    private fun getRemoteDomainIP() : List<InetAddress>{
        return try {
            val inetAddresses = try {
                // OkHttp's system Dns is tried first. Any Throwable from it falls back to
                // InetAddress.getAllByName, and an Exception from that fallback yields an empty
                // list.
                Dns.SYSTEM.lookup(domain)
            } catch (e: Throwable) {
                InetAddress.getAllByName(domain).asList()
            }
            // Addresses with a null or empty textual form are dropped.
            inetAddresses.filter { !it.hostAddress.isNullOrEmpty() }
        }catch (e: Exception){
            e.printStackTrace()
            emptyList<InetAddress>()
        }
    }

    /**
     * Get dns list of current network environment
     */
    private fun getLocalDomainIP() : List<InetAddress>{
        // Returns the DNS server addresses of the network, not addresses of domain. Any exception,
        // including a null BaseApplication.instance, yields the list gathered so far.
        val servers = mutableListOf<InetAddress>()
        try {
            // 获取系统 ConnectivityManager
            val conn = BaseApplication.instance!!.let { ContextCompat.getSystemService(it, ConnectivityManager::class.java) }

            conn?.run {
                // 获取当前默认网络类型
                val currentType = activeNetworkInfo?.type

                // 获取所有网络信息
                for (info in allNetworks){
                    val networkInfo = getNetworkInfo(info)
                    networkInfo?.run {
                        // 比较网络类型。可避免同时有wifi和移动网络同时存在
                        val type = networkInfo.type
                        // Only networks whose type equals the active network's type contribute, so
                        // a Wi-Fi default skips cellular. With no active network, currentType is
                        // null and nothing is added.
                        if (currentType != null && type == currentType){
                            // 获取网络链接属性
                            val linkProperties = getLinkProperties(info)
                            // 获取dns服务器
                            val dnsServers =  linkProperties?.dnsServers ?: emptyList()
                            // Several networks of the same type each add their servers, and
                            // duplicates are kept.
                            servers.addAll(dnsServers)
                        }
                    }

                }
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
        return servers
    }
}
