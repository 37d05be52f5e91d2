/*
 * Static holder for the one Retrofit client and base address that image search calls share.
 */
package app.editor.common;

import retrofit2.Retrofit;

/**
 * The shared Retrofit client of the image search. SplashActivity sets baseUrl from native code
 * and builds retrofit once.
 */
public class ApiClient {
    public static Retrofit retrofit;
    public static String baseUrl;
}
