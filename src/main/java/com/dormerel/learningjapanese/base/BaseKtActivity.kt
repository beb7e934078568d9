/*
 * Template activity whose onCreate registers it with ActivityCollector, sets the layout from
 * setLayout, then runs initView and initData in that order.
 */
package com.dormerel.learningjapanese.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract  class  BaseKtActivity:AppCompatActivity() {
     abstract fun setLayout():Int
     abstract fun initView()
     abstract fun initData()

     override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)
          ActivityCollector.addActivity(this)
          //先设置layout，再findViewById
          setContentView(setLayout())
          initView()
          // Runs after initView, so the data it loads can go into views that already exist.
          initData()
     }

     /**
      * Unregisters from ActivityCollector, so a destroyed activity is no longer held there.
      */
     override fun onDestroy() {
          super.onDestroy()
          ActivityCollector.removeActivity(this)
     }
}
