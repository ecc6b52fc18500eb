package com.drasavik.tools

// Navigate-up fallback that never handles the event.
object AlwaysFalseFunction : () -> Boolean {
    /**
     * Returning false makes navigateUp report failure, so onSupportNavigateUp falls through to the
     * default up handling.
     */
    override fun invoke(): Boolean {
        return false
    }
}
