/*
 * Maps post subject-type codes to enum constants; the extension scans each constant and returns
 * null when none matches.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

enum class SubjectType(val value : Int) {
    problem(256), answer(32768), news_card(8192),topic(16),combination(16384),group(2097152),plate(4194304)
}


fun Int.coverPostSubjectType():SubjectType?{
    for(item in SubjectType.values()){
        if(item.value == this){
            return item
        }
    }

    return null
}
