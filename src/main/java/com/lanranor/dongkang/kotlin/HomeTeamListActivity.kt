/*
 * Hosts HomeTeamFragment2 in the container_team view of its layout. The fragment is added only on
 * first creation; after recreation savedInstanceState is non-null, so the restored fragment is
 * reused and no duplicate is added.
 */
package com.lanranor.dongkang.kotlin

import android.os.Bundle
import android.support.v4.app.Fragment

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment_new.HomeTeamFragment2

class HomeTeamListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_team)

        val fragment: Fragment = HomeTeamFragment2()
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container_team, fragment).commitAllowingStateLoss()

    }
}
