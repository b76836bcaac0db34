/*
 * Builds the app's object graph: the constructor creates the two modules, and initialize wires the
 * providers in dependency order so later getters only pull from them. Providers wrapped by
 * singleton create one shared instance on first get, while the plain lambdas for time helper, unit
 * system, input helper and view model factory build a new object on each get. Network calls go
 * through one Retrofit client, and view models are reached through a class-keyed map inside
 * ViewModelFactory.
 */
package io.mbody360.tracker.di;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.GsonBuilder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import io.mbody360.tracker.MBodyApplication;
import io.mbody360.tracker.api.TrackerApi;
import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.main.MainModule;
import io.mbody360.tracker.main.MainModule_ProvidesReportsDetailViewModelFactory;
import io.mbody360.tracker.main.MainModule_ProvidesReportsViewModelFactory;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.main.ui.fragments.ReportsFragment;
import io.mbody360.tracker.main.ui.fragments.ReportsFragment_MembersInjector;
import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel;
import io.mbody360.tracker.model.EMBUnitSystem;
import io.mbody360.tracker.network.HttpMBodyInterceptor;
import io.mbody360.tracker.network.HttpResponseInterceptor;
import io.mbody360.tracker.network.OkHttpInterceptorsModule;
import io.mbody360.tracker.reports.ReportsDetailActivity;
import io.mbody360.tracker.reports.fragments.ChartFragment;
import io.mbody360.tracker.reports.fragments.ChartFragment_MembersInjector;
import io.mbody360.tracker.reports.utils.XAxisFormatter;
import io.mbody360.tracker.reports.utils.YAxisFormatter_Factory;
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel;
import io.mbody360.tracker.ui.other.InputHelper;
import io.mbody360.tracker.utils.FirebaseEventsLogger;
import io.mbody360.tracker.viewmodels.factory.ViewModelFactory;
import io.mbody360.tracker.workers.NotifyWorker;
import io.mbody360.tracker.workers.factory.ChildWorkerFactory;
import io.mbody360.tracker.workers.factory.MBodyWorkerFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Written by hand in the form of Dagger's generated component: it binds what the modules declare,
 * through the modules' factories and the members injectors.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public final class DaggerAppComponent implements AppComponent {
  // Module instances whose provide methods the lambdas below call; one pair exists per component.
  private final MainModule mainModule;

  private final OkHttpInterceptorsModule okHttpInterceptorsModule;

  private Provider<MBodyApplication> applicationProvider;

  private Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  private Provider<Handler> mainThreadHandlerProvider;

  private Provider<FirebaseEventsLogger> firebaseEventsLoggerProvider;

  private Provider<List<Interceptor>> okHttpInterceptorsProvider;

  private Provider<List<Interceptor>> okHttpNetworkInterceptorsProvider;

  private Provider<UserModel> userModelProvider;

  private Provider<TimeHelper> timeHelperProvider;

  private Provider<EMBUnitSystem> unitSystemProvider;

  private Provider<InputHelper> inputHelperProvider;

  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private Provider<XAxisFormatter> xAxisFormatterProvider;

  private Provider<MBodyWorkerFactory> workerFactoryProvider;

  // The modules are created before initialize because several provider lambdas and the Retrofit
  // builder call into them.
  private DaggerAppComponent(MBodyApplication application) {
    this.mainModule = new MainModule();
    this.okHttpInterceptorsModule = new OkHttpInterceptorsModule();
    initialize(application);
  }

  public static Builder builder() {
    return new Builder();
  }

  // DoubleCheck runs the delegate at most once, even with concurrent callers, and hands back the
  // cached result on every later get.
  private static <T> Provider<T> singleton(dagger.internal.Provider<T> delegate) {
    return DoubleCheck.provider(delegate);
  }

  private void initialize(MBodyApplication application) {
    this.applicationProvider = InstanceFactory.create(application);
    // One RxSharedPreferences over the default preference file, shared by the HTTP interceptor,
    // the unit system lookup and ReportsViewModel.
    this.rxSharedPreferencesProvider = singleton(() -> RxSharedPreferences.create(
        PreferenceManager.getDefaultSharedPreferences(applicationProvider.get())));
    this.mainThreadHandlerProvider = singleton(() -> new Handler(Looper.getMainLooper()));
    this.firebaseEventsLoggerProvider = singleton(FirebaseEventsLogger::new);
    // These are kept as locals because only the network interceptor list reads them; Java needs
    // them declared before the lambda that captures them.
    Provider<HttpMBodyInterceptor> httpMBodyInterceptorProvider = singleton(
        () -> okHttpInterceptorsModule.provideHttpMbodyInterceptor(applicationProvider.get(), rxSharedPreferencesProvider.get()));
    Provider<HttpResponseInterceptor> httpResponseInterceptorProvider = singleton(
        () -> okHttpInterceptorsModule.provideHttpResponseInterceptor(LocalBroadcastManager.getInstance(applicationProvider.get())));
    this.okHttpInterceptorsProvider = singleton(okHttpInterceptorsModule::provideOkHttpInterceptors);
    this.okHttpNetworkInterceptorsProvider = singleton(() -> okHttpInterceptorsModule.provideOkHttpNetworkInterceptors(
        httpMBodyInterceptorProvider.get(), httpResponseInterceptorProvider.get()));
    // retrofit() is called only inside this singleton, so the first get builds the one OkHttp
    // client and Retrofit instance, and later gets reuse the same UserModel.
    this.userModelProvider = singleton(() -> new UserModel(retrofit().create(TrackerApi.class)));
    this.timeHelperProvider = TimeHelper::new;
    // Reads the stored unit_system preference on every get and falls back to imperial when none is
    // stored, so a changed setting reaches the next object built.
    this.unitSystemProvider = () -> new EMBUnitSystem(
        rxSharedPreferencesProvider.get().getString("unit_system", EMBUnitSystem.IMPERIAL).get());
    this.inputHelperProvider = () -> new InputHelper(unitSystemProvider.get());
    // These factories receive the provider objects themselves, so userModelProvider,
    // timeHelperProvider, rxSharedPreferencesProvider, unitSystemProvider and inputHelperProvider
    // must already be assigned above; moving this earlier would pass null.
    Provider<ReportsViewModel> reportsViewModelProvider = MainModule_ProvidesReportsViewModelFactory.create(
        mainModule, userModelProvider, timeHelperProvider, rxSharedPreferencesProvider);
    Provider<ReportsDetailViewModel> reportsDetailViewModelProvider = MainModule_ProvidesReportsDetailViewModelFactory.create(
        mainModule, userModelProvider, unitSystemProvider, inputHelperProvider, timeHelperProvider);
    // Builds a fresh map and ViewModelFactory on each get; the raw Provider casts let both typed
    // providers share the map's value type.
    this.viewModelFactoryProvider = () -> {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();
      viewModels.put(ReportsViewModel.class, (Provider) reportsViewModelProvider);
      viewModels.put(ReportsDetailViewModel.class, (Provider) reportsDetailViewModelProvider);
      return new ViewModelFactory(viewModels);
    };
    this.xAxisFormatterProvider = mainModule::providesXaxisFormatter;
    // One worker factory for the app; each get of its map entry creates a new
    // NotifyWorker.Factory.
    this.workerFactoryProvider = singleton(() -> {
      Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workers = new LinkedHashMap<>();
      workers.put(NotifyWorker.class, NotifyWorker.Factory::new);
      return new MBodyWorkerFactory(workers);
    });
  }

  private Retrofit retrofit() {
    // Interceptors are added in list order, and OkHttp runs application interceptors before
    // network interceptors for each call.
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    client.interceptors().addAll(okHttpInterceptorsProvider.get());
    client.networkInterceptors().addAll(okHttpNetworkInterceptorsProvider.get());
    // Date fields in responses are parsed with the yyyy-MM-dd pattern, giving midnight of that day
    // in the device's default time zone; the RxJava call adapter is what lets TrackerApi methods
    // return Observable.
    return new Retrofit.Builder()
        .baseUrl(okHttpInterceptorsModule.providesBaseUrl())
        .client(client.build())
        .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd").create()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }

  @Override
  public void inject(ReportsFragment fragment) {
    // A new members injector is created on each call and fills the fragment's fields from the
    // given providers.
    ReportsFragment_MembersInjector.create(mainThreadHandlerProvider, firebaseEventsLoggerProvider,
        viewModelFactoryProvider, xAxisFormatterProvider, YAxisFormatter_Factory.create()).injectMembers(fragment);
  }

  @Override
  public void inject(ReportsDetailActivity activity) {
    // Each injection gets its own ViewModelFactory, since that provider is not a singleton; the
    // view model providers inside it are the same objects each time.
    activity.viewModelFactory = viewModelFactoryProvider.get();
  }

  @Override
  public void inject(ChartFragment fragment) {
    // Unlike the reports fragment, no view model factory is passed to this injector.
    ChartFragment_MembersInjector.create(mainThreadHandlerProvider, firebaseEventsLoggerProvider,
        xAxisFormatterProvider, YAxisFormatter_Factory.create()).injectMembers(fragment);
  }

  @Override
  public MBodyWorkerFactory workerFactory() {
    return workerFactoryProvider.get();
  }

  public static final class Builder {
    private MBodyApplication application;

    private Builder() {
    }

    /**
     * build passes on whatever was set here, including null if this was never called.
     */
    public Builder application(MBodyApplication application) {
      this.application = application;
      return this;
    }

    /**
     * Each build call creates a separate component with its own set of singletons.
     */
    public AppComponent build() {
      return new DaggerAppComponent(application);
    }
  }
}
