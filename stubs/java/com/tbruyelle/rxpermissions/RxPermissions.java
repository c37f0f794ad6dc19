// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions for RxJava 1, not served by any registry).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

/**
 * Runtime permission requests as observables. Requests go through a headless fragment added to
 * the activity, which receives the system's answer and emits one Permission per name.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true only if the rationale should be shown for every given permission.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /**
     * Emits one Permission per name, granted ones at once and the others after the system answers,
     * then completes. The request is made on subscription.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                final List<Observable<Permission>> results = new ArrayList<>();
                final List<String> toRequest = new ArrayList<>();
                final RequestFragment fragment = fragment();
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        results.add(Observable.just(new Permission(permission, true, false)));
                    } else {
                        AsyncSubject<Permission> subject = fragment.mSubjects.get(permission);
                        if (subject == null) {
                            subject = AsyncSubject.create();
                            fragment.mSubjects.put(permission, subject);
                            toRequest.add(permission);
                        }
                        results.add(subject);
                    }
                }
                if (!toRequest.isEmpty()) {
                    fragment.requestPermissions(toRequest.toArray(new String[toRequest.size()]), 42);
                }
                return Observable.concat(Observable.from(results));
            }
        });
    }

    private RequestFragment fragment() {
        final FragmentManager manager = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that asks the system and forwards each answer to the waiting subject.
     */
    public static class RequestFragment extends Fragment {
        final HashMap<String, AsyncSubject<Permission>> mSubjects = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                final AsyncSubject<Permission> subject = mSubjects.remove(permissions[i]);
                if (subject != null) {
                    final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    subject.onNext(new Permission(permissions[i], granted,
                            !granted && shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onCompleted();
                }
            }
        }
    }
}
