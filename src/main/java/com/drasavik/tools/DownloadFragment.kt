/*
 * Mirrors MainActivity's download items in a plain list. The listener is added once the view
 * exists and removed before the view is destroyed. Each of its callbacks, including C, K, M, u and
 * w, rebuilds every row.
 */
package com.drasavik.tools

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock
import model.DownloadItem

/** History: the downloads, running ones with their progress; a long press deletes one. */
class DownloadFragment : Fragment(R.layout.fragment_download) {
    /**
     * Copy the rows were built from, in the same order, so a long-pressed position picks the
     * matching item.
     */
    private var items = listOf<DownloadItem>()
    /**
     * Assigned in onViewCreated before the listener is added, so callbacks find it initialized.
     */
    private lateinit var adapter: ArrayAdapter<String>

    // Every download event refreshes the list.
    private val listener = object : FetchListener {
        override fun onError(download: Download, error: Error, e: Throwable?) = refresh()
        override fun onProgress(download: Download, eta: Long, speed: Long) = refresh()
        override fun onQueued(download: Download, waitingOnNetwork: Boolean) = refresh()
        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) = refresh()
        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) = refresh()
        override fun C(download: Download) = refresh()
        override fun K(download: Download) = refresh()
        override fun onCompleted(download: Download) = refresh()
        override fun M(download: Download) = refresh()
        override fun u(download: Download) = refresh()
        override fun onAdded(download: Download) = refresh()
        override fun w(download: Download) = refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.download_list)
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        list.adapter = adapter
        list.setOnItemLongClickListener { _, _, position, _ ->
            MainActivity.deleteDownload(items[position])
            // Redraws without waiting for a download event.
            refresh()
            true
        }
        refresh()
        MainActivity.addDownloadListener(listener)
    }

    override fun onDestroyView() {
        // Removed before the view goes, so later events no longer reach this adapter.
        MainActivity.removeDownloadListener(listener)
        super.onDestroyView()
    }

    private fun refresh() {
        // Copied so the row snapshot stays fixed even if MainActivity's list changes afterwards.
        items = ArrayList(MainActivity.getDownloadItems())
        adapter.clear()
        // A running download shows its percentage, e.g. "clip" at 40 reads "clip 40%"; any other
        // item shows its title alone.
        adapter.addAll(items.map { if (it.isDownloading) it.title + " " + it.progress + "%" else it.title })
    }
}
