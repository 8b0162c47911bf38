package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.telecom.Call

/**
 * Maps a Telecom call to a GsmCall: its state to a Status (any other state, holding among them,
 * to UNKNOWN) and the number, without its scheme, to displayName.
 */
fun Call.toGsmCall(): GsmCall {
    val status = when (state) {
        Call.STATE_CONNECTING -> GsmCall.Status.CONNECTING
        Call.STATE_DIALING -> GsmCall.Status.DIALING
        Call.STATE_RINGING -> GsmCall.Status.RINGING
        Call.STATE_ACTIVE -> GsmCall.Status.ACTIVE
        Call.STATE_DISCONNECTED -> GsmCall.Status.DISCONNECTED
        else -> GsmCall.Status.UNKNOWN
    }
    // With no details or handle the displayName is null. For "tel:0312345678", schemeSpecificPart
    // gives "0312345678".
    return GsmCall(status, details?.handle?.schemeSpecificPart)
}
