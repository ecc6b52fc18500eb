package model

import com.tonyodev.fetch2.Download

/** One entry of the download list: a file in the download folder, or a download still running. */
class DownloadItem {
    var path: String = ""
    var title: String = ""
    var isDownloading: Boolean = false
    var download: Download? = null
    /**
     * A percentage from 0 to 100, shown only while isDownloading.
     */
    var progress: Int = 0
}
