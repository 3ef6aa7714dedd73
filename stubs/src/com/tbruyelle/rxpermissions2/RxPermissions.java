// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written from this project's callers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits one Permission for all of them: granted only if every one is granted.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(new Permission(TextUtils.join(", ", permissions), true, false));
        }
        // Unlike RxPermissions, which asks only once subscribed and reuses one fragment, this adds
        // a new fragment per call and asks at once. The PublishSubject reaches only observers
        // subscribed before the result arrives.
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        return fragment.mSubject;
    }

    /**
     * Headless fragment that asks for the missing permissions and reports the combined result.
     */
    public static class RequestFragment extends Fragment {

        final PublishSubject<Permission> mSubject = PublishSubject.create();
        String[] mPermissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(mPermissions, 42);
        }

        /**
         * Unlike RxPermissions, this ignores requestCode and treats a missing grant result as a
         * denial.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            boolean granted = true;
            boolean rationale = false;
            for (int i = 0; i < mPermissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(mPermissions[i]);
                }
            }
            mSubject.onNext(new Permission(TextUtils.join(", ", mPermissions), granted, rationale));
            mSubject.onComplete();
        }
    }
}
