/*
 * Lets the user add a house or a shop to their account by choosing a community, then a room or a
 * shop in it, then submitting. The intent extra "type" picks the mode: "0" for a house, "1" for a
 * shop. The fields xiaoquid, familyItem and shop hold the current choices. The dialogs fill these
 * fields, clickXiaoqu clears the room and shop choices, and clickActionText checks them before it
 * sends an Http_User_Family_Add request through HttpSweets. A successful request saves a
 * statistics row, closes the screen and broadcasts refresh messages.
 */
package com.community.custom.android.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.project.android.frame.TaskMessage
import app.project.atask.data.BeanFamilyItem
import com.community.custom.android.R
import com.community.custom.android.http.HttpSweets
import com.community.custom.android.request.Data_MapShopItem
import com.community.custom.android.request.Data_User_Famile
import com.community.custom.android.request.GsonParse
import com.community.custom.android.request.Http_User_Family_Add
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics
import com.community.custom.android.sqllite.bean.SQL_Statistics
import com.community.custom.android.utils.MemoryCache
import com.jaltafen.kotlin.tools.android.idsOnClick
import org.jaltafen.utils.android.task.async.TaskMessageCenter
import org.jaltafen.utils.myjava.gson.GsonCallback
import utils.android.tools.debug.DebugToast

/**
 * 新增房屋或商铺
 * intent 中的 type 区分：0 房屋，1 商铺
 */


class Activity_House_Shop_Add : AppSuperAutoActivity(), View.OnClickListener {
    /**
     * Each getter calls findViewById on every access, so these work only after setContentView in
     * onCreate. The same view instance comes back each time, which lets onClick match views by
     * identity.
     */
    private val rl_select_xiaoqu: View get() = findViewById(R.id.rl_select_xiaoqu)
    private val rl_select_louhao: View get() = findViewById(R.id.rl_select_louhao)
    private val tv_xiaoqu: TextView get() = findViewById(R.id.tv_xiaoqu)
    private val tv_louhao: TextView get() = findViewById(R.id.tv_louhao)
    private val et_username: EditText get() = findViewById(R.id.et_username)

    /**
     * Matches the clicked view against actionText, which comes from the superclass, and the two
     * selector rows.
     */
    override fun onClick(v: View?) {
        when (v) {
            actionText -> clickActionText(actionText)
            rl_select_xiaoqu -> clickXiaoqu(rl_select_xiaoqu)
            rl_select_louhao -> clickLouhao(rl_select_louhao)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_add)
        idsOnClick(this, this, rl_select_xiaoqu, rl_select_louhao, actionText)
        tv_xiaoqu.setText("请选择小区")
        // Makes the cursor visible when the name field is tapped.
        et_username.setOnClickListener {
            et_username.setCursorVisible(true)
        }
        // Uses the current member's community when its id is positive. Otherwise xiaoquid stays -1
        // and the placeholder text remains.
        if (MemoryCache.getInstance().getCurrentMember().xiaoqu_id > 0) {
            xiaoquid = MemoryCache.getInstance().getCurrentMember().xiaoqu_id
            val xiaoqu_name = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(xiaoquid)
            tv_xiaoqu.setText(xiaoqu_name)
            tv_xiaoqu.setTextColor(resources.getColor(R.color.textcolor_31))
        }
        setActionText("提交")!!.setVisibility(View.VISIBLE)
        // Any type other than "0" or "1" leaves the title and hint unchanged.
        when (intent.getStringExtra("type")) {
            "0" -> {
                setTitle("新增房屋")
                tv_louhao.setHint("选择您的楼号和房间号")
            }
            "1" -> {
                setTitle("新增商铺")
                tv_louhao.setHint("请选择商铺")
            }
        }
    }

    /**
     * -1 means no community has been chosen. Both clickActionText and clickLouhao refuse to go on
     * while it has this value.
     */
    internal var xiaoquid = -1

