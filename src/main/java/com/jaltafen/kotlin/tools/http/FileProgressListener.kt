package com.jaltafen.kotlin.tools.http

/**
 * progress counts up toward length; isComple reports download completion.
 */
interface FileProgressListener {
    /**
     *
     * @param length 总大小
     * @param progress 下载的大小
     * @param isComple 是否下载完成
     */
    fun onProgress(length: Long, progress: Long, isComple: Boolean)
}
