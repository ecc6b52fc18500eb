/*
 * Receives the download list from the getDownloads query in onCreate and builds a file and status
 * text for each entry.
 */
package com.drasavik.tools

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

class DownloadListLogger : Func<List<Download>> {

    override fun call(result: List<Download>) {
        for (download in result) {
            var value = "has " + download.file
            value += "status " + download.status
        }
    }

}
