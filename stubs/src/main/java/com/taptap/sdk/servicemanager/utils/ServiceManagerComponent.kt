// Small working replacement for the TapTap SDK foundation: property delegates resolving services
// through ServiceManager.
package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.servicemanager.ServiceManager

object ServiceManagerComponent {
    /**
     * Looked up on the property's first read; throws IllegalStateException if no such service is
     * registered by then.
     */
    inline fun <reified T : Any> inject(): Lazy<T> = lazy {
        checkNotNull(ServiceManager.getService(T::class.java)) {
            "no ${T::class.java.name} registered (TapTapSdk.init has not run)"
        }
    }
}
