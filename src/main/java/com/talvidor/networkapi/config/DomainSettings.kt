/*
 * Keeps the domains chosen for IP replacement as one comma-joined setting and mirrors it into
 * DomainMatcher's switch and IpCache's domain set. applyReplaceTargets loads the setting,
 * showDomainDialog lets the user toggle hosts taken from DnsManager's strategy, and
 * onDomainChecked writes each change back and refreshes the TextView.
 */
@file:JvmName("DomainSettings")

package com.talvidor.networkapi.config

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.networkapi.httpdns.ip.IpCache
import com.talvidor.networkapi.logging.AppSettings

fun getReplaceTargetDomains(): String {
  val cachedDomains = (AppSettings.getInstance().getString(FLAG_REPLACE_TARGET_DOMAIN_LIST, "") ?: "")
    .split(",")
    .toMutableList()
  // Splitting an empty string yields one empty entry, so blanks are removed: "a.com,,b.com"
  // becomes two lines, and an empty setting gives the fallback text.
  cachedDomains.removeAll { it.isEmpty() }
  return if (cachedDomains.isNotEmpty()) cachedDomains.joinToString("\n") else "全部可以请求"
}

fun applyReplaceTargets() {
  // Any failure is printed and swallowed.
  runCatching {
    val cachedDomains = (AppSettings.getInstance().getString(FLAG_REPLACE_TARGET_DOMAIN_LIST, "") ?: "")
      .split(",")
      .toMutableList()
    cachedDomains.removeAll { it.isEmpty() }
    DomainMatcher.setEnabled(cachedDomains.isNotEmpty())
    IpCache.instance.let {
      it.getDomains().addAll(cachedDomains)
      it.save()
    }
  }.onFailure { it.printStackTrace() }
}

/**
 * 弹出框选择域名，用来替换为 IP 请求
 */
fun TextView.showDomainDialog() {
  runCatching {
    val cachedDomains = (AppSettings.getInstance().getString(FLAG_REPLACE_TARGET_DOMAIN_LIST, "") ?: "")
      .split(",")
      .toMutableList()
    cachedDomains.removeAll { it.isEmpty() }
    // Hosts come from the strategy's map values, sorted by first character only and then
    // de-duplicated; a null strategy gives an empty dialog.
    val hostList = (DnsManager.strategy?.hosts ?: emptyMap()).values
      .sortedBy { it.first() }
      .distinct()
      .toTypedArray()
    // Pre-checks each host that is already in the stored list.
    val checkedItems = hostList.map { cachedDomains.contains(it) }.toBooleanArray()
    AlertDialog.Builder(context).setMultiChoiceItems(
      hostList,
      checkedItems
    ) { dialog: DialogInterface, which: Int, isChecked: Boolean ->
      onDomainChecked(hostList, cachedDomains, this, dialog, which, isChecked)
    }.create().show()
  }.onFailure { it.printStackTrace() }
}

private const val FLAG_REPLACE_TARGET_DOMAIN_LIST = "key_replace_target_domain_list"

// 通过 MultiChoiceItems 选择的域名
private fun onDomainChecked(hostList: Array<String>,
                            saveUrlList: MutableList<String>,
                            view: TextView,
                            dialog: DialogInterface, which: Int, isChecked: Boolean) {
  // An out-of-range index becomes an empty string, which is then added or removed like any other
  // host.
  val url = hostList.getOrNull(which) ?: ""
  if (isChecked) {
    saveUrlList.add(url)
  } else {
    saveUrlList.remove(url)
  }
  IpCache.instance.let {
    it.getDomains().addAll(saveUrlList)
    it.save()
  }
  DomainMatcher.setEnabled(saveUrlList.isNotEmpty())
  AppSettings.getInstance().putString(FLAG_REPLACE_TARGET_DOMAIN_LIST, saveUrlList.joinToString(","))
  view.text = getReplaceTargetDomains()
}
