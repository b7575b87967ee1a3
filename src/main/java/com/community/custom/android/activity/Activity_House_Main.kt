/*
 * Shows the current member's houses and shops in two lists and lets the user choose one of them as
 * the default. onCreate registers a message sink and sends REFRESH_HOUSE_LIST. The sink fetches
 * the member from the server, stores it in MemoryCache, fills familyList and shopsList and
 * attaches new adapters. Both adapters read those lists and xiaoqu_family_id_type to decide which
 * row gets the check mark. Tapping a row opens a Dialog_House_Change popup. Confirming it sends
 * Http_User_Family_Change; on success the cached member is replaced, both adapters are redrawn and
 * update messages are broadcast.
 */
package com.community.custom.android.activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.project.android.frame.TaskMessage
import app.project.android.share.DataShare
import app.project.android.view.NoScrollListview
import app.project.data.constant.HttpValue
import com.community.custom.android.R
import com.community.custom.android.http.HttpSweets
import com.community.custom.android.mode.CustomAppMember
import com.community.custom.android.request.GsonParse
import com.community.custom.android.request.Http_UserInfo
import com.community.custom.android.request.Http_User_Family_Change
import com.community.custom.android.utils.IntentUtils
import com.community.custom.android.utils.MemoryCache
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import com.jaltafen.kotlin.tools.android.idsOnClick
import org.jaltafen.utils.android.task.async.Task
import org.jaltafen.utils.android.task.async.TaskMessageCenter
import org.jaltafen.utils.android.task.async.TaskMessageSink
import org.jaltafen.utils.android.task.async.http.TaskFactory
import org.jaltafen.utils.myjava.gson.GsonCallback
import utils.android.tools.debug.DebugToast

/**
 * Also handles clicks on the two "add" views itself as their View.OnClickListener.
 */
class Activity_House_Main : AppSuperAutoActivity(), View.OnClickListener {
    /**
     * Both adapters are assigned only when a REFRESH_HOUSE_LIST request succeeds. The row
     * listeners that call notifyDataSetChanged on them can exist only after that, so they never
     * read these fields before they are set.
     */
    lateinit var shopAdapter: ShopAdapter
    lateinit var familyAdapter: FamilyAdapter
    /**
     * Seeded from the cached member in onCreate, then replaced on each successful refresh. Null
     * makes the adapter report zero rows.
     */
    private var familyList: List<CustomAppMember.Familys>? = null
    /**
     * Stays null until the first successful refresh, so the shop list starts empty.
     */
    private var shopsList: List<CustomAppMember.Familys>? = null
    /**
     * Says which kind of default the member has: 0 means a house row in familyList, 1 means a shop
     * row in shopsList. The adapters check this before comparing ids, so at most one of the two
     * lists shows a check mark.
     */
    var xiaoqu_family_id_type = 0
    /**
     * Tells the two add targets apart by comparing the clicked view with the views found by id.
     * "0" opens the house flow and "1" the shop flow.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<View>(R.id.tv_family_add)) {
            IntentUtils.gotoMyhouse(this, "0")
        } else if (v == findViewById<View>(R.id.tv_shop_add)) {
            IntentUtils.gotoMyhouse(this, "1")
        }
    }

    override fun onDestroy() {
        // Unregisters the sink that onCreate registered.
        super.onDestroy()
        sink.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_main)
        title = "我的房屋"
        // Registered before the send below so that this activity's own sink receives
        // REFRESH_HOUSE_LIST.
        sink.register()
        // toMutableList gives a separate list, not the cached one. No adapter exists yet, so
        // nothing is drawn until the refresh succeeds.
        familyList = MemoryCache.getInstance().currentMember.familys?.toMutableList()
        TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_LIST)
        // Wires both add views to onClick above.
        idsOnClick(this, findViewById<TextView>(R.id.tv_family_add), findViewById<TextView>(R.id.tv_shop_add))
    }

    /**
     * Builds the "set up your personal info" prompt from the dialog_exitlogin layout, reusing its
     * text and two buttons. The sink calls it on REFRESH_HOUSE_DIALOG.
     */
    fun Mofify_User() {
        val dlg = AlertDialog.Builder(this, R.style.DialogStyleAnim_transparent).create()
        dlg.show()
        // The dialog is shown before its window content is replaced, so the custom layout is set
        // on a window that already exists.
        val window = dlg.window!!
        // 设置窗口的内容页面,
        window.setContentView(R.layout.dialog_exitlogin)
        val view = dlg.window!!.decorView
        val texttv = view.findViewById<View>(R.id.text) as TextView
        texttv.text = "您还未设置个人信息,去设置?"
        val submit = view.findViewById<View>(R.id.btn_submit) as Button
        val cancel = view.findViewById<View>(R.id.btn_cancel) as Button
        cancel.text = "取消"
        submit.text = "设置"
        val t = submit.paint
        t.isFakeBoldText = true
        // Cancel only closes the dialog. Submit opens the user-edit screen and then closes it.
        cancel.setOnClickListener {
            dlg.dismiss()
        }
        submit.setOnClickListener(View.OnClickListener {
            IntentUtils.entryModifyUser(this)
            dlg.dismiss()
        })
    }

