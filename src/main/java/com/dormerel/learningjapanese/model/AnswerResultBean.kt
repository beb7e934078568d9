package com.dormerel.learningjapanese.model

/**
 * The reward reply of a finished set has the shape of ReceiveTaskRewardBean: rv.reward_data with
 * gold and energy.
 */
typealias AnswerResultBean = ReceiveTaskRewardBean
