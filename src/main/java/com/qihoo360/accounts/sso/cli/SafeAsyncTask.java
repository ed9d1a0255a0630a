package com.qihoo360.accounts.sso.cli;

import android.os.AsyncTask;

/**
 * The AsyncTask the SSO client runs its background work on.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
