package com.jaltafen.kotlin.tools.fomat

/**
 * Values are the extra keys shared by sender and receiver, so renaming one breaks any intent built
 * with the old string.
 */
class DataIntent {

    companion object {
        /**
         * Intent 跳转传值 ID
         */
        val PUT_ID = "id"

        /**
         * Intent 跳转传值 序列化对象
         */
        val PUT_OBJECTS = "objects"
        /**
         * Differs from PUT_OBJECTS only by the trailing "s"; an extra stored under one key is not
         * found under the other.
         */
        val PUT_OBJECT = "object"

        /**
         * Intent 跳转传值 名称
         */
        val PUT_NAME = "name"

        /**
         * Intent 跳转传值 标题
         */
        val PUT_TITLE = "title"

        /**
         * Intent 跳转传值 内容
         */
        val PUT_CONTENT = "content"

        /**
         * Intent 跳转传值 时间
         */
        val PUT_TIME = "time"

        /**
         * Intent 跳转传值 跳转类型
         */
        val PUT_TYPE = "type"

        /**
         * Intent 跳转传值 跳转DATA
         */
        val PUT_DATA = "data"

        /**
         * Intent 跳转传值 跳转Code
         */
        val PUT_CODE = "code"

        /**
         * Intent 跳转传值 跳转是否显示关闭按钮
         */
        val PUT_IS_SHOW_CLOSE = "isClose"

        /**
         * Intent 跳转传值 跳转是否只读
         */
        val PUT_ONLY_READ = "onlyread"

        /**
         * Intent 跳转传值 跳转URI
         */
        val PUT_URL = "url"

        /**
         * Intent 跳转传值 索引
         */
        val PUT_INDEX = "index"

        /**
         * Intent 跳转传值 扫描类型
         */
        val PUT_SCAN_TYPE = "scan_type"
    }

}
