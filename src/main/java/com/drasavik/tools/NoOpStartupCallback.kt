package com.drasavik.tools

/**
 * Used when nothing has to follow the start ad.
 */
class NoOpStartupCallback : ApplicationStartup.StartAdCallback {
    override fun onAdFinished() {
        // Nothing to do here.
    }
}
