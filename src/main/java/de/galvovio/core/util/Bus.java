/*
 * Wraps one process-wide greenrobot EventBus behind static methods, so callers can post events,
 * register subscribers and query sticky events without holding the bus. init must run first,
 * because it builds the bus and a Handler and every method except post uses them without a null
 * check. postAsync defers an ordinary post through that Handler.
 */
package de.galvovio.core.util;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class Bus {
  private static EventBus busInstance;
  private static boolean logEvents  = false;
  private static Handler handler;

  private Bus() {
    //no - op
  }

  public static <T> T getStickyEvent(final Class<T> event) {
    return (T) busInstance.getStickyEvent(event);
  }

  public static boolean hasListenersForEventType(final Class<?> clazz) {
    return busInstance.hasSubscriberForEvent(clazz);
  }

  public static boolean hasSubscribers(final Class<?> eventType) {
    return busInstance.hasSubscriberForEvent(eventType);
  }

  public static void init(@NonNull final IUtilConfiguration config) {
    logEvents = config.shouldLogAllBusEvents();
    // The no-argument Handler binds to the Looper of the thread that calls init, so postAsync
    // later delivers its events on that thread.
    handler = new Handler();

    if (busInstance != null) {
      L.w("init called with already created bus instance. Will be replaced! Subscribers to previous instance will not receive events");
    }

    // Events with no subscriber stay silent and subscriber exceptions are logged; whether those
    // exceptions are rethrown comes from the configuration.
    busInstance = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).logSubscriberExceptions(true).throwSubscriberException(config.shouldBusThrowSubscriberException()).build();
  }

  public static boolean isRegistered(final Activity subscriber) {
    return busInstance.isRegistered(subscriber);
  }

  public static void post(@NonNull final Object event) {
    // Before init the event is dropped, yet it is still logged when event logging is on.
    if (busInstance != null) {
      busInstance.post(event);
    }

    if (logEvents) {
      L.i("Bus", "POST: " + event);
    }
  }

  public static void postAsync(@NonNull final Object event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Bus.post(event);
      }
    });
  }

  public static void postSticky(@NonNull final Object event) {
    busInstance.postSticky(event);
  }

  public static void register(@NonNull final Object subscriber) {

    // Registering an object twice is a quiet no-op rather than an EventBus error.
    if (busInstance.isRegistered(subscriber)) {
      return;  //already registered
    }

    devCheckSubscriptionValidity(subscriber);

    busInstance.register(subscriber);
  }

  public static <T> void removeStickyEvent(final Class<T> event) {
    busInstance.removeStickyEvent(event);

  }

  public static boolean unregister(@NonNull final Object subscriber) {
    // Logs an error and returns false for an unknown subscriber; true means it was removed.
    if (!busInstance.isRegistered(subscriber)) {
      L.e("Bus: Can NOT un-registering subscriber: "  + subscriber + ": Not previously subscribed.");
      return false;
    }

    busInstance.unregister(subscriber);
    return true;
  }

  private static void devCheckSubscriptionValidity(@NonNull final Object subscriber) {
  }
}
