/*
 * A course subclass that adds read-only counts of mastered and total knowledge points.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

class LearnPlan : LearnCourse(), Serializable {
    var haveMasteredCnt: Int = 0
        private set
    var knowledgePointCnt: Int = 0
        private set
}
