package com.qihoo360.bobao.content;

/** Other name of {@link HttpClient}. */
public class ApiClient extends HttpClient {
}
