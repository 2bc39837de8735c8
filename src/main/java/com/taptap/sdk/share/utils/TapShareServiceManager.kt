/*
 * Looks up the InitializerService through ServiceManager on first use, then hands its share URL
 * for the "browser" key and its app id to Java callers as static methods.
 */
package com.taptap.sdk.share.utils

import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.servicemanager.ServiceManager

object TapShareServiceManager {
    private val initializerService: Lazy<InitializerService> = lazy {
        // The cast is unchecked against null, so a missing service throws on first access and lazy
        // retries on the next call.
        ServiceManager.getService(InitializerService::class.java) as InitializerService
    }

    private fun getInitializerService(): InitializerService {
        return initializerService.value
    }

    @JvmStatic
    fun getUrl(): String? {
        return getInitializerService().getShareUrl("browser")
    }

    @JvmStatic
    fun getAppId(): Int? {
        return getInitializerService().getAppId()
    }
}
