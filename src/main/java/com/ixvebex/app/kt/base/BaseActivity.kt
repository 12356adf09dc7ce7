/*
 * Serves as the shared base for screens: onCreate styles the status bar, inflates the subclass
 * layout, obtains a view model, wires an optional toolbar, then calls the subclass hooks initData,
 * initView and observerVM in that order. Subclasses supply the layout id and a view-model instance
 * whose class alone is used. Taps on the back icon go through onClick, which finishes the activity
 * and reports each click to the analytics helper.
 */
package com.ixvebex.app.kt.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.ixvebex.library.R
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.base.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity(), View.OnClickListener {

    protected lateinit var toolBar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivAction1: ImageView
    private lateinit var ivAction2: ImageView
    private lateinit var actionView: LinearLayout

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun getVM(): VM

    private fun initToolbar() {
        // Any exception from this lookup is swallowed, so toolBar can stay uninitialized.
        try {
            toolBar = findViewById(R.id.toolbar)
        } catch (e: Exception) {
        }
        // only wire up the toolbar views when the layout contains a toolbar
        if (findViewById<Toolbar>(com.ixvebex.app.R.id.toolbar) != null) {
            ivAction1 = findViewById(com.ixvebex.app.R.id.view_toolbar_action_1_iv)
            ivAction2 = findViewById(com.ixvebex.app.R.id.view_toolbar_action_2_iv)
            actionView = findViewById(com.ixvebex.app.R.id.view_toolbar_action_view)
            setSupportActionBar(toolBar)
            ivBack = findViewById(com.ixvebex.app.R.id.view_toolbar_back_iv)
            tvTitle = findViewById(com.ixvebex.app.R.id.view_toolbar_title_tv)
            ivBack.setOnClickListener(this)
        }
    }

    protected fun setToolbarTitle(title: String) {
        if (tvTitle != null) {
            tvTitle.text = title
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            com.ixvebex.app.R.id.view_toolbar_back_iv -> finish()
            else -> {
            }
        }
        // Runs after the id check for every click, including ones that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun observerVM()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(com.ixvebex.app.R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // Must come before initToolbar, whose findViewById lookups need the inflated layout.
        setContentView(getLayoutId())
        if (getVM() != null) {
            // Only the class of getVM()'s result is used; ViewModelProvider returns the instance
            // kept for this activity, creating one on first request.
            viewModel = ViewModelProvider(this).get(getVM().javaClass)
        }
        initToolbar()
        initData()
        initView()
        observerVM()
    }

}
