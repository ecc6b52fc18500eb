/*
 * Timer task that shows a rating dialog on the UI thread and opens the app's store page when OK is
 * pressed.
 */
package com.drasavik.tools

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import java.util.TimerTask

class ReviewPromptTask(private val activity: MainActivity) : TimerTask() {

    override fun run() {
        activity.runOnUiThread { showReviewDialog(activity) }
    }

    private fun showReviewDialog(activity: MainActivity) {
        try {
            // A BadTokenException, thrown when the window can no longer take a dialog, is logged
            // and the prompt is skipped.
            AlertDialog.Builder(activity)
                .setTitle("Rating")
                .setMessage("Please give us 5 *****")
                .setPositiveButton(android.R.string.ok) { di, i -> openStoreListing(activity, di, i) }
                .create()
                .show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

        // Cancelled whether or not the dialog appeared, so the prompt runs at most once per
        // activity.
        activity.reviewTimer.cancel()
    }

    private fun openStoreListing(activity: MainActivity, di: DialogInterface, i: Int) {
        try {
            // Opens a market: link for this package.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())))
        } catch (e: ActivityNotFoundException) {
            // No app store on the device.
            e.printStackTrace()
        }
    }
}
