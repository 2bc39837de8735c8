// Small working replacement for the TapTap SDK foundation: the registry through which modules find the
// SDK's services (filled by TapTapSdk.init).
package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    fun <T : Any> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    /**
     * The service registered for [clazz], or null when none is.
     */
    fun <T> getService(clazz: Class<T>): T? = services[clazz]?.let { clazz.cast(it) }
}
