package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

/**
 * 微课培训
 */
class TrainingBean: BaseCourseDetailBean(), Serializable {

}
