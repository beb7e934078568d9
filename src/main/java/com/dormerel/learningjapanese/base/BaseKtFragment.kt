/*
 * Gives subclasses a fixed setup order: the view comes from the layout id setLayout returns, then
 * initView and initData run in that order.
 */
package com.dormerel.learningjapanese.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseKtFragment : Fragment() {
    abstract fun setLayout(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(setLayout(), container, false)
    }

    /**
     * The view exists here, so initView can find views, and initData can use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
