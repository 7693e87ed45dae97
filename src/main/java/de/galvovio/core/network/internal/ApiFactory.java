/*
 * Builds Retrofit backend services from a network configuration and a club configuration.
 * createService calls createRestAdapter, which calls createOkHttpClient, so each call makes a new
 * OkHttpClient and Retrofit. The client's interceptor rewrites every request: it appends a locale
 * query parameter and, when set, the club auth token, and adds JSON, User-Agent and push-backend
 * headers. In mock mode it answers from bundled asset files instead of the network. Responses go
 * through the Gson from GsonFactory and then the scalars converter, and callbacks are posted to
 * the main thread.
 */
package de.galvovio.core.network.internal;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import de.galvovio.core.EbApplication;
import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.network.INetworkConfiguration;
import de.galvovio.core.util.L;
import de.galvovio.core.util.gson.GsonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Helper class creating Rest adapter with given service interface, network configuration and club
 * configuration.
 */
public class ApiFactory {

	/**
	 * 1024 * 1024 * 2 = 2,097,152 bytes, the cap for the disk response cache.
	 */
	private static final int CACHE_SIZE_BYTES = 1024 * 1024 * 2;

	private ApiFactory() {
	}

	private static OkHttpClient createOkHttpClient(
		INetworkConfiguration networkConfiguration,
		final IClubConfiguration clubConfiguration
	) {

		Locale locale = networkConfiguration.getLocale();
		// For example, German in Germany gives "de-DE"; a locale with no country gives "de-".
		String localeResolution = locale.getLanguage() + '-' + locale.getCountry();

		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
		// The HTTP response cache lives in the application's cache directory.
		builder.cache(new Cache(EbApplication.getInstance().getCacheDir(), CACHE_SIZE_BYTES));
		builder.readTimeout(10, TimeUnit.SECONDS);

		builder.connectTimeout(5, TimeUnit.SECONDS);

		builder
			.addInterceptor(chain -> {

				Request request = chain.request();
				HttpUrl originalHttpUrl = request.url();

				HttpUrl url;
				// The token is read on each request, so a token set after the service was created
				// is still sent; a null or empty token adds only the locale parameter.
				if (!TextUtils.isEmpty(clubConfiguration.getAuthToken())) {
					url = originalHttpUrl
						.newBuilder()
						.addQueryParameter("auth_token", clubConfiguration.getAuthToken())
						.addQueryParameter("locale", localeResolution)
						.build();
				} else {
					url = originalHttpUrl
						.newBuilder()
						.addQueryParameter("locale", localeResolution)
						.build();
				}

				// Rebuilt on every request, which repeats the package lookup each time.
				String customUserAgentHeader = getCustomUserAgentHeaderString();
				Request.Builder requestBuilder = request
					.newBuilder()
					.url(url)
					.addHeader("Accept", "application/json; charset=utf-8")
					.addHeader("Content-Type", "application/json; charset=utf-8")
					.addHeader("User-Agent", customUserAgentHeader)
					.addHeader("Push-Backend", "FCM");

				Request newRequest = requestBuilder.build();

				if (networkConfiguration.shouldUseMockData()) {
					// The path comes from the request before it was rewritten, so the added query
					// parameters do not affect which asset is chosen.
					String path = chain.request().url().url().getPath();

					try {
						String mockResponseFromAssets = getMockResponseFromAssets(path);
						// A fake 200 response is returned without calling chain.proceed, so no
						// network call is made and the cache is bypassed.
						return new Response.Builder()
							.code(200)
							.message(mockResponseFromAssets)
							.request(chain.request())
							.protocol(Protocol.HTTP_2)
							.body(ResponseBody
								.create(MediaType.parse("application/json"), mockResponseFromAssets.getBytes()))
							.addHeader("content-type", "application/json")
							.build();
					} catch (IOException e) {
						// If the asset cannot be opened or read, the request falls through to the
						// real network call below.
						L.e("Error while reading mock response from assets: ", e);
					}
				}
				return chain.proceed(newRequest);
			});

		// The logging interceptor is added after the rewriting one, so it logs the rewritten
		// request; in mock mode it never runs, because the first interceptor returns early.
		if (networkConfiguration.shouldLogRequests()) {
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			// BASIC logs request lines and response status and size, not headers or bodies.
			logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
			builder.interceptors().add(logging);
		}

		return builder.build();
	}

