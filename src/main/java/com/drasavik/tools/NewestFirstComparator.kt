/*
 * Orders items newest file first. For modified times 2000 and 1000, 1000.compareTo(2000) is -1, so
 * the 2000 file leads.
 */
package com.drasavik.tools

import model.DownloadItem
import java.io.File

class NewestFirstComparator : Comparator<DownloadItem?> {

    override fun compare(o1: DownloadItem?, o2: DownloadItem?): Int {
        if (o2 != null) {
            return File(o2.path).lastModified().compareTo(File(o1!!.path).lastModified())
        }
        return 1
    }
}
