// Stand-in for RxPermissions 2 (not served): answers from Context.checkSelfPermission, shows no dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class RxPermissions {
	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	/** One Permission per name, in order. */
	public Observable<Permission> requestEach(String... permissions) {
		return Observable.fromArray(permissions).map(new Function<String, Permission>() {
			@Override
			public Permission apply(String name) {
				return new Permission(name, activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED);
			}
		});
	}

	public boolean isGranted(String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** true when all of them are granted. */
	public Observable<Boolean> request(String... permissions) {
		return requestEach(permissions).all(new Predicate<Permission>() {
			@Override
			public boolean test(Permission permission) {
				return permission.granted;
			}
		}).toObservable();
	}
}
