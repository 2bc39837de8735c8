/*
 * Maps landscape to 0 and portrait to 1, and from() turns an integer back into an orientation.
 */
package com.taptap.sdk.moment.model

enum class Orientation {
    LANDSCAPE {
        override val value: Int
            get() = 0
    },
    PORTRAIT {
        override val value: Int
            get() = 1
    };

    abstract val value: Int

    companion object {
        @JvmStatic
        fun from(value: Int): Orientation {
            // Rebuilds the lookup map on every call; any other value, e.g. 2, throws
            // IllegalStateException.
            return values().associateBy { it.value }[value]
                ?:throw IllegalStateException("can not find Orientation by value $value")
        }
    }
}
