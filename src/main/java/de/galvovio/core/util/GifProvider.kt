package de.galvovio.core.util

import android.os.AsyncTask
import android.util.LruCache

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.lang.ref.WeakReference

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * A helper object that handles downloading and caching of gifs
 */
class GifProvider private constructor() {
    /**
     * Holds each url with a download in flight, so at most one download per url runs at a time.
     */
    private val downloadingGifs = ArrayList<String>()
    /**
     * Listeners are held weakly, so a garbage-collected listener is skipped silently instead of
     * being kept alive by a pending download.
     */
    private val waitingListeners = HashMap<String, ArrayList<WeakReference<GifFetchListener>>>()

    // An eighth of the available memory in kilobytes, at most CACHE_SIZE
    private val lruCache = MyCache(((Runtime.getRuntime().maxMemory() / 1024)
            / 8).takeIf { CACHE_SIZE >= it }?.toInt() ?: CACHE_SIZE)

    /**
     * Interface available to the outside
     * to be notified when the gif is fetched
     */
    interface GifFetchListener {
        fun onGifFetched(gifByteArray: ByteArray)
        fun onGifFetchFailed()
    }

    /**
     * Interface to be used when an async task is going on
     */
    interface DownloadListener {
        fun onDownloadFinished(gifByteArray: ByteArray)
        fun onDownloadFailed()
    }

    class DownloadAsync(private val downloadListener: DownloadListener) : AsyncTask<String, Void, ByteArray?>() {
        override fun doInBackground(vararg params: String?): ByteArray? {
            // A null url yields an empty array rather than null, so it is reported as a finished
            // download with zero bytes, not as a failure.
            if (params[0] == null) return byteArrayOf()

            val client = OkHttpClient()
            val request = Request.Builder().url(params[0]!!).build()
            try {
                // A missing body or any thrown exception ends in null, which onPostExecute turns
                // into onDownloadFailed.
                val body: ResponseBody? = FirebasePerfOkHttpClient.execute(client.newCall(request)).body
                return body?.bytes()
            } catch (e: Exception) {
                L.e(e.message)
            }
            return null
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            if (result != null) {
                downloadListener.onDownloadFinished(result)
            } else {
                downloadListener.onDownloadFailed()
            }
        }
    }

    /**
     * Method to handle the download of the gif.
     * It doesn't download if the gif is already downloading
     */
    private fun downloadIfNeeded(url: String) {
        if (downloadingGifs.contains(url)) return
        downloadingGifs.add(url)
        DownloadAsync(object : DownloadListener {
            override fun onDownloadFinished(gifByteArray: ByteArray) {
                // The gif is stored before listeners run, so a fetchGif for the same url from
                // inside a callback hits the cache.
                storeGif(url, gifByteArray)

                notifyAndClearListeners(url, gifByteArray)
                downloadingGifs.remove(url)
            }

            override fun onDownloadFailed() {
                notifyAndClearListeners(url, null)
                // Nothing is cached on failure, so the next fetchGif for this url starts a new
                // download.
                downloadingGifs.remove(url)
            }

        }).execute(url)
    }

    /**
     * Notifies all listeners waiting for the gif of the result
     * and clears the subscribed listeners afterwards
     */
    private fun notifyAndClearListeners(key: String, gifByteArray: ByteArray?) {
        val listeners = waitingListeners[key]

        // The list is cleared but its map entry stays, so later subscriptions for this url reuse
        // the same list.
        listeners?.iterator()?.forEach { weakReference ->
            if (gifByteArray != null) {
                weakReference.get()?.onGifFetched(gifByteArray)
            } else {
                weakReference.get()?.onGifFetchFailed()
            }
        }
        listeners?.clear()
    }

    /**
     * Storing the downloaded gif into the lru cache that is available
     */
    private fun storeGif(url: String, gifByteArray: ByteArray) {
        lruCache.put(url, gifByteArray)
    }

    /**
     * Subscribe to the gif download, so the listener is notified when the data arrives
     */
    private fun subscribeToDownload(url: String, caller: GifFetchListener) {
        // A new list is registered in the map only at the end, after the caller has been added.
        val listeners: ArrayList<WeakReference<GifFetchListener>> = waitingListeners[url] ?: ArrayList()

        var contains = false
        // A caller is added at most once per url. Cleared references are not pruned here.
        listeners.forEach { weakReference ->
            if (caller == weakReference.get())
                contains = true
        }

        if (!contains) listeners.add(WeakReference(caller))

        if (!waitingListeners.containsKey(url)) waitingListeners[url] = listeners
    }

    /**
     * External method that will fetch the gif from cache, if it exists,
     * or from the network if no gifs were downloaded before
     */
    fun fetchGif(url: String, gifFetchListener: GifFetchListener) {
        // On a cache hit the listener is called immediately. It stays subscribed until
        // unsubscribed or until the next download of this url finishes.
        subscribeToDownload(url, gifFetchListener)

        val gifByteArray = lruCache[url]
        if (gifByteArray == null) {
            downloadIfNeeded(url)
        }
        else
            gifFetchListener.onGifFetched(gifByteArray)
    }

    /**
     * Removes the listener from the listeners waiting for the gif,
     * because the list is only cleared once a download finishes
     */
    fun unsubscribeFromDownload(url: String, gifFetchListener: GifFetchListener) {
        // An unknown url removes nothing. Only the first match is removed, which is enough because
        // subscribeToDownload never adds duplicates.
        val listeners: ArrayList<WeakReference<GifFetchListener>> = waitingListeners[url] ?: ArrayList()

        for (index in 0 until listeners.size) {
            if (gifFetchListener == listeners[index].get()) {
                listeners.removeAt(index)
                return
            }
        }
    }

    class MyCache(size: Int) : LruCache<String, ByteArray>(size) {
        override fun sizeOf(key: String?, value: ByteArray?): Int {
            // Whole kilobytes are counted, so 5000 bytes counts as 4 and anything under 1024 bytes
            // counts as 0.
            return if (value != null) value.size / 1024 else 0
        }
    }

    companion object {
        private var gifProvider: GifProvider? = null
        private const val CACHE_SIZE: Int = 1024 * 10 // 10 mega bytes
        private const val GIF_EXT: String = ".gif"

        fun getInstance(): GifProvider {
            if (gifProvider == null) gifProvider = GifProvider()
            return gifProvider!!
        }

        fun isGif(external: String?): Boolean {
            // Case-sensitive and null-tolerant: "a.GIF" and null both give false.
            return external?.endsWith(GIF_EXT) ?: false
        }
    }
}
