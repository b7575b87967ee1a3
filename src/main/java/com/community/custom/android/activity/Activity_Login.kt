/*
 * Signs a user in with a mobile number and an SMS verification code, then sends them either to the
 * main screen or to an area picker. Tapping the code button checks the number, fires an Http_Code
 * request and starts a 60-second timer that greys out the button. Tapping login goes through
 * checkParams, which debounces the tap and sends Http_Login. The button sits in a companion field,
 * so the timer, the listener callbacks and the counting thread all reach it through that one
 * shared reference, which onDestroy clears. onAPIDataSuccess and onAPIDataFailure handle results
 * by tag, and each ends by dismissing the inherited progress dialog.
 */
package com.community.custom.android.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import app.project.android.frame.TaskMessage
import app.project.android.share.DataShare
import app.project.utils.init.SimpleJpushInit

import com.community.custom.android.R
import com.community.custom.android.listener.CustomActivityListener
import com.community.custom.android.mode.CustomAppMember
import com.community.custom.android.request.Data_Code
import com.community.custom.android.request.GsonParse
import com.community.custom.android.request.Http_Code
import com.community.custom.android.request.Http_Login
import com.community.custom.android.service.CustomMemberCtr
import com.community.custom.android.utils.GlobalUtils
import com.community.custom.android.utils.IntentUtils
import com.community.custom.android.utils.MemoryCache
import com.community.custom.android.utils.SharedPreferencesUtils
import com.community.custom.android.utils.StringUtils
import com.community.custom.android.views.custorm.SMSCodeTimer
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import com.lidroid.xutils.view.annotation.event.OnClick
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.subscribeBy

import java.util.regex.Pattern

import org.jaltafen.utils.android.task.async.TaskImp
import org.jaltafen.utils.android.task.async.TaskMessageCenter
import org.jaltafen.utils.android.task.async.TaskOnFinishListen
import org.jaltafen.utils.android.task.async.http.TaskFactory
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory
import org.jaltafen.utils.myjava.gson.GsonCallback

import utils.android.tools.debug.DebugToast
import utils.android.view.text.MaxLengthWatcher

class Activity_Login : AppSuperAutoActivity(), CustomActivityListener, View.OnClickListener {

    /**
     * Click debouncer for the whole process; because it is an object, its last-click time is
     * shared by every instance of this activity.
     */
    object Utils {
        private var lastClickTime: Long = 0
        @Synchronized
        fun isFastClick(): Boolean {
            val time = System.currentTimeMillis()
            return if (time - lastClickTime < 500) {
                true
            } else {
                lastClickTime = time
                false
            }
        }
    }

    companion object {
        /**
         * Shared across instances so code that can outlive the activity, such as the timer and the
         * counting thread, can reach the button; only this class can reassign it.
         */
        internal var codeBtn: Button? = null
            private set
        /**
         * Seconds left for the thread started in onAPIDataSuccess; reset to 60 before each run.
         */
        internal var count = 60
    }

    private var mobileEt: EditText? = null             //手机号码
    private var codeEt: EditText? = null               //验证码
    private lateinit var rxPermissions:RxPermissions
    private var memberCtr: CustomMemberCtr? = null         //业务控制层
    private var codeTimeCount: SMSCodeTimer? = null        //获取验证码条

    private var tv_version: TextView? = null

    private var exitTime: Long = 0

    @ViewInject(R.id.txt_xieyi) var txt_xieyi:TextView?=null

