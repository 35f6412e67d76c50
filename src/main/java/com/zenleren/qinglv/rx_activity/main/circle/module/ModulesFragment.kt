/*
 * Shows the forum modules as a three-column grid and opens a module's list screen when an open
 * module is tapped. On start, a ModulesBean cached under "modulesBean" is shown at once, and a
 * fresh GetModulesRequest is still sent. Results come back as Handler messages that
 * handleDefMessage passes to ModulesPresenter, which answers with setAdapter or showTryAgain.
 * Visibility switches between the grid and the error layout. Tapping the error layout or the
 * reload button shows the inner loading view and repeats the request.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.zenleren.qinglv.R
import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean
import com.zenleren.qinglv.helper.PrefUtil
import com.zenleren.qinglv.request_new.main.circle.modules.GetModulesRequest
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment
import com.zenleren.qinglv.rx_activity.module_main.ModuleListActivity
import com.zenleren.qinglv.util.ToastUtil
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter
import com.zhy.autolayout.AutoRelativeLayout

class ModulesFragment : BaseMvpFrgment<IModules, ModulesPresenter>(), IModules, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private var moduleError: AutoRelativeLayout? = null
    private var circleErrorImg: ImageView? = null
    private var moduleReload: Button?= null
    private var modulesRv: RecyclerView? = null
    private var modulesAdapter: ModulesAdapter? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_modules
    }

    override fun initUi(view: View) {
        modulesRv = view.findViewById<RecyclerView>(R.id.modules_rv)
        moduleError = view.findViewById<AutoRelativeLayout>(R.id.module_error)
        circleErrorImg = view.findViewById<ImageView>(R.id.circle_error_img)
        moduleReload = view.findViewById<Button>(R.id.module_reload)

    }

    override fun initListener(view: View) {
        // This relies on initUi having run first; the !! throws if the layout lacks either view.
        moduleError!!.setOnClickListener(this)
        moduleReload!!.setOnClickListener(this)
    }

    override fun initData(view: View) {

        //读取缓存
        val obj: Any? = PrefUtil.getInstance().getPreferencesObj("modulesBean")
        // A stored object of another type shows nothing and sends no request, because only a null
        // cache reaches the else branch.
        if (obj != null) {
            if (obj is ModulesBean) {
                val moduleBeanList: List<ModulesBean.ModuleBean> = obj.obj
                setAdapter(moduleBeanList)
                sendRequest()
            }
        } else {
            sendRequest()
        }
    }

    override fun handleDefMessage(msg: Message) {
        mPresenter.switchMessage(msg)

    }

    override fun sendRequest() {
        GetModulesRequest(mHandler).sendRequest()
    }

    override fun getMContext(): Context {
        return activity
    }

    override fun getmHandler(): Handler {
        return mHandler
    }

    override fun createPresenter(): ModulesPresenter {
        return ModulesPresenter(this)
    }

    //设置适配器
    override fun setAdapter(bean: List<ModulesBean.ModuleBean>) {
        // Every call builds a new adapter and grid manager, so the fresh reply replaces the cached
        // list instead of merging with it, and the loading view from onClick is hidden.
        hideInnerLoadView()
        showNormal()
        modulesAdapter = ModulesAdapter(getMContext(), bean)
        modulesRv!!.layoutManager = GridLayoutManager(getMContext(), 3)
        modulesRv!!.adapter = modulesAdapter
        modulesAdapter!!.setOnItemClickListener(this)
    }

    //断网等加载失败显示
    override fun showTryAgain() {
        modulesRv!!.visibility = View.GONE
        moduleError!!.visibility = View.VISIBLE
    }

    //加载成功后显示
    override fun showNormal() {
        modulesRv!!.visibility = View.VISIBLE
        moduleError!!.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.module_error->{
                displayInnerLoadView()
                sendRequest()
            }
            R.id.module_reload->{
                displayInnerLoadView()
                sendRequest()
            }
        }
    }

    override fun onItemClick(itemView: View, pos: Int) {
        val item = itemView.tag as ModulesBean.ModuleBean
        // Any isOpen value other than 1 shows only a toast.
        if (item.isOpen == 1) {
            // The Intent carries no extras, so the tapped module is passed on only through the
            // "moduleItem" preference written just before.
            PrefUtil.getInstance().putPreferencesObj("moduleItem", item)
            startActivity(Intent(activity, ModuleListActivity::class.java))
        }else{
            ToastUtil.showShortToast("暂未开启")
        }
    }
}
