// Small working replacement for the TapTap SDK foundation: one entry of a module's task factory.
package com.taptap.sdk.startup.task

/**
 * [taskClass] is made through its no-argument constructor and run once every name in [dependsOn]
 * (fully qualified task class names) that is a task of this build has run; names of tasks not in this
 * build count as done. Every task runs on the thread calling TapTapSdk.init, in order; [isAsync] and
 * [priority] are kept as the factories give them (false and 0 in every factory here).
 */
class Task(
    val name: String,
    val taskClass: Class<out InitializeTask>,
    val isAsync: Boolean,
    val priority: Int,
    val dependsOn: Set<String>
)
