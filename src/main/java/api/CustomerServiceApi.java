/*
 * Supplies a Retrofit client for the customer-service server, whose one call asks for a device's
 * state by device id and app name, parsed by Gson and returned as an RxJava Observable. getApi
 * rereads the base URL setting on each call and rebuilds the client only when the URL differs from
 * the one it was built with, so a changed setting takes effect on the next call.
 */
package api;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.customer.model.CustomerServiceStateEntity;

import io.reactivex.Observable;
import prefs.PreferenceStore;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The customer-service server's client. Its base URL is the setting KEY_BASE_URL, by default the
 * string resource customer_service_base_url.
 */
public class CustomerServiceApi {
    public static final String KEY_BASE_URL = "customer_service_base_url";
    private static final CustomerServiceApi INSTANCE = new CustomerServiceApi();
    /**
     * The URL the cached client was built with, compared against the setting on every getApi call.
     */
    private String baseUrl;
    private Service api;

    public interface Service {
        /** The unread messages waiting for this phone. */
        @GET("customer/state")
        Observable<CustomerServiceStateEntity> queryState(@Query("deviceId") String deviceId, @Query("appName") String appName);
    }

    public static CustomerServiceApi getInstance() {
        return INSTANCE;
    }

    /**
     * Built again whenever the base URL setting has changed.
     */
    public synchronized Service getApi() {
        String url = PreferenceStore.getInstance().getString(KEY_BASE_URL,
                RingApplication.getContext().getString(R.string.customer_service_base_url));
        // The first call finds api null; later calls reuse it until the URL string changes.
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return api;
    }
}
