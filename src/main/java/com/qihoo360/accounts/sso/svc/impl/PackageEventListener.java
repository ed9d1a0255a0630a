/*
 * Forwards every package event from PmEventReceiver, unchanged, to its AccountServiceImplement's
 * handlePackageEvent.
 */
package com.qihoo360.accounts.sso.svc.impl;

import com.qihoo360.accounts.base.utils.PmEventReceiver;

class PackageEventListener implements PmEventReceiver.IPmEventListener {

	final AccountServiceImplement owner;
	
	PackageEventListener(AccountServiceImplement aims) {
		owner = aims;
	}
	
	@Override
	public void onPackageEvent(int event, String packageName) {
		owner.handlePackageEvent(event, packageName);
	}
}
