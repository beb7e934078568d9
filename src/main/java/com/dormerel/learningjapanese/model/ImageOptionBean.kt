/*
 * Another name for MyQuestionBean.OptionDataBean; both denote the same type.
 */
package com.dormerel.learningjapanese.model

typealias ImageOptionBean = MyQuestionBean.OptionDataBean
