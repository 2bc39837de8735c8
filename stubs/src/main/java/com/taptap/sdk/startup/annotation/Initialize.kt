// Small working replacement for the TapTap SDK foundation: marks an InitializeTask with the tasks (fully
// qualified class names) it runs after. TapTapSdk.init orders by the Task lists of the task factories,
// which repeat these names.
package com.taptap.sdk.startup.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Initialize(val dependsOn: Array<String> = [])
