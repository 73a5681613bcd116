// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here): asks the system for
// runtime permissions through a headless fragment and emits the answers when subscribed:
// request(..) one Boolean (all granted), requestEachCombined(..) one combined Permission.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final Fragment host;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.host = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.host = fragment;
    }

    private boolean isGranted(String permission) {
        Context context = activity != null ? activity : host.requireContext();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The headless fragment, added only once a permission has to be asked for. */
    private RxPermissionsFragment fragment() {
        if (fragment == null) {
            FragmentManager fragmentManager = activity != null
                    ? activity.getSupportFragmentManager() : host.getChildFragmentManager();
            fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    /** Emits true once every permission is granted, false if any is denied. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(p -> p.granted);
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        // Unlike RxPermissions, which throws at the call when no permission is given, this stub
        // defers the check, so a null or empty list reaches the subscriber only as an error.
        return Observable.defer(() -> requestEach(permissions).buffer(permissions.length)
                .filter(list -> !list.isEmpty())
                .map(Permission::combine));
    }

    private Observable<Permission> requestEach(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one permission");
        }
        List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            // Unlike RxPermissions, which answers denied without asking when a permission is
            // revoked by policy, this stub has no such check and asks the system for it.
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            RxPermissionsFragment f = fragment();
            PublishSubject<Permission> subject = f.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                f.setSubject(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment().requestPermissions(toAsk.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }
}
