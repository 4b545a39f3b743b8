/*
 * Holds the one Retrofit client of the install report, built by MainActivity on first use with the
 * base URL from the string resource api_base_url.
 */
package api;

import retrofit2.Retrofit;

public class ApiClient {
    public static Retrofit retrofit;
}
