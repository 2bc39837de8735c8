/*
 * Startup task declared to depend on the gid, DB and login init tasks. It copies region, client id
 * and token, and the toast flag from the SDK options into TapAchievementInternal. It then uploads
 * locally stored achievement data in the background and records an init tracking event.
 */
package com.taptap.sdk.achievement.internal

import android.content.Context
import com.taptap.sdk.achievement.extensions.runAsync
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.internal.GidInitializeTask",
        "com.taptap.sdk.db.internal.DBInitializeTask",
        "com.taptap.sdk.login.internal.LoginInitializeTask",
    ]
)
class AchievementInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapAchievementInternal.initialized = true
        TapAchievementInternal.regionType = options.region
        TapAchievementInternal.clientId = options.clientId
        TapAchievementInternal.clientToken = options.clientToken

        // Launched after the flag and credentials are set so the upload can read them; toastEnable
        // is assigned only after this launch.
        runAsync {
            TapAchievementInternal.tryUploadLocalData()
        }
        TapAchievementInternal.toastEnable = options.enableToast
        AchievementTracker.trackInit()
    }
}
