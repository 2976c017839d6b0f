/*
 * Keeps a local SQLite table of app-ad events, one row per ad slot and package, and forwards the
 * same events to AppConversionCollection. trackAppAd inserts or refreshes a row when an app ad is
 * clicked or shown, recordAppApkDownloadFinished marks matching rows as downloaded, and
 * updateAppApkInstallState marks them installed, or on uninstall either flags them deleted or
 * removes them. A deleted row's uninstall_time is what trackAppAd later reads to skip ads for
 * recently removed packages. The public entry points hand their work to ZGSDK.runOnWorkerThread.
 * Every query goes through the one lazily built dbHelper.
 */
package com.eldedor.android.mediation.impl.zg.monitor

import android.annotation.SuppressLint
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The Range lint suppression covers the getColumnIndex results below, which are passed straight to
 * the cursor getters.
 */
@SuppressLint("Range")
object ZGRecorder {
    /**
     * Table name shared by every query, update and delete in this object.
     */
    internal const val TABLE_NAME_ZG_EVENT = "zg_event"

    /**
     * Built on first access with whatever ZGSDK.mContext holds at that moment, so the context has
     * to be set before any method here touches the database.
     */
    internal val dbHelper by lazy {
        ZGDatabaseHelper(ZGSDK.mContext)
    }

    /**
     * 检查之前已经缓存的apk包，如果有效则直接返回该apk包
     *
     * @param apkPath 给定的apk包路径
     * @param sspId 给定的广告平台id
     * @param packageName 给定的包名
     *
     * @return 返回有效的apk包，如果不存在或无效则返回null
     */
    private fun checkCachedApkFile(apkPath: String, sspId: Int, packageName: String?): File? {
        // A blank package name yields null even when apkPath points to an existing file, because
        // the cache lookup and every caller key on the package.
        if (packageName.isNullOrBlank()) {
            return null
        }

        // 先检查存储记录中的路径是否存在
        var file = if (apkPath.isBlank()) null else File(apkPath).takeIf { it.exists() }
        // The stored path is missing, blank or gone, so fall back to the APK cache, looked up by
        // sspId and package name.
        if (null == file) {
            // 检查之前缓存下来的apk是否可直接使用
            file = ZGApkCache.instance.findCachedApk(
                ZGSDK.mContext,
                sspId,
                packageName
            )
            if (null != file) {
                // The cache may return a File whose path no longer exists on disk, so existence is
                // checked again before it is trusted as a usable APK.
                if (!file.exists()) {
                    file = null
                }
            }
        }

        return file
    }

    /**
     * Returns uninstall_time from the first row of this package that has is_deleted=1. It returns
     * -1 when the name is blank, when no such row exists or when the query throws. trackAppAd
     * treats only values above 0 as a real uninstall.
     */
    private fun getPackageUninstallTime(packageName: String?): Long {
        if (packageName.isNullOrBlank()) {
            return -1
        }

        runCatching {
            val sql = """select * from $TABLE_NAME_ZG_EVENT 
                |where package_name=? 
                |and is_deleted=1
                |""".trimMargin()

            val readableDatabase = dbHelper.readableDatabase
            // The raw cursor is wrapped in ZGCursor; a null cursor skips the block and leads to
            // the -1 at the end.
            readableDatabase.rawQuery(sql, arrayOf(packageName))?.let { ZGCursor(it) }?.also { cursor ->
                if (cursor.count > 0) {
                    cursor.moveToFirst()

                    val packageUninstallTimeIndex = cursor.getColumnIndex("uninstall_time")
                    val time = cursor.getLong(packageUninstallTimeIndex)
                    cursor.close()
                    // runCatching is inline, so this return leaves getPackageUninstallTime itself,
                    // not just the lambda, after the cursor is closed.
                    return time
                }

                cursor.close()
            }
        }.onFailure {
            it.printStackTrace()
        }

        return -1
    }