	private static Retrofit createRestAdapter(
		@NonNull INetworkConfiguration networkConfiguration,
		@NonNull IClubConfiguration clubConfiguration
	) {

		Gson gson = GsonFactory.createRootGson();

		// Retrofit asks the converter factories in the order they are added, so Gson is tried
		// before scalars.
		Retrofit.Builder builder = new Retrofit.Builder()
			.baseUrl(clubConfiguration.getBaseBackendUrl())
			.client(createOkHttpClient(networkConfiguration, clubConfiguration))
			// answers on the main thread, as Retrofit does by itself only where it sees the Dalvik VM
			.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.addConverterFactory(ScalarsConverterFactory.create());

		return builder.build();
	}

	/**
	 * Returns backend service which has been passed via {@code serviceClass} argument.
	 *
	 * @param networkConfiguration Network config object providing locale, logging and mock data
	 * flags.
	 * @param clubConfiguration Club config object providing the auth token.
	 * @param serviceClass Retrofit service interface.
	 * @param <S> Generic service interface.
	 * @return Backend service implementation.
	 */
	public static <S> S createService(
		@NonNull INetworkConfiguration networkConfiguration,
		@NonNull IClubConfiguration clubConfiguration,
		Class<S> serviceClass
	) {
		// No client or adapter is reused between calls.
		Retrofit retrofit = createRestAdapter(networkConfiguration, clubConfiguration);
		return retrofit.create(serviceClass);
	}

	@NonNull
	private static String getCustomUserAgentHeaderString() {
		// The version stays 0 when there is no package manager or the package lookup fails.
		int version = 0;
		String systemInformation = "";
		try {
			if (EbApplication.getInstance().getPackageManager() != null) {
				version = EbApplication.getInstance().getPackageManager().getPackageInfo(
					EbApplication.getInstance().getPackageName(),
					0).versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			L.e("getCustomUserAgentHeaderString() error message: " + e.getLocalizedMessage());
		}
		// Example: version 57 and club 3 give " v57; clubId-3;", and the platform agent string
		// follows right after it.
		systemInformation += " v" + version + ";";

		systemInformation +=
			" clubId-" + EbApplication.getInstance().getClubId() + ";";

		String userAgent = System.getProperty("http.agent");
		// Without the http.agent property, an "infos:" prefix, the API level and the model and
		// product names take its place.
		if (userAgent != null) {
			return systemInformation + userAgent;
		} else {
			systemInformation = "infos:" + systemInformation;
			systemInformation += " OS API Level: " + android.os.Build.VERSION.SDK_INT;
			systemInformation += " Model (and Product): " + android.os.Build.MODEL
				+ " (" + android.os.Build.PRODUCT + ")";
		}

		return systemInformation;
	}

	@NonNull
	private static String getMockResponseFromAssets(@NonNull String path) throws IOException {
		// Every slash becomes an underscore, so all mocks sit flat in one folder. Example:
		// "/api/news" opens "mock_data/_api_news".
		String newMockPath = "mock_data/" + path.replace("/", "_");

		StringBuilder buf = new StringBuilder();
		// Try-with-resources closes both the reader and the asset stream, even when reading fails.
		try (InputStream json = EbApplication.getInstance().getAssets().open(newMockPath);
			BufferedReader in =
				new BufferedReader(new InputStreamReader(json))) {
			String str;

			// readLine drops line breaks, so the lines are joined with no separators, which still
			// leaves valid JSON.
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
		}

		return buf.toString();
	}

}
