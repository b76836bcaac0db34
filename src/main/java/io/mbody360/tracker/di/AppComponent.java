package io.mbody360.tracker.di;

import dagger.Component;

import io.mbody360.tracker.main.MainModule;
import io.mbody360.tracker.main.ui.fragments.ReportsFragment;
import io.mbody360.tracker.network.OkHttpInterceptorsModule;
import io.mbody360.tracker.reports.ReportsDetailActivity;
import io.mbody360.tracker.reports.fragments.ChartFragment;
import io.mbody360.tracker.viewmodels.di.ViewModelsModule;
import io.mbody360.tracker.workers.di.NotifyWorkerModule;
import io.mbody360.tracker.workers.factory.MBodyWorkerFactory;

import javax.inject.Singleton;

/**
 * The app's component. Its implementation, DaggerAppComponent, is written by hand in the form
 * Dagger generates, since the build runs no annotation processor.
 */
@Singleton
@Component(modules = {MainModule.class, ViewModelsModule.class, OkHttpInterceptorsModule.class, NotifyWorkerModule.class})
public interface AppComponent {
  void inject(ReportsFragment fragment);

  void inject(ReportsDetailActivity activity);

  void inject(ChartFragment fragment);

  MBodyWorkerFactory workerFactory();
}
