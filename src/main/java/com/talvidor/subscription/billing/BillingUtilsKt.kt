/*
 * Extension helpers over Play Billing types: a success check on a billing result, a profile-id
 * match for purchases, and a purchase summary for logs.
 */
@file:JvmName("BillingUtilsKt")

package com.talvidor.subscription.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

fun BillingResult.isSuccess() = responseCode == BillingClient.BillingResponseCode.OK

/**
 * An empty orderId never matches, even when the purchase's profile id is also empty.
 */
fun Purchase.isOrderIdMatch(orderId: String) =
    orderId.isNotEmpty() && orderId == accountIdentifiers?.obfuscatedProfileId

fun Purchase.describePurchase() =
    "payload = $developerPayload, profile id = ${accountIdentifiers?.obfuscatedProfileId}, accountId = ${accountIdentifiers?.obfuscatedAccountId}"
