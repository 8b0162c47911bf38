/*
 * Immutable pair of a call status and an optional display name.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

data class GsmCall(
    val status: Status,
    val displayName: String?
) {
    enum class Status {
        CONNECTING, DIALING, RINGING, ACTIVE, DISCONNECTED, UNKNOWN
    }
}
