// Stand-in for RxPermissions 2 (not served): one permission and whether it is granted.
package com.tbruyelle.rxpermissions2;

public class Permission {
	public final String name;
	public final boolean granted;

	Permission(String name, boolean granted) {
		this.name = name;
		this.granted = granted;
	}
}
