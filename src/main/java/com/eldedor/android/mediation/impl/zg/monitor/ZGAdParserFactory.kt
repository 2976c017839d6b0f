package com.eldedor.android.mediation.impl.zg.monitor

import org.json.JSONArray
import org.json.JSONObject

/**
 * Gives the parser that reads a platform's ad object.
 */
class ZGAdParserFactory {
    companion object {
        val instance = ZGAdParserFactory()
        const val SSP_TENCENT = 101
    }

    /**
     * Reads what an ad object offers: the app, its icon and image.
     */
    interface Parser {
        fun parsePackageName(data: Any?): String?
        fun parseAppName(data: Any?): String?
        fun parseIconUrl(data: Any?): String?
        fun parseImageUrl(data: Any?): String?
        fun parseImageOrientation(data: Any?): Int
    }

    /**
     * Tencent ads hand over the ext that the host's ADM parser made of them: a JSON array of
     * creatives (or its text), each with an "ext" object holding "packagename" or "pkg_name",
     * "appname", "icon", "image" and "orientation". The first creative that has a value wins.
     */
    private object TencentParser : Parser {
        private fun creatives(data: Any?): List<JSONObject> {
            val array = when (data) {
                is JSONArray -> data
                is String -> runCatching { JSONArray(data) }.getOrNull()
                else -> null
            } ?: return emptyList()
            return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.optJSONObject("ext") }
        }

        private fun first(data: Any?, vararg keys: String): String? {
            for (ext in creatives(data)) {
                for (key in keys) {
                    val value = ext.optString(key)
                    if (value.isNotEmpty()) {
                        return value
                    }
                }
            }
            return null
        }

        override fun parsePackageName(data: Any?) = first(data, "packagename", "pkg_name")
        override fun parseAppName(data: Any?) = first(data, "appname")
        override fun parseIconUrl(data: Any?) = first(data, "icon")
        override fun parseImageUrl(data: Any?) = first(data, "image")
        override fun parseImageOrientation(data: Any?) = first(data, "orientation")?.toIntOrNull() ?: 0
    }

    /**
     * An ad object that no parser knows offers nothing.
     */
    private object UnknownParser : Parser {
        override fun parsePackageName(data: Any?): String? = null
        override fun parseAppName(data: Any?): String? = null
        override fun parseIconUrl(data: Any?): String? = null
        override fun parseImageUrl(data: Any?): String? = null
        override fun parseImageOrientation(data: Any?) = 0
    }

    fun getParser(sspId: Int, data: Any?): Parser {
        return if (sspId == SSP_TENCENT) TencentParser else UnknownParser
    }
}
