/*
 * The install report that MainActivity sends once: app name, launcher icon as Base64 JPEG,
 * package name and the install count, posted as a form. The answer is a JSON string.
 */
package api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("install")
    Call<String> postApplicationCount(@Field("app_name") String appName, @Field("app_icon") String appIcon, @Field("package_name") String packageName, @Field("count") String count);
}
