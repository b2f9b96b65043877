/*
 * A fragment whose view is fragment_pg_label, inflated into the container without being attached
 * to it. Its initView and initData hooks are empty, and labels starts as an empty list.
 */
package com.lanranor.dongkang.kotlin.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info.MeteDateListinfo

class PGLabelFragment : BaseFragment() {

    var labels: ArrayList<MeteDateListinfo.MetesBean> = arrayListOf()
    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pg_label, container, false)
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
