/*
 * APP_KEY and BASE_URL are compile-time constants, and Retrofit requires BASE_URL to end with a
 * slash.
 */
package moreapps.lib.core;

public class AppConstants {
    public static final String APP_KEY = "gridphotocollage";
    // the stand-in server (stubs/server)
    public static final String BASE_URL = "http://127.0.0.1:8765/";
}
