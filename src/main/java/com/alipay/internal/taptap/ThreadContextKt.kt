/*
 * Swaps thread-local state in and out for the ThreadContextElements of a coroutine context.
 * prepareThreadContext counts them, has each one install its value, and returns what must be
 * undone: a marker for none, the lone element's old value, or a ThreadState holding every
 * element's old value. That result must go back to restoreThreadContext with the same context.
 */
package com.alipay.internal.taptap

import kotlin.coroutines.CoroutineContext

@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

internal fun prepareThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is used in place of counting the elements again.
    val state = oldState ?: context.countElements()
    return when {
        state === 0 -> NO_THREAD_ELEMENTS
        // With two or more elements, each element records its old value in one ThreadState.
        state is Int -> context.fold(ThreadState(context, state), updateState)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

/**
 * Restores the thread context saved by [prepareThreadContext].
 * [NO_THREAD_ELEMENTS] means there is nothing to restore.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    when (oldState) {
        is ThreadState -> oldState.restore(context)
        else -> {
            @Suppress("UNCHECKED_CAST")
            val threadContextElement = context.fold<ThreadContextElement<*>?>(null, findElementOp) as ThreadContextElement<Any?>
            threadContextElement.restoreThreadContext(context, oldState)
        }
    }
}

// Yields the single element itself when there is exactly one, otherwise the element count
private val countElementsOp: (accumulator: Any?, element: CoroutineContext.Element) -> Any? =
    { accumulator, element ->
        if (element is ThreadContextElement<*>) {
            // The first match turns 0 into the element. The next match finds no Int, counts it as
            // 1 and yields 2.
            val count = accumulator as? Int ?: 1
            if (count != 0) count + 1 else element
        } else {
            accumulator
        }
    }

private val findElementOp: (findOne: ThreadContextElement<*>?, element: CoroutineContext.Element) -> ThreadContextElement<*>? =
    { findOne, element ->
        when {
            findOne != null -> findOne
            element is ThreadContextElement<*> -> element
            else -> null
        }
    }

private val updateState: (state: ThreadState, element: CoroutineContext.Element) -> ThreadState =
    { state, element ->
        when (element) {
            is ThreadContextElement<*> -> {
                val oldValue = element.updateThreadContext(state.context)
                state.append(element as ThreadContextElement<Any?>, oldValue)
            }
        }
        state
    }

internal fun CoroutineContext.countElements(): Any =
    fold<Any?>(0, countElementsOp)!!
