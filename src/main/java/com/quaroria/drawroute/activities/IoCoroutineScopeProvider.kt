/*
 * Builds a new IO-dispatched CoroutineScope on every call, so no scope is shared.
 */
package com.quaroria.drawroute.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val ioCoroutineScopeProvider: () -> CoroutineScope = {
    CoroutineScope(Dispatchers.IO)
}
