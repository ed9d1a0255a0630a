/*
 * Update check result: whether a newer version exists and, if so, its details.
 */
package com.qihoo360.bobao.app.loader;

import com.qihoo360.bobao.model.UpdateInfo;

public class NewVersionResult extends LoaderResult {
    public UpdateInfo info;
    public boolean isNewVersion;
}
