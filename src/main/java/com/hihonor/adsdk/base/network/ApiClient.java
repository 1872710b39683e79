/*
 * Builds HTTP service proxies for the ad SDK and caches one AdApiService. buildService gives a
 * ServiceBuilder a response converter, call adapters and an OkHttp client set up here: HTTP DNS
 * from HttpDnsHolder, fixed timeouts, a metrics listener and a logging interceptor, followed by
 * AdSdkConfigurer's hook. getService creates the shared AdApiService for ApiConstants.getBaseUrl()
 * only once, using double-checked locking on a volatile field. The singleton comes from a holder
 * class, and every build reads the context from HnAds.get(), so HnAds must be ready before the
 * first build.
 */
package com.hihonor.adsdk.base.network;

import com.hihonor.adsdk.AdSdkConfigurer;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.network.constants.ApiConstants;
import com.hihonor.adsdk.base.network.dns.HttpDnsHolder;
import com.hihonor.adsdk.base.network.converter.ResponseConverterFactory;
import com.hihonor.adsdk.base.network.metrics.MetricsEventListener;
import com.hihonor.adsdk.base.network.client.builder.ServiceBuilder;
import com.hihonor.adsdk.base.service.AdApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    /**
     * Connection timeout,10s
     */
    private static final int connectTimeoutSeconds = 10;

    /**
     * Read and write timeout,30s
     */
    private static final int readWriteTimeoutSeconds = 30;

    /**
     * Assigned once, under the ApiClient class lock in getService. It is volatile so that threads
     * passing the unlocked null check see the fully created proxy.
     */
    private volatile AdApiService service;

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }

    /**
     * Each call builds a new OkHttp client and a new service proxy. Only getService caches its
     * result.
     */
    public <T> T buildService(String baseUrl, Class<T> service) {
        return new ServiceBuilder(HnAds.get().getContext())
                .baseUrl(baseUrl)
                .addConverterFactory(new ResponseConverterFactory())
                .client(createClientBuilder())
                .addCallAdapterFactory(CallAdapterFactories.create())
                .logLevel(defaultLogLevel())
                .prepare()
                .build()
                .create(service);
    }

    /**
     * create okhttpclient buildr
     *
     * @return OkHttpClient.Builder
     */
    private OkHttpClient.Builder createClientBuilder() {

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder()
                .dns(HttpDnsHolder.getInstance().getDns())
                .readTimeout(readWriteTimeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(readWriteTimeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .eventListener(new MetricsEventListener())
                .addInterceptor(createLoggingInterceptor());

        // Runs after all the defaults above are set, so whatever the configurer applies is layered
        // on top of them.
        AdSdkConfigurer.configure(clientBuilder);

        return clientBuilder;
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Logger logger = new HttpLogger();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        // This level applies to the interceptor itself. The ServiceBuilder separately receives
        // defaultLogLevel.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    private HttpLoggingInterceptor.Level defaultLogLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }


    public <T> T createService(Class<T> service) {
        return buildService(ApiConstants.getBaseUrl(), service);
    }

    public AdApiService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    service = createService(AdApiService.class);
                }
            }
        }

        return service;
    }

    public static final class ApiClientHolder {
        public static final ApiClient instance = new ApiClient();

        private ApiClientHolder() {
        }
    }
}
