/*
 * Serializable payload for the learn search tab: replaceable statistics plus final, initially
 * empty mutable lists of courses, plans, lessons and key points.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

class LearnTabData : Serializable {
    var statistics = LearnStatistics()
    val courseList = arrayListOf<LearnCourse>()
    val planList = arrayListOf<LearnPlan>()
    val lessonList = arrayListOf<SearchLearnLesson>()
    val kptList = arrayListOf<LearnKeyPoint>()
}
