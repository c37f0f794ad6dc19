package com.talnemex.cache

import android.preference.PreferenceManager
import com.talnemex.api.ApiClient
import com.talnemex.api.TokenAuthenticator
import com.talnemex.baselib.app.ApplicationBase
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * The signed-in user's current profile, and whether the viewer confirmed being an adult (null
 * until asked; kept on the device).
 */
object ProfileCache {
    private const val PREF_ADULT = "profile_adult"
    private const val PROFILE_PATH = "user/profile"

    /** The age from which adult content may be watched. */
    @JvmStatic
    val adultMinAge = 18

    class Profile(val id: String?, val name: String?, val avatar: String? = null)

    private class Answer(val data: Profile?)

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance())
    private val adult: BehaviorSubject<Boolean?> =
            BehaviorSubject.create(if (prefs.contains(PREF_ADULT)) prefs.getBoolean(PREF_ADULT, false) else null)
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun observeAdult(): Observable<Boolean?> = adult

    @JvmStatic
    fun setAdult(isAdult: Boolean) {
        prefs.edit().putBoolean(PREF_ADULT, isAdult).apply()
        adult.onNext(isAdult)
    }

    /** Asked of the server (GET user/profile); null when nobody is signed in. */
    @JvmStatic
    fun getCurrentProfile(): Single<Profile?> = Single.fromCallable<Profile?> {
        val token = TokenAuthenticator.getInstance().accessToken
        if (token == null) null else {
            val request = Request.Builder().url(ApiClient.getBaseUrl() + PROFILE_PATH)
                    .header("Authorization", "Bearer $token").build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("profile: ${response.code()}")
                ApiClient.getGson().fromJson(response.body()!!.string(), Answer::class.java).data
            }
        }
    }.subscribeOn(Schedulers.io())
}
