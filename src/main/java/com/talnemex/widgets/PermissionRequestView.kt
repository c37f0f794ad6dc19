/*
 * Asks for Android runtime permissions through RxPermissions and reports, as a Single<Boolean>,
 * whether every permission that still needed granting ended up granted. show drops permissions
 * already granted, optionally runs a rationale step gated by a boolean resource and a message
 * resource, then requests the remainder and folds the per-permission results. Each permission
 * carries a BooleanPreference that records whether its rationale dialog was shown, so the dialog
 * is skipped for it afterwards.
 */
package com.talnemex.widgets

import android.app.Activity
import android.support.annotation.BoolRes
import android.support.annotation.StringRes
import com.talnemex.tools.preferences.BooleanPreference
import com.talnemex.utils.RxPhoneUtils
import com.tbruyelle.rxpermissions.Permission
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Single

class PermissionRequestView(
        permissionNames: List<String>,
        @BoolRes val rationaleEnabled: Int? = null,
        @StringRes val rationaleMessage: Int? = null) {

    constructor(
            permission: String,
            @BoolRes rationaleEnabled: Int? = null,
            @StringRes rationaleMessage: Int? = null) : this(listOf(permission), rationaleEnabled, rationaleMessage)

    class PermissionInfo(val name: String, val preference: BooleanPreference)

    /**
     * Preference keys are "rationale_preference_" plus the permission name, so instances listing
     * the same permission share one flag.
     */
    val permissions = permissionNames.map {
        PermissionInfo(it, BooleanPreference("rationale_preference_$it"))
    }


    /**
     * Request permission if needed
     * May show rationale
     *
     * @return Single with boolean
     */
    fun show(activity: Activity?): Single<Boolean> {
        // With no activity nothing is asked and the result is false.
        if (activity == null) return Single.just(false)

        val permissionsForRequest = permissions
                .filter { !RxPermissions(activity).isGranted(it.name) }

        // When every permission is already granted, the result is true with no prompt at all.
        return if (permissionsForRequest.isEmpty()) {
            Single.just(true)
        } else {
            // The rationale step runs only when both resource ids are non-null and the boolean
            // resource is true; otherwise the request goes straight out.
            val showRationaleResult =
                    if (rationaleEnabled == null || rationaleMessage == null ||
                            !activity.resources.getBoolean(rationaleEnabled)) {
                        Single.just(true)
                    } else
                        showRationale(permissionsForRequest, rationaleMessage, activity)

            // A false from the rationale step ends the flow with false; only true sends the system
            // request.
            showRationaleResult.flatMap { sendRequest ->
                if (sendRequest) {
                    showSmsReadPermissionRequest(activity, permissionsForRequest.map { it.name })
                            .map { it.all { it.granted }}
                } else {
                    Single.just(false)
                }

            }
        }
    }

    /**
     * Show rationale
     *
     */
    private fun showRationale(
            permissions: List<PermissionInfo>,
            @StringRes message: Int,
            activity: Activity): Single<Boolean> {

        // Permissions whose flag is already true are excluded, so if all are flagged the step
        // returns true at once.
        val needToShowRationale = permissions.filter { !it.preference.value }

        return if (needToShowRationale.isEmpty()) {
            Single.just(true)
        } else {

            RxPermissions(activity)
                    .shouldShowRequestPermissionRationale(
                            activity,
                            *needToShowRationale.map { it.name }
                                    .toTypedArray())
                    .toSingle()
                    .flatMap { shouldShowRequestPermissionRationale ->
                        if (shouldShowRequestPermissionRationale) {
                            Single.just(true)
                        } else {
                            showPermissionAlertDialog(needToShowRationale, message, activity)
                        }
                    }
        }
    }

    private fun showPermissionAlertDialog(
            permissions: List<PermissionInfo>,
            @StringRes message: Int,
            activity: Activity): Single<Boolean> {

        return RxPhoneUtils.showAlertDialog(
                activity,
                null,
                activity.getString(message),
                activity.getString(android.R.string.ok),
                null)
                .doOnSuccess { showRationale: Boolean ->
                    permissions.forEach {
                        it.preference.value = true
                    }
                }
    }

    /**
     * Request each given permission
     *
     * @return Single with the result for each requested permission
     */
    private fun showSmsReadPermissionRequest(activity: Activity, permissions: List<String>): Single<List<Permission>> {
        return RxPermissions(activity)
                .requestEach(*permissions
                        .toTypedArray())
                .toList()
                .toSingle()
    }
}
