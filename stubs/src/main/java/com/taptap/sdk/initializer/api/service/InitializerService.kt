// Small working replacement for the TapTap SDK foundation: what modules ask of the initialized SDK
// (their page URLs and the game's TapTap app id).
package com.taptap.sdk.initializer.api.service

interface InitializerService {
    /**
     * URL of the share page of the given kind ("browser": where a share goes without the TapTap app).
     */
    fun getShareUrl(type: String): String?

    /**
     * The game's TapTap app id, or null when the app does not name one.
     */
    fun getAppId(): Int?

    /**
     * URL of the achievement page of the given kind ("webview": the page in the achievement dialog).
     */
    fun getAchievementUrl(type: String): String?
}
