/*
 * Shows that a parcel locker compartment is open and counts down 60 seconds, then closes the
 * screen and broadcasts TakeExpressList. The locker record id and the compartment number come from
 * the intent extras "id" and "count". The delegation button calls http(), which asks the server to
 * open the compartment again. On success it shows the returned number and starts the timer again.
 * onDestroy cancels the timer so it cannot finish the activity after the screen is gone.
 */
package com.community.custom.android.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.project.android.frame.TaskMessage
import com.community.custom.android.R
import com.community.custom.android.request.Data_Open_Express
import com.community.custom.android.request.GsonParse
import com.community.custom.android.request.Http_Open_Express
import com.community.custom.android.utils.MemoryCache
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import com.lidroid.xutils.view.annotation.event.OnClick
import com.jaltafen.kotlin.tools.log.D
import org.jaltafen.android.event.SimulationEvent
import org.jaltafen.utils.android.task.async.TaskMessageCenter
import org.jaltafen.utils.android.task.async.http.TaskFactory
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory
import org.jaltafen.utils.myjava.gson.GsonCallback
import utils.android.tools.debug.DebugToast

class Activity_Take_Express_Sucess : AppSuperAutoActivity() {

    /**
     * Locker record id from the intent. http() converts it with toInt, so it must hold numeric
     * text.
     */
    var id = ""
    var count = 60
    var lattice_num : String = ""
    /**
     * These are filled by ViewUtils.inject in onCreate and stay null before that.
     */
    @ViewInject(R.id.txt_lattice_num)
    var txt_lattice_num: TextView? = null
    @ViewInject(R.id.btn_delegation) var btn_delegation: TextView? = null
    @ViewInject(R.id.txt_millis)
    var txt_millis: TextView? = null

    @OnClick(R.id.common_left_btn)
    fun onBack(v: View) {
        SimulationEvent.onBack()
    }

    @OnClick(2131296340)
    fun btn_delegation(v:View){
        http()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_takeexpress_success)
        // Injection runs after setContentView so the annotated views can be found in the layout.
        ViewUtils.inject(this)
        setTitle("取快递")
        id = intent.getStringExtra("id")
        // The "count" extra holds the compartment number shown to the user.
        lattice_num = intent.getStringExtra("count")
        D.show("${lattice_num}号箱门已打开，请及时取走快递")
        txt_lattice_num!!.setText("${lattice_num}号箱已打开！请在")
        timer.start()
    }


    /**
     * Runs 60000 ms in total and ticks every 1000 ms. Each tick shows whole seconds left, e.g.
     * 59999 ms left shows "59".
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                txt_millis!!.setText("${millisUntilFinished / 1000}")
            } catch (e: Exception) {
                e.printStackTrace()
                // If updating the text fails, the timer is cancelled, so it stops ticking and
                // onFinish does not run.
                cancel()
            }

        }

        // When the countdown ends, the screen closes and TakeExpressList is sent so the express
        // list refreshes.
        override fun onFinish() {
            try {
                finish()
                TaskMessageCenter.send(TaskMessage.TakeExpressList)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sends the locker id, the current member's family id and the user id as a full URL through
     * the default HTTP task on the Android service.
     */
    fun http(){
        var httpopen = Http_Open_Express()
        httpopen.id = id!!.toInt()
        httpopen.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().xiaoqu_family_id
        httpopen.user_id = MemoryCache.getInstance().currentMember.user_id
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(
                httpopen.getFullUrlToString()
        ).setOnFinishListen(object : GsonParse<Data_Open_Express>(){
            override fun onFinish(callback: GsonParse<Data_Open_Express>) {
                when (callback.status) {
                    GsonCallback.JSONStatus.SUSSCESS -> {
                        TaskMessageCenter.send(TaskMessage.TakeExpressList)
                        var gson = callback.gson
                        D.show("${gson.result.lattice_num}号箱门已打开，请及时取走快递")
                        txt_lattice_num!!.setText("${gson.result.lattice_num}号箱已打开！请在")
                        // Starts the countdown again from 60 seconds for the reopened compartment.
                        timer.start()
                    }
                    else -> DebugToast.mustShow(callback.message)
                }
            }

        }).startTask(TaskServiceFactory.Service.Android)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending onFinish from calling finish and sending TakeExpressList
        // after the activity is destroyed.
        timer.cancel()
    }
}
