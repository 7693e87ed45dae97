package de.galvovio.core.util;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * Static wrapper around one EventBus instance. Everything except post needs init to have run
 * first; post skips the bus while it is null.
 */
public class Bus {
  private static EventBus busInstance;
  private static boolean logEvents  = false;
  private static Handler handler;

  private Bus() {
    //no - op
  }

  public static <T> T getStickyEvent(final Class<T> event) {
    return (T) busInstance.g(event);
  }

  public static boolean hasListenersForEventType(final Class<?> clazz) {
    return busInstance.i(clazz);
  }

  public static boolean hasSubscribers(final Class<?> eventType) {
    return busInstance.i(eventType);
  }

  public static void init(@NonNull final IUtilConfiguration config) {
    logEvents = config.shouldLogAllBusEvents();
    // The no-argument Handler binds to the looper of the thread calling init, so postAsync
    // delivers on that thread.
    handler = new Handler();

    // A second init replaces the instance. Subscribers registered on the old one stop receiving
    // events.
    if (busInstance != null) {
      L.w("init called with already created bus instance. Will be replaced! Subscribers to previous instance will not receive events");
    }

    busInstance = EventBus.b().b(false).f(false).g(true).h(config.shouldBusThrowSubscriberException()).a();
  }

  public static boolean isRegistered(final Activity subscriber) {
    return busInstance.m(subscriber);
  }

  public static void post(@NonNull final Object event) {
    if (busInstance != null) {
      busInstance.o(event);
    }

    if (logEvents) {
      L.i("Bus", "POST: " + event);
    }
  }

  /**
   * Defers the post to the handler's thread, so it runs after the current message there. Needs
   * init to have run first.
   */
  public static void postAsync(@NonNull final Object event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Bus.post(event);
      }
    });
  }

  public static void postSticky(@NonNull final Object event) {
    busInstance.r(event);
  }

  public static void register(@NonNull final Object subscriber) {

    if (busInstance.m(subscriber)) {
      return;  //already registered
    }

    devCheckSubscriptionValidity(subscriber);

    busInstance.t(subscriber);
  }

  public static <T> void removeStickyEvent(final Class<T> event) {
    busInstance.u(event);

  }

  /**
   * Returns false and logs an error, rather than throwing, when the subscriber is not registered.
   */
  public static boolean unregister(@NonNull final Object subscriber) {
    if (!busInstance.m(subscriber)) {
      L.e("Bus: Can NOT un-registering subscriber: "  + subscriber + ": Not previously subscribed.");
      return false;
    }

    busInstance.w(subscriber);
    return true;
  }

  private static void devCheckSubscriptionValidity(@NonNull final Object subscriber) {
  }
}
