package com.qihoo360.accounts.sso.cli;

import com.qihoo360.accounts.IQihooAmResponse;

/**
 * A callback the SSO account service answers over binder.
 */
public abstract class QihooAmResponse extends IQihooAmResponse.Stub {
}