    @OnClick(R.id.txt_xieyi) fun txt_xieyi(v:View){
        IntentUtils.gotoWebHtml5(this,"http://static.community.example/user/agreement.html",true)
    }
    /**
     * 获取验证码倒计时器
     */
    private val timer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        // Runs every second for 60 s. E.g. millisUntilFinished 59000 shows "59秒" and keeps the
        // button grey and unclickable. Any exception cancels the timer so it stops touching the
        // button.
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (codeBtn != null) {
                    codeBtn!!.text = (millisUntilFinished / 1000).toString() + "秒"
                    codeBtn!!.setBackgroundResource(R.drawable.finance_gray)
                    codeBtn!!.isClickable = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cancel()
            }

        }

        // Restores the button's label, green background and clickability once the 60 s have
        // elapsed.
        override fun onFinish() {
            try {
                if (codeBtn != null) {
                    codeBtn!!.text = "获取验证码"
                    codeBtn!!.isClickable = true
                    codeBtn!!.setBackgroundResource(R.drawable.custom_green)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_layout)
        // Must run after setContentView so the annotated txt_xieyi field and its @OnClick handler
        // find their views.
        ViewUtils.inject(this)
        toolbar.visibility=View.GONE

        rxPermissions= RxPermissions(this)
        // buffer(6) gathers the six permission results into one list emission. The subscriber
        // ignores that list, so nothing on this screen waits for or depends on the grants.
        rxPermissions.requestEach(Manifest.permission.READ_SMS,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).buffer(6).subscribeBy {
        }

        (findViewById(R.id.titleNameTvId) as TextView).text = "登录"
        mobileEt = findViewById(R.id.mobileEtId) as EditText
        codeEt = findViewById(R.id.codeEtId) as EditText
        // Written to the shared companion field; onDestroy clears it only while it still points at
        // this view.
        codeBtn = findViewById(R.id.codeBtnId) as Button
        codeBtn!!.setOnClickListener(this)
        findViewById<View>(R.id.loginBtnId).setOnClickListener(this)
        findViewById<View>(R.id.registerTvId).setOnClickListener(this)

        memberCtr = CustomMemberCtr(this)
        // 11 and 4 are the lengths passed for the mobile number and the SMS code fields.
        mobileEt!!.addTextChangedListener(MaxLengthWatcher(11, mobileEt))
        codeEt!!.addTextChangedListener(MaxLengthWatcher(4, codeEt))
        tv_version = findViewById(R.id.tv_version) as TextView
        // Shows the version name and code from GlobalUtils, followed by a literal " 0".
        tv_version!!.text="release version" + GlobalUtils.getVersionName() + " " + GlobalUtils.getVersionCode() + " 0"

    }

    override fun onStop() {
        super.onStop()
    }
    /**
     * 匹配手机号码
     * @param value
     * @return 是否为手机号码
     */
    fun isMobileNO(value: String): Boolean {
        /*
        第一位必定为1，第二位为3或5或8，其他位置的可以为0-9
		*/
        val telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$"

        // Accepts exactly 11 digits: a prefix of 13x, 15x (any digit but 4) or 18x, then eight
        // more digits. E.g. "13812345678" matches, while "15412345678" and "1381234567" do not.
        // The pattern is compiled on each call.
        return Pattern.compile(telRegex).matcher(value).matches()

    }

    /**
     * 检查登录参数
     */
    private fun checkParams() {
        // Silently drops a second tap within 500 ms, so a burst of taps sends only one login
        // request.
        if (Utils.isFastClick()) {
            return
        }
        // Only the code is checked for emptiness here; the mobile text is sent as typed.
        if ("" == codeEt!!.text.toString()) {
            DebugToast.mustShow("验证码不能为空")
            return
        } else {

            var login = Http_Login()
            login.mobile=mobileEt!!.text.toString()
            login.verify_code=codeEt!!.text.toString()
            // "$.result" tells the parser to map the result node of the response to
            // CustomAppMember.
            login.createTask(object : GsonParse<CustomAppMember>("\$.result") {
                override fun onFinish(callback: GsonParse<CustomAppMember>) {
                    when (callback.status) {
                        GsonCallback.JSONStatus.SUSSCESS -> {
                            val member=callback.gson
                            // Stores the member before anything reads MemoryCache.currentMember,
                            // including the xiaoqu_id check below.
                            MemoryCache.getInstance().setCurrentMember(member)
                            SimpleJpushInit.jPushInit(this@Activity_Login)
                            TaskMessageCenter.send(TaskMessage.UPDATA_BANNER_LIST)

                            // When xiaoqu_id is 0, the picker dialog is shown and the method
                            // returns, so the direct jump to Activity_Main below is skipped.
                            if (MemoryCache.getInstance().currentMember.xiaoqu_id == 0) {
                                var dialog = Dialog_Select_Xiaoqu(this@Activity_Login, R.style.dialog_fullscreen_havetitle_animleftright)
                                dialog.setOnGetXiaoQu(object : Dialog_Select_Xiaoqu.OnGetXiaoQu {
                                    override fun get(dialog: Dialog_Select_Xiaoqu?, xiaoqu_id: Int, xiaoqu_name: String) {
                                        // The chosen id and name are saved in the background as
                                        // strings before the main screen is opened.
                                        DataShare.saveInBackground(DataShare.Data.pro_temp_user_xiaoquid, "" + xiaoqu_id)
                                        DataShare.saveInBackground(DataShare.Data.pro_temp_user_name, "" + xiaoqu_name)
                                        IntentUtils.gotoMain(this@Activity_Login)
                                        // Dismissing the dialog and finishing are delayed 300 ms
                                        // after gotoMain; the runnable first removes itself from
                                        // the shared handler.
                                        TaskImp.handler.postDelayed(object : Runnable {
                                            override fun run() {
                                                TaskImp.handler.removeCallbacks(this)
                                                dialog!!.dismiss()
                                                finish()
                                            }
                                        }, 300)
                                    }
                                })
                                dialog.show()
                                return
                            }

                            // Passes "goto" = 0 to Activity_Main, then sends the message update
                            // and closes this screen.
                            val intent = Intent(this@Activity_Login, Activity_Main::class.java)
                            intent.putExtra("goto", 0)
                            startActivity(intent)
                            TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_UPDATA)
                            finish()

                        }
                        else -> DebugToast.mustShow(callback.message)
                    }
                }
            })
        }
    }

    /**
     * 实现OnClickListener接口重写的方法
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.codeBtnId//---点击获取验证码
            -> {
                // The button acts only on a number that StringUtils.isMobile accepts. Otherwise a
                // prompt toast is shown, and neither the request nor the timer starts.
                if (StringUtils.isMobile(mobileEt!!.text.toString())) {
                        try {
                            // The progress dialog is inherited; a failure to show it is logged and
                            // ignored, so the request still goes out.
                            dialog.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    var callback = Http_Code()
                    callback.mobile=mobileEt!!.text.toString()
                    // check_user_mobile is sent as 0 with this request.
                    callback.check_user_mobile=0

                    // Http_Code builds the request URL, which runs as a default HTTP task on the
                    // Android service. The listener always dismisses the dialog and toasts the
                    // server message on any non-success status; on success it takes no further
                    // action.
                    TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(callback.getFullUrlToString()).setOnFinishListen(object : GsonParse<Data_Code>() {
                        override fun onFinish(callback: GsonParse<Data_Code>) {
                            try {
                                dialog.dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            when (callback.status) {
                                GsonCallback.JSONStatus.SUSSCESS -> {
                                    callback.gson
                                }
                                else -> DebugToast.mustShow(callback.message)
                            }
                        }
                    } as TaskOnFinishListen<*, *>).startTask(TaskServiceFactory.Service.Android
                    )
                    // The countdown starts as soon as the request is launched, without waiting for
                    // its result.
                    timer.start()
                } else {
                    DebugToast.mustShow(R.string.prompt_mobile_not_standard)
                }
            }
            R.id.loginBtnId//---登录
            -> checkParams()

        }

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 returning RESULT_OK passes RESULT_OK back to the caller, runs the
        // push setup and closes this screen; any other result leaves it open.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            //执行极光推送的注册
            SimpleJpushInit.jPushInit(this)
            finish()
        }

    }

    //---实现CustomActivityListener接口，处理回调
    override fun onAPIDataSuccess(requestTag: String) {
        // In the login branch, a non-empty mobile number is cached, the push setup runs, RESULT_OK
        // is reported and the screen closes.
        if (StringUtils.isEqual(requestTag, "kLoginRequestTag")) {  //验证码登录的情况
            val mobileString = (findViewById(R.id.mobileEtId) as EditText).text.toString()
            if (!StringUtils.isEmptyString(mobileString)) {
                SharedPreferencesUtils.setLoginMobileString(mobileString)  //缓存用户手机号码
            }

            SimpleJpushInit.jPushInit(this)
            DebugToast.mustShow("登录成功")
            setResult(Activity.RESULT_OK)
            finish()
            // finish() only schedules the close, so this message is still sent.
            TaskMessageCenter.send(TaskMessage.UPDATA_XIAOQU_INFO)

        } else if (StringUtils.isEqual(requestTag, "kGetSMSVerifyCodeRequestTag")) {
            // Counts down on a background thread, and each step posts its UI change to the button
            // because views may only be touched on the main thread. E.g. the first pass lowers
            // count to 59 and shows "59秒"; after 60 passes, about a minute, the button is enabled
            // again with a new label.
            count = 60
            object : Thread() {
                override fun run() {
                    while (count > 0) {
                        count--
                        codeBtn?.post {
                            codeBtn?.isEnabled = false
                            codeBtn?.setBackgroundResource(R.drawable.finance_gray)
                            codeBtn?.text = (count).toString() + "秒"
                        }
                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                    codeBtn?.post {
                        codeBtn?.isEnabled = true
                        codeBtn?.text = "重新获取验证码"
                        codeBtn?.setBackgroundResource(R.drawable.custom_green)
                    }
                }
            }.start()
            codeBtn!!.isEnabled = true
            DebugToast.mustShow("请等待接收短信")
        }
        // Runs for every tag, including tags neither branch matches.
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the server error when there is one, or a per-tag fallback text when it is empty; other
     * tags only dismiss the dialog.
     */
    override fun onAPIDataFailure(error: String, requestTag: String) {
        if (StringUtils.isEqual(requestTag, "kLoginRequestTag")) {
            if (!StringUtils.isEmptyString(error)) {
                DebugToast.mustShow(error)
            } else {
                DebugToast.mustShow("登录失败，请重试!")
            }
        } else if (StringUtils.isEqual(requestTag, "kGetSMSVerifyCodeRequestTag")) {
            if (!StringUtils.isEmptyString(error)) {
                DebugToast.mustShow(error)
            } else {
                DebugToast.mustShow("获取验证码失败，请重试!")
            }
        }
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer update the shared button after the activity is
        // destroyed.
        timer.cancel()
        // Clears the shared reference only if it still points at this activity's button, so a
        // button set by a newer instance stays in place.
        if (codeBtn === findViewById<View>(R.id.codeBtnId)) {
            codeBtn = null
        }
    }

}
