/*
 * Retrofit service that posts any request body to a caller-supplied path and returns an RxJava
 * Observable of the parsed reply.
 */
package self;

import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UrlPostService {
    /**
     * 上传数据
     */
    @POST("{url}")
    Observable<BaseResponse<Object>> postForBaseResponse(@Path(value = "url", encoded = true) String url, @Body Object baseRequest);

    /**
     * Because the path is marked encoded, Retrofit leaves its slashes unescaped. The reply is
     * parsed as EncrypteData rather than a wrapped BaseResponse.
     */
    @POST("{url}")
    Observable<EncrypteData> postForEncryptedData(@Path(value = "url", encoded = true) String url, @Body Object encrypteData);

}
