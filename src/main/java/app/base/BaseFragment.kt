/*
 * Base for content fragments. onCreateView inflates the layout, checks the host activity type and
 * obtains the activity-scoped ViewModel. Only after that does it call initView, initData and
 * initListener, so those hooks can already read viewModel. Lifecycle callbacks report to the
 * Sensors Data analytics helper, and showLoading and dismissLoading delegate to the host's loading
 * dialog.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvebex.app.activity.FccsBaseActivity
import com.ixvebex.app.kt.base.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Description: <Fragment基类><br>
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    @JvmField
    var viewModel: VM? = null


    abstract fun getLayoutId(): Int
    /**
     *@message 初始化View<br>
     */
    abstract fun initView(view: View)

    /**
     *@message 初始化Data<br>
     */
    abstract fun initData()

    /**
     *@message 初始化监听事件<br>
     */
    abstract fun initListener()

    /**
     * 创建View层关联的ViewModel，不需要则返回null
     */
    abstract fun createViewModel(): VM?


    fun dismissLoading() {
        (activity as? FccsBaseActivity)?.dismissLoadingDialog()
    }

    /**
     * Both loading helpers use a safe cast, so they do nothing when the host is not an
     * FccsBaseActivity, for example when it is a BaseActivity.
     */
    fun showLoading() {
        (activity as? FccsBaseActivity)?.showLoadingDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        // 宿主Activity须为BaseActivity或FccsBaseActivity，否则类型转换失败
        if (activity is BaseActivity<*>) {
            activity as BaseActivity<*>
        } else {
            activity as FccsBaseActivity
        }
        //ViewModel不为空的话产生一个ViewModel
        if (createViewModel() != null) {
            // Only the class of the returned instance is used. The provider hands back the host
            // activity's shared instance of that class, creating it on first request.
            viewModel = ViewModelProvider(activity!!).get(createViewModel()!!::class.java)
        }
        initView(root)
        initData()
        initListener()
        return root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(
                this@BaseFragment,
                root,
                savedInstanceState
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this@BaseFragment, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this@BaseFragment)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(
                this@BaseFragment,
                isVisibleToUser
        )
    }

}
