/*
 * Carries a numeric code and a message as an IOException. The text is kept in msg rather than
 * passed to super, so read it through getMsg or toString.
 */
package com.jaltafen.kotlin.tools.http

import java.io.IOException

class HttpException : IOException {
    private var code: Int = 0
    private var msg: String = ""

    constructor(code: Int, message: String) : super() {
        this.code = code
        msg = message
    }

    /**
     * Code -1 marks a wrapped Throwable; if e.message is null, e.toString() is used
     * instead.
     */
    constructor(e: Throwable) : super() {
        code = -1
        msg = e.message ?: e.toString()
    }

    fun getCode(): Int {
        return code
    }

    /**
     * Returns this so the code can be replaced inline, as in HttpException(e).setCode(500).
     */
    fun setCode(code: Int): HttpException {
        this.code = code
        return this
    }

    fun getMsg(): String {
        return msg
    }

    override fun toString(): String {
        return msg
    }
}