    /**
     * Checks the community first, then the room for "0" or the shop for "1". It shows a toast and
     * returns at the first missing choice. For any other type the second check is skipped.
     */
    fun clickActionText(v: View) {
        if (xiaoquid == -1) {
            DebugToast.mustShow("请选择小区")
            return
        }
        when (intent.getStringExtra("type")) {
            "0" -> {
                if (familyItem == null) {
                    DebugToast.mustShow("请选择房号")
                    return
                }
            }
            "1" -> {
                if (shop == null) {
                    DebugToast.mustShow("请选择商铺")
                    return
                }
            }
        }
        val httpUserFamilyAdd = Http_User_Family_Add()
        httpUserFamilyAdd.user_id = "${MemoryCache.getInstance().currentMember.user_id}"
        httpUserFamilyAdd.xiaoqu_id = "${xiaoquid}"
        // The type flag sent to the server matches the mode: a house sends its family id, a shop
        // sends its store id.
        when (intent.getStringExtra("type")) {
            "0" -> {
                //具体楼号
                httpUserFamilyAdd.xiaoqu_family_id_type = "0"
                httpUserFamilyAdd.xiaoqu_family_id = familyItem!!.xiaoqu_family_id
            }
            "1" -> {
                //商铺
                httpUserFamilyAdd.xiaoqu_family_id_type = "1"
                httpUserFamilyAdd.xiaoqu_family_id = shop!!.xiaoqu_store_id
            }
        }
        // The owner name is sent as typed and may be empty.
        httpUserFamilyAdd.owner_name = et_username.text.toString()
        HttpSweets().setUrl(httpUserFamilyAdd)
                .setUnCheckView(actionText)
                .setDialog(HttpSweets.getNetProgressDialog(this@Activity_House_Shop_Add))
                .setOnFinishListen(object : GsonParse<Data_User_Famile>() {
                    override fun onFinish(callback: GsonParse<Data_User_Famile>) {
                        when (callback.status) {
                            GsonCallback.JSONStatus.SUSSCESS -> {
                                DebugToast.mustShow("新建房屋成功")
                                // After a success, records a "view" statistics row with class
                                // "Activity_register" and reserve "success" before closing the
                                // screen.
                                SQLHelper_Statistics.save(SQL_Statistics()
                                        .setCla("Activity_register")
                                        .setClick_source("")
                                        .setScroll_to("")
                                        .setType("view")
                                        .setUrl("")
                                        .setReserve("success"))
                                finish()
                                // Tells listeners to reload the user and the house list after the
                                // new entry is saved.
                                TaskMessageCenter.send(TaskMessage.UPDATA_USER)
                                TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_LIST)
                                //当前成员的房屋 id 为 0 时再发送一条通知
                                if (MemoryCache.getInstance().currentMember.room?.id == 0)
                                    TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_DIALOG)
                            }
                            else -> DebugToast.mustShow(callback.message)
                        }
                    }
                })
                .start()
    }

    fun clickXiaoqu(v: View) {
        // Choosing a new community clears the room or shop and its label, because the old choice
        // belonged to the previous community.
        Dialog_Select_Xiaoqu(this).setOnGetXiaoQu(object : Dialog_Select_Xiaoqu.OnGetXiaoQu {
            override fun get(xiaoqu: Dialog_Select_Xiaoqu, xiaoquid: Int, xiaoqu_name: String) {
                this@Activity_House_Shop_Add.xiaoquid = xiaoquid
                tv_xiaoqu.setText(xiaoqu_name)
                familyItem = null
                shop = null
                tv_louhao.setText("")
                xiaoqu.dismiss()
            }
        }).show()
    }


    /**
     * Needs a community first, because both pickers are scoped to xiaoquid.
     */
    fun clickLouhao(v: View) {
        if (xiaoquid == -1) {
            DebugToast.mustShow("请先选择小区")
            return
        }
        when (intent.getStringExtra("type")) {
            "0" -> {
                var dialog = Dialog_FamilyPick(this, R.style.dialog_fullscreen_havetitle_animleftright, xiaoquid)
                        .setTitle("选择楼号")
                dialog.setOnSelectItem(object : Dialog_FamilyPick.OnSelectItem {
                    // Stores the picked item and shows its floor and room joined by a space, e.g.
                    // floor "3" and room "201" show as "3 201".
                    override fun onSelect(item: BeanFamilyItem) {
                        familyItem = item
                        tv_louhao.setText(item.floor + " " + item.room)
                        tv_louhao.setTextColor(resources.getColor(R.color.textcolor_31))
                    }
                })
            }
            "1" -> {
                Dialog_Select_Shops(this, xiaoquid, object : Dialog_Select_Shops.OnGetShop {
                    // Closes the shop dialog, then stores the shop and shows its room_name.
                    override fun get(dialog: Dialog_Select_Shops, data: Data_MapShopItem.Data_ShopItem) {
                        dialog.dismiss()
                        shop = data
                        tv_louhao.setText(shop!!.room_name)
                    }
                }).show()
            }
        }
    }


    /**
     * Stays null until a room is picked and is reset to null by clickXiaoqu.
     */
    internal var familyItem: BeanFamilyItem? = null
    private var shop: Data_MapShopItem.Data_ShopItem? = null
}
