/*
 * Outcomes of one option exercise attempt: an error message, a check result awaiting confirmation,
 * or a submitted quantity.
 */
package com.talvidor.library.broker.wbhk.option.exercise.dne

import com.talvidor.library.tradenetwork.bean.OrderCheckResult

sealed class ExerciseState {
    class ExerciseError(val message: String) : ExerciseState()
    class CheckResultConfirm(val quantity: Int, val checkResult: OrderCheckResult) : ExerciseState()
    class ExerciseSubmitted(private val quantity: Int) : ExerciseState()
}
