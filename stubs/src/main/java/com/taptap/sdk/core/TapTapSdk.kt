// Small working replacement for the TapTap SDK foundation: TapTapSdk.init keeps the application context,
// registers the SDK services, follows the activities and runs each module's InitializeTask.
package com.taptap.sdk.core

import android.app.Activity
import android.app.Application
import android.content.Context
import com.taptap.sdk.achievement.options.TapTapAchievementOptions
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.core.internal.InitializerServiceImpl
import com.taptap.sdk.core.internal.LogOpenLogService
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.login.internal.LoginManager
import com.taptap.sdk.login.internal.LoginServiceImpl
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.startup.task.InitializeTask
import com.taptap.sdk.startup.task.Task
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions as TaskOptions

object TapTapSdk {
    private const val TAG = "TapTapSdk"

    /**
     * The modules whose task factory (com.taptap.sdk.initialize.Sdk_tap_<module>_TaskFactory) init looks
     * for; a module not in the build is skipped.
     */
    private val MODULES = listOf("achievement", "moment", "share", "review")

    @Volatile
    private var initialized = false

    internal fun isInitialized(): Boolean = initialized

    /**
     * Runs on the calling thread; the SDK counts as initialized (TapSdkChecker) once every task has
     * run. A task's exception ends init and reaches the caller, and init may be called again.
     */
    @JvmStatic
    fun init(context: Context, sdkOptions: TapTapSdkOptions, vararg options: TapTapSdkBaseOptions) {
        val application = context.applicationContext as Application
        TapTapKit.setContext(application)
        LoginManager.init(sdkOptions.clientId, sdkOptions.region)
        ServiceManager.registerService(LoginService::class.java, LoginServiceImpl())
        ServiceManager.registerService(OpenLogService::class.java, LogOpenLogService())
        ServiceManager.registerService(
            InitializerService::class.java,
            InitializerServiceImpl(application, sdkOptions.region)
        )
        TapActivityLifecycleTracker.start(application, context as? Activity)

        val enableToast = options.filterIsInstance<TapTapAchievementOptions>().firstOrNull()?.enableToast ?: true
        val taskOptions = TaskOptions(sdkOptions.region, sdkOptions.clientId, sdkOptions.clientToken, enableToast)
        runTasks(application, taskOptions, MODULES.flatMap { loadTasks(it) })
        initialized = true
        TapLogger.logi(TAG, "init done, region=${sdkOptions.region}")
    }

    private fun loadTasks(module: String): List<Task> {
        val factoryClass = try {
            Class.forName("com.taptap.sdk.initialize.Sdk_tap_${module}_TaskFactory")
        } catch (e: ClassNotFoundException) {
            return emptyList()
        }
        val factory = factoryClass.getDeclaredConstructor().newInstance()
        val tasks = factoryClass.getMethod("create").invoke(factory) as List<*>
        return tasks.filterIsInstance<Task>()
    }

    /**
     * Each task runs once all of its dependsOn names that are tasks here have run, in factory order
     * among those ready.
     */
    private fun runTasks(context: Context, options: TaskOptions, tasks: List<Task>) {
        val known = tasks.map { it.taskClass.name }.toSet()
        val done = HashSet<String>()
        val pending = tasks.toMutableList()
        while (pending.isNotEmpty()) {
            val next = pending.firstOrNull { task ->
                task.dependsOn.all { it in done || it !in known }
            } ?: throw IllegalStateException("init tasks wait on each other: ${pending.map { it.name }}")
            val constructor = next.taskClass.getDeclaredConstructor()
            constructor.isAccessible = true
            val task: InitializeTask = constructor.newInstance()
            TapLogger.logi(TAG, "run ${next.name}")
            task.execute(context, options)
            done.add(next.taskClass.name)
            pending.remove(next)
        }
    }
}