    //房屋
    inner class FamilyAdapter : BaseAdapter() {
        /**
         * A null list counts as empty, so the list view draws no rows instead of failing.
         */
        override fun getCount(): Int {
            return if (familyList == null) 0 else familyList!!.size
        }

        /**
         * Rows are never looked up through getItem or getItemId. The position stored as a view tag
         * is used instead.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_house_item, null)
            }
            // Binds this adapter's own fields to the child views of this row. The three fields
            // below therefore point at whichever row was bound last and are valid only inside this
            // call.
            ViewUtils.inject(this, convertView)
            // Reset first because a recycled row may still show the check mark from its previous
            // position.
            iv_image!!.visibility = View.INVISIBLE
            // The click listener reads the position back from this tag when the tap happens, not
            // from the getView parameter.
            iv_image!!.tag = position
            convertView!!.tag = position
            val familys = familyList!![position]
            val xiaoqu_name = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(familys.xiaoqu_id)
            // Shows name, floor and room separated by spaces, for example "X 3 201" for xiaoqu
            // name X, floor 3 and room 201.
            tv_xiaoqu!!.text = xiaoqu_name + " " + familys.floor + " " + familys.room
            tv_xiaoqu!!.setTextColor(Color.BLACK)
            // The mark shows only when the default is a house (type 0) and its id matches this
            // row. With type 1, no house row is marked even if the ids happen to match.
            if (xiaoqu_family_id_type == 0 && MemoryCache.getInstance().currentMember.xiaoqu_family_id == familyList!![position].id) {
                iv_image!!.visibility = View.VISIBLE
            }
            convertView.setOnClickListener { v ->
                val tag = v.findViewById<View>(R.id.iv_image).tag as Int
                // Elvis binds tighter than ==, so the tag is compared with the list size, or with
                // 0 when the list is null.
                if (tag==familyList?.size?:0){
                    IntentUtils.gotoMyhouse(this@Activity_House_Main, "0" )
                }else {
                    // The popup reports clicks on cancel_call and callphone. callphone confirms
                    // making this row the default.
                    val dia = Dialog_House_Change(v.context).setOnClick(object : Dialog_House_Change.OnClick {
                        override fun onClick(v: View, pop: PopupWindow) {
                            when (v.id) {
                                R.id.cancel_call -> {
                                    pop.dismiss()
                                }
                                R.id.callphone -> {
                                    // The request names the row's id and type "0", so the server
                                    // stores it as a house default.
                                    val change = Http_User_Family_Change()
                                    change.user_id = "" + (MemoryCache.getInstance().currentMember.user_id)
                                    change.xiaoqu_family_id = familyList!![tag].id.toString()
                                    change.xiaoqu_family_id_type = "0"
                                    // The progress dialog stays up until onFinish. Its dismiss is
                                    // wrapped so that an exception there is only printed and the
                                    // status handling still runs.
                                    val dialog = HttpSweets.getNetProgressDialog(this@Activity_House_Main)
                                    change.createTask(object : GsonParse<CustomAppMember>("$.result") {
                                        override fun onFinish(gson: GsonParse<CustomAppMember>) {
                                            super.onFinish(gson)
                                            try {
                                                dialog.dismiss()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            when (gson.status) {
                                                GsonCallback.JSONStatus.SUSSCESS -> {
                                                    // The server's member replaces the cached one. The
                                                    // type is then re-read so the next getView calls
                                                    // mark the new default.
                                                    MemoryCache.getInstance().currentMember = gson.gson
                                                    xiaoqu_family_id_type = MemoryCache.getInstance().currentMember.xiaoqu_family_id_type
                                                    TaskMessageCenter.send(TaskMessage.UPDATA_USER)
                                                    DebugToast.mustShow("设置默认房屋成功")
                                                    pop.dismiss()
                                                    // Here v is the popup view passed to onClick, which
                                                    // shadows the row view of the outer lambda.
                                                    v.visibility = View.VISIBLE
                                                    // Both lists are redrawn because a new default can
                                                    // move the check mark from one list to the other.
                                                    familyAdapter.notifyDataSetChanged()
                                                    shopAdapter.notifyDataSetChanged()
                                                    //还原缴费界面的数据
                                                    DataShare.save(DataShare.Data.pro_parkpay_data, "")
                                                    // Tells other screens to load the topic page for
                                                    // this user, built as web_topic_index +
                                                    // "?user_id=<id>&class=0".
                                                    TaskMessageCenter.send(TaskMessage.REFRESH_SQUARE_URL, HttpValue.getInstatce().web_topic_index + "?user_id=" + (MemoryCache.getInstance().currentMember.user_id) + "&class=0")
                                                }
                                                else -> DebugToast.mustShow(gson.message)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    })
                    // Centred over the activity's decor view. update() applies the shown state.
                    dia.showAtLocation(this@Activity_House_Main.window.decorView, Gravity.CENTER, 0, 0)
                    dia.update()
                }
            }
            return convertView
        }

        @ViewInject(R.id.iv_image)
        var iv_image: ImageView? = null

        @ViewInject(R.id.ll_select_xiaoqu)
        var ll_select_xiaoqu: RelativeLayout? = null

        @ViewInject(R.id.tv_xiaoqu)
        var tv_xiaoqu: TextView? = null

    }

    //商铺
    inner class ShopAdapter : BaseAdapter() {
        /**
         * Same empty-list rule as FamilyAdapter, applied to shopsList.
         */
        override fun getCount(): Int {
            return if (shopsList == null) 0 else shopsList!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_house_item, null)
            }
            // Same field binding as in FamilyAdapter: the fields below belong to the row bound
            // last.
            ViewUtils.inject(this, convertView)
            val familys = shopsList!![position]
            iv_image!!.visibility = View.INVISIBLE
            iv_image!!.tag = position
            convertView!!.tag = position
            val xiaoqu_name = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(familys.xiaoqu_id)
            // Shop rows show room_num and owner_name_1 instead of floor and room.
            tv_xiaoqu!!.text = xiaoqu_name + " " + familys.room_num + " " + familys.owner_name_1
            tv_xiaoqu!!.setTextColor(Color.BLACK)
            // Marked only when the default type is 1, the member has a shop and its id equals this
            // row's id. A null shop never marks a row.
            if (xiaoqu_family_id_type == 1 && (MemoryCache.getInstance().currentMember.shop != null && shopsList!![position].id == MemoryCache.getInstance().currentMember.shop?.id)) {
                iv_image!!.visibility = View.VISIBLE
            }
            convertView.setOnClickListener { v ->
                val tag = v.findViewById<View>(R.id.iv_image).tag as Int
                if (tag==shopsList?.size?:0){
                    IntentUtils.gotoMyhouse(this@Activity_House_Main, "0" )
                }else {
                    val dia = Dialog_House_Change(v.context)
                    dia.setOnClick(object : Dialog_House_Change.OnClick {
                        override fun onClick(v: View, pop: PopupWindow) {
                            when (v.id) {
                                R.id.cancel_call -> pop.dismiss()
                                R.id.callphone -> {
                                    val change = Http_User_Family_Change()
                                    change.user_id = "" + (MemoryCache.getInstance().currentMember.user_id)
                                    change.xiaoqu_family_id = shopsList!![tag].id.toString()
                                    // Type "1" makes the server store the shop as the default.
                                    change.xiaoqu_family_id_type = "1"
                                    val dialog = HttpSweets.getNetProgressDialog(this@Activity_House_Main)
                                    change.createTask(object : GsonParse<CustomAppMember>("$.result") {
                                        override fun onFinish(gson: GsonParse<CustomAppMember>) {
                                            super.onFinish(gson)
                                            try {
                                                // Unlike the house branch, the popup itself is also
                                                // dismissed here, before the progress dialog.
                                                dia.dismiss()
                                                dialog.dismiss()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            // On failure the server message is toasted and the
                                            // lists are left as they were.
                                            when (gson.status) {
                                                GsonCallback.JSONStatus.SUSSCESS -> {
                                                    MemoryCache.getInstance().currentMember = gson.gson
                                                    xiaoqu_family_id_type = MemoryCache.getInstance().currentMember.xiaoqu_family_id_type
                                                    MemoryCache.getInstance().currentMember = gson.gson
                                                    TaskMessageCenter.send(TaskMessage.UPDATA_USER)
                                                    DebugToast.mustShow("设置默认房屋成功")
                                                    pop.dismiss()
                                                    v.visibility = View.VISIBLE
                                                    familyAdapter.notifyDataSetChanged()
                                                    shopAdapter.notifyDataSetChanged()
                                                    TaskMessageCenter.send(TaskMessage.REFRESH_SQUARE_URL, HttpValue.getInstatce().web_topic_index + "?user_id=" + (MemoryCache.getInstance().currentMember.user_id) + "&class=0")
                                                }
                                                else -> DebugToast.mustShow(gson.message)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    })
                    dia.showAtLocation(this@Activity_House_Main.window.decorView, Gravity.CENTER, 0, 0)
                    dia.update()
                }
            }
            return convertView
        }

        @ViewInject(R.id.iv_image)
        var iv_image: ImageView? = null

        @ViewInject(R.id.ll_select_xiaoqu)
        var ll_select_xiaoqu: RelativeLayout? = null

        @ViewInject(R.id.tv_xiaoqu)
        var tv_xiaoqu: TextView? = null
    }
    /**
     * Receives the messages this activity handles: a list refresh and the profile prompt. It is
     * live only between register in onCreate and destroy in onDestroy.
     */
    private val sink=object :TaskMessageSink(){
        override fun receiver(task: Task<*, *>) {
            when (task.taskID) {
                TaskMessage.REFRESH_HOUSE_LIST->{
                    // Read from the cache before the request, so the type is current even if the
                    // request fails.
                    xiaoqu_family_id_type = MemoryCache.getInstance().currentMember.xiaoqu_family_id_type
                    val http =  Http_UserInfo().apply { user_id=MemoryCache.getInstance().currentMemeberId }
                    // Fetches the member's full info and parses the member object from the
                    // "$.result" path of the response.
                    TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.fullUrlToString).setOnFinishListen(object : GsonParse<CustomAppMember>("$.result"){
                        override fun onFinish(gson: GsonParse<CustomAppMember>) {
                            when(gson.status){
                                GsonCallback.JSONStatus.SUSSCESS->{
                                    MemoryCache.getInstance().currentMember = gson.gson
                                    xiaoqu_family_id_type = MemoryCache.getInstance().currentMember.xiaoqu_family_id_type
                                    // A section heading is hidden when its list is null or empty.
                                    // For example, 0 shops hides label_shop while 2 houses keeps
                                    // label_xiaoqu visible.
                                    if ((MemoryCache.getInstance().currentMember.familys?.size?:0)==0){
                                        findViewById<TextView>(R.id.label_xiaoqu).setVisibility(View.GONE)
                                    }else{
                                        findViewById<TextView>(R.id.label_xiaoqu).setVisibility(View.VISIBLE)
                                    }
                                    if ((MemoryCache.getInstance().currentMember.shops?.size?:0)==0){
                                        findViewById<TextView>(R.id.label_shop).setVisibility(View.GONE)
                                    }else{
                                        findViewById<TextView>(R.id.label_shop).setVisibility(View.VISIBLE)
                                    }
                                    // The lists are replaced and fresh adapters are attached
                                    // rather than notifying the old ones. This is also where the
                                    // lateinit adapter fields first get values.
                                    this@Activity_House_Main.familyList = MemoryCache.getInstance().currentMember.familys?.toMutableList()
                                    shopsList = MemoryCache.getInstance().currentMember.shops?.toMutableList()
                                    this@Activity_House_Main.familyAdapter = FamilyAdapter()
                                    this@Activity_House_Main.shopAdapter = ShopAdapter()
                                    findViewById<NoScrollListview>(R.id.lv_xiaoqu).adapter = this@Activity_House_Main.familyAdapter
                                    findViewById<NoScrollListview>(R.id.lv_shop).adapter = this@Activity_House_Main.shopAdapter
                                }
                                else -> {}
                            }
                        }
                    }).start()
                }
                TaskMessage.REFRESH_HOUSE_DIALOG -> {
                    // The prompt appears only when head_image is present but empty. A null
                    // head_image does not show it.
                    if (MemoryCache.getInstance().currentMember.head_image != null && MemoryCache.getInstance().currentMember.head_image!!.isEmpty()){
                        Mofify_User()
                    }
                }
            }
        }
    }
}
