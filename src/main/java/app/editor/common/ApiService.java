/*
 * Retrofit interface whose single GET call returns the raw response body, which the caller must
 * parse.
 */
package app.editor.common;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Image search requests. The full request address is passed in, so the base address is not used.
 */
public interface ApiService {
    @GET
    Call<ResponseBody> getImages(@Url String url);
}
