/*
 * The Download click defers to MainActivity's interstitial gate, and the download starts only from
 * its onDone callback, with an empty string as the second argument.
 */
package com.drasavik.tools

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment

/** Home: a video URL and a title; Download goes through the click interstitial, then downloads. */
class MainFragment : Fragment(R.layout.fragment_main) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = view.findViewById<EditText>(R.id.video_url)
        val title = view.findViewById<EditText>(R.id.video_title)
        view.findViewById<Button>(R.id.download_button).setOnClickListener {
            MainActivity.activity.maybeShowInterstitial(object : MainActivity.Callback {
                override fun onDone() {
                    // The fields are read when the callback runs, not at the click, so edits made
                    // in between count.
                    MainActivity.startDownload(url.text.toString(), "", title.text.toString())
                }
            })
        }
    }
}
