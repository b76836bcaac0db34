/*
 * Keeps one provider per injected field. injectMembers takes a value from each and writes it into
 * the fragment through the static setters. Those setters are public, so an injector built for a
 * subclass can fill these fields without an instance of this class.
 */
package io.mbody360.tracker.ui.fragments;

import android.os.Handler;

import dagger.MembersInjector;

import io.mbody360.tracker.utils.FirebaseEventsLogger;

import javax.inject.Provider;

/**
 * Fills BaseFragment's injected fields. Subclass injectors call the static setters directly.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Providers are asked on every injectMembers call, so whether fragments share an instance
   * depends on the provider's scope.
   */
  private final Provider<Handler> mainThreadHandlerProvider;

  private final Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider;

  public BaseFragment_MembersInjector(Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider) {
    this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    this.firebaseEventsLoggerProvider = firebaseEventsLoggerProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<Handler> mainThreadHandlerProvider,
      Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider) {
    return new BaseFragment_MembersInjector(mainThreadHandlerProvider, firebaseEventsLoggerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Values are fetched at injection time, not when the injector is built.
    injectMainThreadHandler(instance, mainThreadHandlerProvider.get());
    injectFirebaseEventsLogger(instance, firebaseEventsLoggerProvider.get());
  }

  public static void injectMainThreadHandler(BaseFragment instance, Handler mainThreadHandler) {
    // Direct field assignment works because a Kotlin lateinit property exposes its backing field
    // with the property's visibility.
    instance.mainThreadHandler = mainThreadHandler;
  }

  public static void injectFirebaseEventsLogger(BaseFragment instance,
      FirebaseEventsLogger firebaseEventsLogger) {
    instance.firebaseEventsLogger = firebaseEventsLogger;
  }
}
