/*
 * Wraps one java.lang.ref.Cleaner: a registered action runs once, either on clean() or after its
 * value becomes unreachable.
 */
package mozilla.appservices.places.uniffi

import java.lang.ref.Cleaner

class UniffiCleaner {
    fun interface Cleanable {
        fun clean()
    }

    private val cleaner = Cleaner.create()

    fun register(value: Any, action: Runnable): Cleanable = Cleanable(cleaner.register(value, action)::clean)
}