    /**
     * 处理apk文件路径，去除后面多余的字符
     */
    private fun handleApkFilePath(apkPath: String): String {
        // Trims anything after the first ".apk". For example, "/d/x.apk.tmp" has ".apk" at index
        // 4, so the end becomes 4 + 4 = 8 and the result is "/d/x.apk".
        if (apkPath.endsWith(".apk")) {
            return apkPath
        }

        var index = apkPath.indexOf(".apk")
        if (index != -1) {
            index += ".apk".length
            try {
                return apkPath.substring(startIndex = 0, endIndex = index)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        // Paths with no ".apk" at all, including the empty string, come back unchanged.
        return apkPath
    }

    /**
     * Called when an APK download completes. It reports the download to AppConversionCollection
     * and then flags the matching event rows for the record's sspId as downloaded, stamping the
     * time and the package and path.
     */
    @JvmStatic
    fun recordAppApkDownloadFinished(_packageName: String, path: String) {
        ZGSDK.runOnWorkerThread {
            // An empty package name is recovered by parsing the downloaded file at path, and
            // becomes "" if that parse fails too.
            val finalPackageName = _packageName.ifEmpty { ZGUtils.parsePackageName(ZGSDK.mContext, path) ?: "" }
            // The package-name lookup wins, and the APK path is only used when no record exists
            // for the package.
            val record = ZGSDK.findLastRecordByPackageName(finalPackageName)?: ZGSDK.findLastRecordByApkPath(path)

            // With no matching record, sspId 0 and reqId "" are used, so the query and update
            // below only match rows stored with ssp_id 0.
            val sspId = record?.sspId ?: 0
            val reqId = record?.reqId ?: ""

            if (ZGSDK.isDebug()) {
                Log.i(
                    "ZGSDK",
                    "recordAppApkDownloadFinished: sspId=$sspId, packageName=$finalPackageName, path=$path"
                )
            }
            val installed = ZGUtils.isPackageInstalled(
                ZGSDK.mContext,
                finalPackageName
            )
            val conversion = AppConversionCollection.instance()
            // fromCache is false here, unlike the cache hit reported from trackAppAd.
            conversion.onAdDownloaded(
                sspId,
                finalPackageName,
                ZGSDK.getPlacementOfPackage(finalPackageName),
                reqId = reqId,
                fromCache = false,
                appInstalled = installed
            )

            // Debug-only consistency check, run only when sspId is 107. It looks for rows that
            // share this apk_path but carry another package name, and it only logs the first one
            // without changing any data.
            if (ZGSDK.isDebug()
                && 107 == sspId) {
                // 检查规则：若使用apk_path匹配，则查找关联的包名是否一致，如果不一致，则发出警告
                runCatching {
                    val sql = """select * from $TABLE_NAME_ZG_EVENT 
                            |where ssp_id=${sspId} 
                            |and package_name <> ? 
                            |and apk_path=?
                            |""".trimMargin()

                    val readableDatabase = dbHelper.readableDatabase
                    readableDatabase.rawQuery(sql, arrayOf(finalPackageName, path))?.also { cursor ->
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            val packageNameIndex =
                                cursor.getColumnIndex("package_name")
                            val packageName = cursor.getString(packageNameIndex)
                            if (ZGSDK.isDebug()) {
                                Log.w(
                                    "ZGSDK",
                                    "recordAppApkDownloadFinished# ignore illegal record, " +
                                            "[$packageName] does not match [$path], The correct " +
                                            "package name is [$finalPackageName]"
                                )
                            }
                        }

                        cursor.close()
                    }
                }
            }

            // Set to true only when at least one row matches the selection below. The update runs
            // only when it is true.
            var sqlExecuted = false
            runCatching {
                // Rows belong to this download when they match the package name, or when they have
                // no package name but the same apk_path. With an empty finalPackageName, the first
                // branch alone matches every empty-package row of this sspId.
                val sql = """select * from $TABLE_NAME_ZG_EVENT 
                    |where ssp_id=${sspId} 
                    |and (
                    |  package_name=? 
                    |  or (package_name="" and apk_path=?)
                    |)
                    |""".trimMargin()

                val readableDatabase = dbHelper.readableDatabase
                readableDatabase.rawQuery(sql, arrayOf(finalPackageName, path))?.also { cursor ->
                    if (cursor.count > 0) {
                        sqlExecuted = true
                    }
                    cursor.close()
                }
            }.onFailure {
                if (ZGSDK.isDebug()) {
                    Log.e("ZGSDK", "recordAppApkDownloadFinished#query exception: ${it.message}")
                }
                it.printStackTrace()
            }

            if (sqlExecuted) {
                runCatching {
                    // package_name and apk_path are rewritten too, so a row first matched only by
                    // path gets its package name filled in. downloaded_is_cache=0 marks a real
                    // download rather than a cache hit.
                    val updateSql = """update $TABLE_NAME_ZG_EVENT 
                    |set is_downloaded=1, 
                    |    download_time=${System.currentTimeMillis()},
                    |    package_name=?,
                    |    apk_path=?,
                    |    downloaded_is_cache=0
                    |where ssp_id=${sspId} 
                    |and (
                    |  package_name=? 
                    |  or (package_name="" and apk_path=?)
                    |)
                    |;""".trimMargin()

                    val writableDatabase = dbHelper.writableDatabase
                    // The argument order follows the placeholders: SET package_name, SET apk_path,
                    // then WHERE package_name and WHERE apk_path.
                    writableDatabase.execSQL(updateSql, arrayOf(finalPackageName, path, finalPackageName, path))
                }.onFailure {
                    if (ZGSDK.isDebug()) {
                        Log.e("ZGSDK", "recordAppApkDownloadFinished#update exception: ${it.message}")
                    }
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * 记录一个应用广告的点击/展示事件
     *
     * @param materialSpace 当前的material space
     * @param configId 当前逻辑的配置id
     * @param sspId 当前广告逻辑的ssp id
     * @param placement 广告放置位id
     * @param index 广告分组索引
     * @param offset 广告子分组索引
     * @param apkFilePath 广告对应的apk文件路径
     * @param appName 广告对应的应用名字
     * @param data 当前渲染的广告数据对象
     * @param reqId 当前渲染的广告reqId
     * @param fromClick 是否点击
     */
    @JvmStatic
    @JvmOverloads
    fun trackAppAd(
        materialSpace: Int,
        configId: Int,
        sspId: Int,
        placement: String,
        index: Int,
        offset: Int,
        apkFilePath: String?,
        appName: String?,
        data: Any?,
        reqId: String? = "",
        fromClick: Boolean = true,
        ecpm: Double
    ) {
        // Normalized once, before any thread hop, and used both for the debug log and for the
        // cached-APK check.
        val apkFile = handleApkFilePath(apkFilePath ?: "")

        // Debug logging builds its own parser and parses every field of data a first time,
        // separately from the worker-thread parsing below.
        if (ZGSDK.isDebug()) {
            val adParser = ZGAdParserFactory.instance.getParser(sspId, data)
            Log.i("ZGSDK",
                "ZGRecorder#trackAppAd: fromClick=$fromClick, materialSpace=$materialSpace, configId=$configId, " +
                        "sspId=$sspId, placement=$placement, groupIndex=$index, subGroupIndex=$offset, fileName=$apkFile, " +
                        "appName=$appName, parsePackageName=${adParser.parsePackageName(data)}, " +
                        "parseAppName=${adParser.parseAppName(data)}, parseIconUrl=${adParser.parseIconUrl(data)}, " +
                        "parseImageUrl=${adParser.parseImageUrl(data)}, " +
                        "parseImageOrientation=${adParser.parseImageOrientation(data)}, reqId=${reqId}, ecpm=$ecpm")
        }

        ZGSDK.runOnWorkerThread {
            // The package name comes from the parser chosen for this sspId and data, and may be
            // null or blank.
            var packageName = ZGAdParserFactory.instance.getParser(sspId, data).parsePackageName(data)
            val installed = ZGUtils.isPackageInstalled(
                ZGSDK.mContext,
                packageName
            )
            // 1: 点击，2: 展示
            val recordSource = if (fromClick) 1 else 2
            // The click or show is reported before the package name is validated, so it is sent
            // even when the steps below bail out.
            AppConversionCollection.instance().onAppAdClicked(
                sspId,
                packageName,
                installed,
                placement,
                reqId,
                recordSource
            )
            // When the ad data has no package name, only sspId 118 may recover it from the APK
            // file, and every other platform stops here.
            if (packageName.isNullOrBlank()) {
                if (sspId != 118) {
                    if (ZGSDK.isDebug()) {
                        Log.w(
                            "ZGSDK",
                            "trackAppAd# parse package name failed on placement($placement), ignore!"
                        )
                    }
                    return@runOnWorkerThread
                }

                if (apkFile.isBlank()) {
                    if (ZGSDK.isDebug()) {
                        Log.w(
                            "ZGSDK",
                            "trackAppAd# parse package name failed on placement($placement) and the apk filename is empty, ignore!"
                        )
                    }
                    return@runOnWorkerThread
                }

                // Parsing the APK can still return null. The queries and the insert below then
                // store "" as the package name.
                packageName = ZGUtils.parsePackageName(
                    ZGSDK.mContext,
                    apkFile
                )
            }

            // 屏蔽已卸载的应用包
            val shieldDays = ZGSDK.globalConfig?.shieldDays() ?: 0
            // Shielding is active only for a positive shieldDays and a stored uninstall time above
            // 0. For example, with shieldDays=3 the window is 259,200,000 ms, so a package removed
            // one day ago, an interval of 86,400,000, is skipped.
            if (shieldDays > 0) {
                val uninstallTime = getPackageUninstallTime(packageName)
                val intervalTime = System.currentTimeMillis() - uninstallTime
                if (uninstallTime > 0 && intervalTime < TimeUnit.DAYS.toMillis(shieldDays.toLong())) {
                    if (ZGSDK.isDebug()) {
                        Log.w(
                            "ZGSDK",
                            "trackAppAd# The package [$packageName] was uninstalled before, need shield for [$shieldDays] days, ignore!"
                        )
                    }
                    // A skipped ad is still logged as a ZG_SHIELD_UNINSTALLED_PKG event, with ""
                    // standing in for a null package.
                    AppConversionCollection.instance().recordData(
                        "ZG_SHIELD_UNINSTALLED_PKG",
                        hashMapOf(
                            "tu" to materialSpace,
                            "ssp_id" to sspId,
                            "placement" to placement,
                            "package" to (packageName ?: "")
                        ))
                    return@runOnWorkerThread
                }
            }

            // The parser is fetched again for each field. iconUrl and imageUrl are declared var
            // but are not reassigned afterwards.
            var iconUrl = ZGAdParserFactory.instance.getParser(sspId, data).parseIconUrl(data)
            val parseAppName = ZGAdParserFactory.instance.getParser(sspId, data).parseAppName(data)
            // The name parsed from the ad data takes precedence over the appName argument, which
            // is only a fallback.
            val finalAppName = parseAppName?: appName
            var imageUrl = ZGAdParserFactory.instance.getParser(sspId, data).parseImageUrl(data)
            val imageOrientation = ZGAdParserFactory.instance.getParser(sspId, data).parseImageOrientation(data)

            // 检查apk文件是否存在
            var downloaded = false

            // Starts as the normalized argument and is replaced by the absolute path of a found
            // APK, stored or cached.
            var finalApkFile = apkFile
            // 检查之前缓存下来的apk是否可直接使用
            val realApkFile = checkCachedApkFile(apkFile, sspId, packageName)
            if (realApkFile != null) {
                finalApkFile = realApkFile.absolutePath
                downloaded = true
                if (ZGSDK.isDebug()) {
                    Log.d(
                        "ZGSDK",
                        "ZGRecorder#trackAppAd: apk file already exist. [${realApkFile.absolutePath}]"
                    )
                }
                // A usable APK already on disk is reported as a download from cache right away,
                // before the row is written.
                AppConversionCollection.instance().onAdDownloaded(
                    sspId,
                    packageName,
                    placement,
                    reqId = reqId,
                    fromCache = true,
                    appInstalled = installed
                )
            }

            // 检查是否需要刷新数据库
            var needInsert = true
            // A row is identified by tu, ad_config_id, ssp_id, placement and package_name. If such
            // rows exist they are updated, otherwise a new row is inserted.
            runCatching {
                val sql = """select * from $TABLE_NAME_ZG_EVENT 
                    |where tu=$materialSpace 
                    |and ad_config_id=$configId 
                    |and ssp_id=$sspId
                    |and placement=?
                    |and package_name=? 
                    |""".trimMargin()

                val readableDatabase = dbHelper.readableDatabase
                // A null package is queried as "", the same value the insert would store for it.
                readableDatabase.rawQuery(sql, arrayOf(placement, packageName ?: ""))?.let { ZGCursor(it) }?.also { cursor ->
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        // Set before the loop, so an exception thrown inside it still prevents an
                        // insert, which keeps duplicate rows from appearing.
                        needInsert = false

                        // Each pass compares the incoming values with one row. The UPDATE reuses
                        // the full key as its WHERE, so every pass rewrites all matching rows, not
                        // only the current one.
                        do {
                            val iconUrlIndex =
                                cursor.getColumnIndex("icon_url")
                            val oldIconUrl = cursor.getString(iconUrlIndex)

                            val appNameIndex =
                                cursor.getColumnIndex("app_name")
                            val oldAppName = cursor.getString(appNameIndex)

                            val imageUrlIndex =
                                cursor.getColumnIndex("image_url")
                            val oldImageUrl = cursor.getString(imageUrlIndex)

                            val apkPathIndex =
                                cursor.getColumnIndex("apk_path")
                            val oldApkPath = cursor.getString(apkPathIndex)

                            val reqIdIndex =
                                cursor.getColumnIndex("req_id")
                            val oldReqId = cursor.getString(reqIdIndex)

                            val isDownloadedIndex =
                                cursor.getColumnIndex("is_downloaded")
                            val isDownloaded = cursor.getBoolean(isDownloadedIndex, false)

                            val isDeletedIndex =
                                cursor.getColumnIndex("is_deleted")
                            val isDeleted = cursor.getBoolean(isDeletedIndex, false)

                            // updateList holds the SET fragments and updateArgs holds the values
                            // for their "?" placeholders in the same order. placement and
                            // package_name are appended last to fill the WHERE placeholders.
                            val updateList = arrayListOf<String>()
                            val updateArgs = arrayListOf<Any?>()
                            // record_time is refreshed on every click or show. deleteRecord relies
                            // on this column matching exactly.
                            updateList.add("record_time=${System.currentTimeMillis()}")

                            if (!finalAppName.isNullOrBlank() && finalAppName != oldAppName) {
                                // 更新apk名字
                                updateList.add("app_name=?")
                                updateArgs.add(finalAppName)
                            }
                            if (!iconUrl.isNullOrBlank() && iconUrl != oldIconUrl) {
                                updateList.add("icon_url=?")
                                updateArgs.add(iconUrl)
                            }

                            // image_orientation is written only alongside a changed, non-blank
                            // image URL, so a new orientation with the old URL is not stored.
                            if (!imageUrl.isNullOrBlank() && imageUrl != oldImageUrl) {
                                // 图片url有变化，对图片方向进行更新
                                updateList.add("image_url=?")
                                updateArgs.add(imageUrl)
                                updateList.add("image_orientation=${imageOrientation}")
                            }

                            if (!reqId.isNullOrBlank() && reqId != oldReqId) {
                                updateList.add("req_id=?")
                                updateArgs.add(reqId)
                            }

                            // The comparison is against the raw argument, while the value written
                            // is finalApkFile, which is normalized or taken from the cache.
                            if (!apkFilePath.isNullOrBlank() && apkFilePath != oldApkPath) {
                                // 更新apk路径
                                updateList.add("apk_path=?")
                                updateArgs.add(finalApkFile)
                            }
                            // On a cache hit the row becomes downloaded. downloaded_is_cache=1 is
                            // added only when the row was not already downloaded, so an earlier
                            // real download keeps its flag.
                            if (downloaded) {
                                if (!isDownloaded) {
                                    updateList.add("downloaded_is_cache=1")
                                }
                                updateList.add("apk_path=?")
                                updateArgs.add(finalApkFile)
                                updateList.add("is_downloaded=1")
                                updateList.add("download_time=${System.currentTimeMillis()}")
                            }

                            // Only a show overwrites record_source, so a later click on an
                            // existing row leaves its stored source unchanged.
                            if (recordSource == 2) {
                                updateList.add("record_source=${recordSource}")
                            }

                            // Seeing the package again clears its uninstall marker, and with
                            // uninstall_time=-1 getPackageUninstallTime no longer returns a time
                            // that shields it.
                            if (isDeleted) {
                                updateList.add("is_deleted=0")
                                updateList.add("uninstall_time=-1")
                            }

                            // 每次都更新ecpm
                            updateList.add("ecpm=${ecpm}")

                            val updateSql = updateList.joinToString(", ")
                            if (updateSql.isNotBlank()) {
                                val sql = """update $TABLE_NAME_ZG_EVENT 
                                    |set $updateSql 
                                    |where tu=$materialSpace 
                                    |and ad_config_id=$configId
                                    |and ssp_id=$sspId
                                    |and placement=?
                                    |and package_name=?
                                    |;""".trimMargin()
                                // These two WHERE values have to come after every SET value
                                // already placed in updateArgs.
                                updateArgs.add(placement)
                                updateArgs.add(packageName ?: "")
                                val writableDatabase = dbHelper.writableDatabase
                                writableDatabase.execSQL(sql, updateArgs.toTypedArray())
                            }
                        } while (cursor.moveToNext())
                    }

                    cursor.close()
                }
            }.onFailure {
                it.printStackTrace()
            }

            // Reached only when the select found no row and did not throw. The installed state is
            // read again at insert time, and the download time is set only when a usable APK was
            // found.
            if (needInsert) {
                runCatching {
                    dbHelper.writableDatabase.insert(
                        TABLE_NAME_ZG_EVENT, null,
                        ZGRecord(
                            materialSpace,
                            configId,
                            sspId,
                            placement,
                            index,
                            offset,
                            downloaded,
                            ZGUtils.isPackageInstalled(
                                ZGSDK.mContext,
                                packageName
                            ),
                            false,
                            if (downloaded) System.currentTimeMillis() else 0L,
                            0L,
                            0L,
                            0L,
                            0L,
                            finalApkFile,
                            iconUrl ?: "",
                            finalAppName ?: "",
                            packageName ?: "",
                            reqId ?: "",
                            imageUrl ?: "",
                            imageOrientation,
                            recordSource = recordSource,
                            downloadedIsCache = downloaded,
                            ecpm = ecpm
                        ).toContentValues()
                    )
                }.onFailure {
                    if (ZGSDK.isDebug()) {
                        Log.e("ZGSDK", "trackAppAd#insert exception: ${it.message}")
                    }
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles a package install or uninstall. The current installed state decides the branch,
     * while packageAction is only passed through to the install report. Conversion events are sent
     * first, then every event row of the package is updated or deleted, across all platforms and
     * placements.
     */
    @JvmStatic
    fun updateAppApkInstallState(packageName: String?, packageAction: String) {
        // The debug log checks the installed state on the calling thread, before the work is
        // handed on.
        if (ZGSDK.isDebug()) {
            Log.i(
                "ZGSDK",
                "ZGRecorder#updateAppApkInstallState: packageName=$packageName, installed=${
                    ZGUtils.isPackageInstalled(
                        ZGSDK.mContext,
                        packageName
                    )
                }"
            )
        }

        ZGSDK.runOnWorkerThread {
            runCatching {
                // 记录安装结果
                if (!packageName.isNullOrBlank()) {
                    // The real installed state is checked here rather than taken from
                    // packageAction.
                    val installed = ZGUtils.isPackageInstalled(ZGSDK.mContext, packageName)
                    // 获取该包名最后一次的记录
                    val record = ZGSDK.findLastRecordByPackageName(packageName)
                    // With no earlier record, the reports use placement "", sspId 0 and reqId "".
                    val placement = record?.placement ?: ""
                    val sspId = record?.sspId?: 0
                    val reqId = record?.reqId ?: ""
                    if (installed) {
                        val recordSource = record?.recordSource ?: 0
                        val downloadedIsCache = record?.downloadedIsCache?: false
                        // A missing record or a lastInstallGuideTime of 0 counts as an ordinary
                        // install reported from "broadcast". Any other value is reported as an
                        // install through the guide.
                        if ((record?.lastInstallGuideTime ?: 0) == 0L) {
                            AppConversionCollection.instance().onAdInstalled(
                                sspId,
                                packageName,
                                packageAction,
                                placement,
                                reqId,
                                recordSource,
                                downloadedIsCache,
                                "broadcast"
                            )
                        } else {
                            AppConversionCollection.instance().onAdZGGuideInstalled(
                                sspId,
                                packageName,
                                placement,
                                reqId
                            )
                        }
                    } else {
                        AppConversionCollection.instance().onAppUninstalled(
                            sspId,
                            packageName,
                            placement,
                            reqId,
                            "broadcast"
                        )
                    }

                    // This updates every row of the package, whatever its ssp_id or placement.
                    if (installed) {
                        // 安装，更新安装状态及安装时间
                        val sql = """update $TABLE_NAME_ZG_EVENT 
                            |set is_installed=1, 
                            |    install_time=${System.currentTimeMillis()}
                            |where package_name=? 
                            |;""".trimMargin()
                        val db = dbHelper.writableDatabase
                        db.execSQL(sql, arrayOf(packageName))
                    } else {
                        // With shielding on, rows are kept and flagged is_deleted=1 with the
                        // current uninstall_time, which trackAppAd reads through
                        // getPackageUninstallTime. Without shielding, the rows are removed
                        // outright.
                        val shieldDays = ZGSDK.globalConfig?.shieldDays() ?: 0
                        if (shieldDays > 0) {
                            // 卸载且配置了屏蔽天数，标记为已删除并记录uninstall_time
                            val sql = """update $TABLE_NAME_ZG_EVENT
                                |set is_installed=0,
                                |    is_deleted=1,
                                |    uninstall_time=${System.currentTimeMillis()}
                                |where package_name=?
                                |;""".trimMargin()
                            val db = dbHelper.writableDatabase
                            db.execSQL(sql, arrayOf(packageName))
                        } else {
                            // 卸载且未配置屏蔽天数，直接删除该包名的所有记录
                            val sql = """delete from $TABLE_NAME_ZG_EVENT
                                |where package_name=?
                                |;""".trimMargin()
                            val db = dbHelper.writableDatabase
                            db.execSQL(sql, arrayOf(packageName))
                        }
                    }
                }
            }.onFailure {
                // A failure anywhere in the block, including in the conversion reports, skips the
                // remaining database writes and is only logged.
                if (ZGSDK.isDebug()) {
                    Log.e("ZGSDK", "updateAppApkInstallState: exception: ${it.message}")
                }
                it.printStackTrace()
            }
        }
    }

    /**
     * Deletes rows with the record's package name, ssp_id and exact record_time. Since trackAppAd
     * refreshes record_time on every click or show, a record read before such a refresh no longer
     * matches any row.
     */
    internal fun deleteRecord(zgRecord: ZGRecord) {
        runCatching {
            val sql = """delete from $TABLE_NAME_ZG_EVENT
                |where package_name=?
                |and ssp_id=${zgRecord.sspId}
                |and record_time=${zgRecord.recordTime}
                |;""".trimMargin()

            dbHelper.writableDatabase.execSQL(sql, arrayOf(zgRecord.packageName.toString()))
        }.onFailure {
            if (ZGSDK.isDebug()) {
                Log.e("ZGSDK", "deleteRecord: exception: ${it.message}")
            }
            it.printStackTrace()
        }
    }
}
