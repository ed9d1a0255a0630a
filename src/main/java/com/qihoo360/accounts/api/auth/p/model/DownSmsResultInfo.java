package com.qihoo360.accounts.api.auth.p.model;

/**
 * Answer to the request for a registration code by SMS.
 */
public class DownSmsResultInfo extends GeneralInfo {
}
