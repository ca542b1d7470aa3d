/*
 * Holds one square education card: ids, title, route strings, reminder status, description,
 * avatars and nested learning info. Counts and the route type are private vars exposed only
 * through explicit getters, so outside code can read them but never change them.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

/**
 *  广场 Education 数据
 */
public class SquareEducation : Serializable {
    val uuid: String = ""

    // homePage 地址
    val completion: String? = ""

    private var learningCnt: Int = 0

    var learning: SquareNewEducationInfo? = null


    private var lectures: Int = 0

    //花粉数
    private var students: Int = 0


    // title 点击跳转路由
    val operatorId: String = ""

    // title 点击跳转路由类型
    private var type: Int = 0

    // education 标题
    val topic: String = ""

    //是否已预约 true:已预约 false:未预约
    var reminderStatus: Boolean = false

    // cardImg 点击跳转路由
    val cardImg: String = ""

    //预告语描述
    var description: String = ""

    //花粉头像集合
    val avatars: List<String> = listOf()

    /**
     * Each getter returns its private field, which starts at 0.
     */
    public fun getType(): Int {
        return type
    }

    public fun getLectures(): Int {
        return lectures
    }

    public fun getStudents(): Int {
        return students
    }

    public fun getLearningCnt(): Int {
        return learningCnt
    }
}
