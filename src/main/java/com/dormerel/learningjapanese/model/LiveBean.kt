package com.dormerel.learningjapanese.model

/**
 * live/public_lesson_room_list answers with the same room list as OpenClassListBean.
 */
typealias LiveBean = OpenClassListBean
