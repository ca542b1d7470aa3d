/*
 * Enumerates post component kinds, each tied to a fixed integer code.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

enum class ComponentType(val value : Int) {
    /**
     * none(-1) is returned by coverPostComponentType only for -1; unmatched codes give null
     * instead.
     */
    none(-1),
    image(2),
    video(4),
    iamgeList(8),
    earningsCalendar(16),
    vote(32),
    mark(64),
    dataList(128),
    trade(256),
    tc(512),
    selfNews(1024),
    news(1026),
    learn(2002),
    course(2004),
    trainingPlan(2006),
    noticy(3000),
    alertBefore(4000),
    alertAfter(4002),
    alert5Min(4004),
    alert1Day(4006),
    alert52Weak(4008),
    earnCall(5000),
    earnReport(5002),
    companyEvent(6000),
    topNews(7000)
}
