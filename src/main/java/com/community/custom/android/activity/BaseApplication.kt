/*
 * Sets up app-wide services once when the process starts, then keeps shared state in
 * companion-object fields that other code reads: the application, the database handle, the device
 * id and the distribution channel. init() runs the helpers in a fixed order, because later steps
 * read flags or instances set by earlier ones. Push is resumed or stopped at each launch,
 * depending on whether a current member is cached. sqlClassList lists the entity classes that
 * dbCheck and checkSql hand to the database for checking.
 */
package com.community.custom.android.activity

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import app.project.android.frame.TaskMessage
import app.project.android.share.DataObjectShare
import app.project.android.share.DataShare
import app.project.data.constant.HttpValue
import app.project.utils.init.InitAppValue
import app.project.utils.init.SimpleImageLoader

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.community.custom.android.mode.CustomAppMember
import com.community.custom.android.sqllite.bean.SQL_Announcement
import com.community.custom.android.sqllite.bean.SQL_BlueToothKey
import com.community.custom.android.sqllite.bean.SQL_BlueToothLog
import com.community.custom.android.sqllite.bean.SQL_CarAutoScheme
import com.community.custom.android.sqllite.bean.SQL_CarNumber
import com.community.custom.android.sqllite.bean.SQL_CarWashOrderDownUI
import com.community.custom.android.sqllite.bean.SQL_Message
import com.community.custom.android.sqllite.bean.SQL_Statistics
import com.community.custom.android.utils.CustormToast
import com.community.custom.android.utils.GlobalUtils
import com.community.custom.android.utils.MemoryCache
import com.umeng.analytics.MobclickAgent
import com.zhy.autolayout.config.AutoLayoutConifg

import java.util.ArrayList

import org.kymjs.aframe.database.KJDB
import org.jaltafen.utils.android.debug.DebugLog
import org.jaltafen.utils.android.debug.SystemLog
import org.jaltafen.utils.android.init.InitApplication
import org.jaltafen.utils.android.task.async.TaskMessageCenter
import org.jaltafen.utils.android.task.async.http.HttpTask

import utils.android.info.NetworkInfo
import utils.android.info.SIMInfo
import utils.android.tools.debug.DebugToast

/**
 * Implements TagAliasCallback so this instance can be passed to JPushInterface.setAlias and
 * receive the result in gotResult.
 */
class BaseApplication : InitApplication(), TagAliasCallback {
    override fun onCreate() {
        super.onCreate()
        init()
    }

    /**
     * Builds a new list of the eight entity classes on each read, so a caller that changes its
     * copy does not affect later reads.
     */
    val sqlClassList: List<@JvmSuppressWildcards Class<*>>
        get() {
            val classes = ArrayList<Class<*>>()
            classes.add(SQL_Announcement::class.java)
            classes.add(SQL_BlueToothKey::class.java)
            classes.add(SQL_BlueToothLog::class.java)
            classes.add(SQL_CarAutoScheme::class.java)
            classes.add(SQL_CarNumber::class.java)
            classes.add(SQL_CarWashOrderDownUI::class.java)
            classes.add(SQL_Message::class.java)
            classes.add(SQL_Statistics::class.java)
            return classes
        }

    /**
     * InitAppValue must be set up first, because the steps below read its instance flags such as
     * isTestEnvironment and isDebugToast.
     */
    private fun init() {
        GlobalUtils.init(this)
        InitAppValue.init(this)
        // 标记：测试环境
        InitAppValue.getInstance().isTestEnvironment = false
        DebugToast.init(this)
        DebugToast.setDebug(InitAppValue.getInstance().isDebugToast)
        DebugLog.init(this)
        DebugLog.setLogEnabled(true)
        DataShare.init(this)
        SystemLog.init(this)
        // Reads the flag forced to false above, so HttpValue is always configured for the non-test
        // environment here.
        HttpValue.setDebug(InitAppValue.getInstance().isTestEnvironment)
        HttpValue.getInstatce()

        CustormToast.init(this)

        // 图片加载初始化
        SimpleImageLoader.init(this)
        DebugToast.init(this)
        DataObjectShare.init(this)
        // app is lateinit, so reading it or netWorkInfo before this line throws
        // UninitializedPropertyAccessException.
        app = this

        // 全局变量setting
        val simInfo = SIMInfo(this)
        // A null device id falls back to "" so device_id stays non-null.
        device_id = simInfo.deviceId ?: ""

        //若未登陆，不进行jpush
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        // Login here means only that MemoryCache holds a current member at startup.
        if (isLogin(this)) {
            JPushInterface.resumePush(this)
        } else {
            JPushInterface.stopPush(this)
        }

        HttpTask.init(this)

        // Created here, so dbCheck normally finds db already set.
        db = KJDB.create(this) // 创建数据库SQLite

        MobclickAgent.openActivityDurationTrack(false)
        // Reads the manifest meta-data key CHANNEL, and stores "" when it is missing or the lookup
        // fails.
        channel = getMetaData(this, "CHANNEL") ?: ""

        TaskMessageCenter.getInstance().addObserver(TaskMessage
                .getInstance())

        AutoLayoutConifg.getInstance().useDeviceSize().init(this)

        Log.d("testbug", "重新加载")


    }

    /**
     * Returns true only when MemoryCache has a current member.
     */
    private fun isLogin(baseApplication: BaseApplication): Boolean {
        if (MemoryCache.getInstance().getCurrentMember() == null) {
            return false
        }
        return true
    }

    /**
     * Registers the member's user_id as the push alias, with this as the callback; nothing is
     * registered when no member is cached.
     */
    private fun initJpush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        val member: CustomAppMember?
        member = MemoryCache.getInstance().getCurrentMember()
        if (member != null) {
            JPushInterface.setAlias(applicationContext, member
                    .user_id.toString(), this)
        }
    }

    /**
     * Only logs the result code, alias and tags; a failure code gets no other handling.
     */
    override fun gotResult(code: Int, alias: String, tags: Set<String>) {

        DebugLog.d("jpush", "MMDApplication response=%s Alias= %s tag= %s 注册成功 ", code, alias, tags)
    }

    /**
     * Recreates db if it is null, then checks it against sqlClassList.
     */
    fun dbCheck() {
        val list = sqlClassList
        if (db == null) {
            db = KJDB.create(this)
        }
        db!!.checkDb(list)
    }

    /**
     * Requires db to be set already (onCreate does this), otherwise the !! throws
     * NullPointerException.
     */
    fun checkSql() {
        val list = sqlClassList
        db!!.checkDb(list)
    }

    companion object {
        lateinit var app: Application
        var db: KJDB? = null

        /**
         * Defaults to "0" until other code assigns a user id.
         */
        var id_user: String = "0"
        var device_id: String = ""
        var platform: String = ""
        var platform_version: String = ""
        var app_version: String = ""
        var channel: String = ""
        /**
         * Computed on every read from app, so it is valid only after init has run.
         */
        val netWorkInfo: String
            get() = NetworkInfo.getCurrentNetType(app)

        /**
         * Returns the value's toString(); returns null when the key is absent, or when any
         * exception occurs (for example null metaData), since the catch swallows it.
         */
        private fun getMetaData(context: Context, key: String): String? {
            try {
                val o = context.packageManager.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA).metaData[key]
                if (o != null) {
                    return o.toString()
                }
            } catch (ignored: Exception) {
            }

            return null
        }


    }
}
