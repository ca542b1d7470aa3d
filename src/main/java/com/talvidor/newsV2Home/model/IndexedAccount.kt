package com.talvidor.newsV2Home.model

// 资讯号及下标
class IndexedAccount(
    val index: Int,
    val account: AccountFollowInfo?
) {
}
