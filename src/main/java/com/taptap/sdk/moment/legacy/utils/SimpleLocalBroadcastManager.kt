package com.taptap.sdk.moment.legacy.utils

/**
 * Carries the moment's events (an action name and its parameters) to the one receiver registered,
 * on the thread that sends them.
 */
class SimpleLocalBroadcastManager private constructor() {

    @Volatile
    private var receiver: ((action: String, params: Map<String, String>) -> Unit)? = null

    /**
     * Replaces any receiver registered before.
     */
    fun registerReceiver(receiver: (action: String, params: Map<String, String>) -> Unit) {
        this.receiver = receiver
    }

    fun unRegisterReceiver() {
        receiver = null
    }

    fun sendBroadcast(action: String, params: Map<String, String> = emptyMap()) {
        receiver?.invoke(action, params)
    }

    companion object {
        private val sharedInstance by lazy { SimpleLocalBroadcastManager() }

        @JvmStatic
        fun getInstance(): SimpleLocalBroadcastManager = sharedInstance
    }
}
