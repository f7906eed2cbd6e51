/*
 * Stand-in for the maker's ad-settings server, which is not rebuilt here: it answers what a test
 * or a run gave it with setAnswer, and by default nothing.
 */
package com.common.module.server

object AdSettingsServer {
    private var answer: String? = null

    fun setAnswer(json: String?) {
        answer = json
    }

    /** The ad settings JSON (an AdDataResponse) for the app, or null when none is held. */
    fun fetchAdSettings(packageName: String): String? = answer
}
