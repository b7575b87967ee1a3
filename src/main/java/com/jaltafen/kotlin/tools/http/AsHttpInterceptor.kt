/*
 * Defines a hook that turns failures and status codes into messages and may rewrite response JSON.
 */
package com.jaltafen.kotlin.tools.http

import okhttp3.Response

/**
 * @describe 可自己实现拦截器
 */
interface AsHttpInterceptor {

     fun handlerThrowable(e: Throwable):HttpException

     fun httpCodeMessage(code:Int):String

     @Throws(Exception::class)
     fun interceptor(response: Response, json:String): String

}
