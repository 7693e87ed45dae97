package de.galvovio.core.view.viewUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import de.galvovio.core.util.L;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pages through the WebView itself until any SSL error occurs. After that, every request it
 * intercepts is fetched through OkHttp instead.
 */
public class SslEnablingWebViewClient extends WebViewClient {
    public interface IWebViewListener {
        void onLoadingError();
        void setCanGoBack(final boolean canGoBack);
        String getPageUrl();
    }

    @Nullable
    private final IWebViewListener errorListener;
    @Nullable
    private OkHttpClient okHttpClient;
    /**
     * Static, so one SSL error switches every instance in the process to OkHttp loading. Nothing
     * in this class sets it back to false.
     */
    private static boolean sslFailedBefore = false; // SSL CONNECTION FAILED

    public SslEnablingWebViewClient(@NonNull final Context context, @Nullable final IWebViewListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Requests are loaded through OkHttp once an SSL error has occurred before.
     * @return boolean OkHttpRequestingNecessary
     */
    private boolean okHttpRequestingNecessary() {
            return sslFailedBefore;
        }

    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        if (errorListener != null) {
            errorListener.setCanGoBack(view.canGoBack());
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        // Only a navigation to a URL other than the listener's own page hides the back button.
        // onPageFinished then sets it again from view.canGoBack().
        if (errorListener != null && errorListener.getPageUrl() != null && !url.equals(errorListener.getPageUrl())) {
            // reset back button visibility
            errorListener.setCanGoBack(true);
            errorListener.setCanGoBack(false);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorListener != null) {
            errorListener.onLoadingError();
        }
    }

    @Override
    @CallSuper
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Set before cancelling so that requests after this error go through OkHttp.
        sslFailedBefore = true;
        L.w(this, "SSL ERROR: " + error);
        L.w(this, "Loading can not continue.");
        // cancel loading
        handler.cancel();
    }

    @Override
    @CallSuper
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!okHttpRequestingNecessary()) {
            return super.shouldInterceptRequest(view, url);
        } else {
            // Built from the URL alone, so it is a plain GET carrying none of the WebView's
            // headers.
            final Request request = new Request.Builder().url(url).build();
            try {
                if (okHttpClient == null) {
                    this.okHttpClient = new OkHttpClient();
                }
                @NonNull final Response response = FirebasePerfOkHttpClient.execute(this.okHttpClient.newCall(request));
                final ResponseBody body = response.body();

                if (body == null) {
                    // Returning null lets the WebView load the resource on its own.
                    return null;
                }

                final MediaType type = body.contentType();

                final String contentType = response.header("Content-Type", "text/html");
                final String mimeType;
                // On success, parameters are dropped: "text/html; charset=utf-8" becomes
                // "text/html". Otherwise the raw Content-Type header is used, defaulting to
                // "text/html".
                if (response.isSuccessful() && type != null) {
                    mimeType = type.type() + "/" + type.subtype();
                } else {
                    mimeType = contentType;
                }
                // Falls back to "UTF-8" when the content type names no charset.
                final String encoding = (type != null && type.charset() != null) ? type.charset().name() : "UTF-8";
                return new WebResourceResponse(mimeType, encoding, body.byteStream());
            } catch (IOException e) {
                L.e(e, "okHttp request failed: ");
                // A failed fetch returns null, so the WebView falls back to its own loading.
                return null;
            }
        }
    }

    /**
     * The API 23+ overload reports errors the same way as the older one.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (errorListener != null) {
            errorListener.onLoadingError();
        }
    }
}
