package com.talnemex.v3.interactors.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.Subscriptions

/**
 * Emits the code of every incoming SMS that holds one (the first run of 4 digits). Needs the
 * RECEIVE_SMS permission; without it nothing arrives.
 */
class SmsCodeReadInteractor : ObservableInteractor<String, NoParams> {

    override fun interact(params: NoParams): Observable<String> = Observable.create<String> { subscriber ->
        val context = TvApplication.getInstance()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Telephony.Sms.Intents.getMessagesFromIntent(intent)
                        ?.mapNotNull { it?.messageBody?.let { body -> CODE.find(body)?.value } }
                        ?.forEach { subscriber.onNext(it) }
            }
        }
        context.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
        subscriber.add(Subscriptions.create { context.unregisterReceiver(receiver) })
    }.subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        private val CODE = Regex("\\b\\d{4}\\b")
    }
}
