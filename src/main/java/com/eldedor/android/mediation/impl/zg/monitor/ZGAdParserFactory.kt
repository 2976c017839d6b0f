package com.eldedor.android.mediation.impl.zg.monitor

/**
 * Gives the parser that reads a platform's ad object.
 */
class ZGAdParserFactory {
    companion object {
        val instance = ZGAdParserFactory()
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

    fun getParser(sspId: Int, data: Any?): Parser {
        throw UnsupportedOperationException("not built yet")
    }
}
