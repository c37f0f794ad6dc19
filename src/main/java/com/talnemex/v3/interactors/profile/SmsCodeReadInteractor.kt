/*
 * Listens for incoming SMS while subscribed and emits each 4-digit code found in a message body. A
 * receiver is registered on the application context on the main thread and unregistered on
 * unsubscribe. Codes are buffered when the subscriber is slow.
 */
package com.talnemex.v3.interactors.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Emits the code of every incoming SMS that holds one (the first run of 4 digits). Needs the
 * RECEIVE_SMS permission; without it nothing arrives.
 */
class SmsCodeReadInteractor : ObservableInteractor<String, NoParams> {

    override fun interact(params: NoParams): Observable<String> = Observable.create<String>({ emitter ->
        val context = TvApplication.getInstance()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A multi-part SMS can give several messages. Each body yields at most its first
                // code, and bodies without one are skipped.
                Telephony.Sms.Intents.getMessagesFromIntent(intent)
                        ?.mapNotNull { it?.messageBody?.let { body -> CODE.find(body)?.value } }
                        ?.forEach { emitter.onNext(it) }
            }
        }
        context.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
        // Unsubscribing unregisters the receiver, so each subscription has its own receiver for
        // exactly its own lifetime.
        emitter.setCancellation { context.unregisterReceiver(receiver) }
    }, Emitter.BackpressureMode.BUFFER).subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        // Matches exactly four digits standing alone: "Code 4821." gives "4821", while "123456"
        // gives nothing.
        private val CODE = Regex("\\b\\d{4}\\b")
    }
}
