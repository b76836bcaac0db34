/*
 * Dagger module that builds the presenters, view models and the x-axis formatter used by the main,
 * more and reports screens, each from dependencies the object graph supplies. None of its provider
 * methods carries a scope annotation, so Dagger calls the method again for every request and each
 * injection site gets a fresh object. Only the two qualified preference parameters, the named
 * formatter and the listed types are resolved here; their bindings live in other modules.
 */
package io.mbody360.tracker.main;

import android.content.Context;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.Provides;

import io.mbody360.tracker.api.UserModel;
import io.mbody360.tracker.checkers.NewTrackChecker;
import io.mbody360.tracker.fitbit.FitbitSDK;
import io.mbody360.tracker.main.others.TimeHelper;
import io.mbody360.tracker.main.ui.presenters.CountDownPresenter;
import io.mbody360.tracker.main.ui.presenters.MainPresenter;
import io.mbody360.tracker.main.ui.presenters.VideosPresenter;
import io.mbody360.tracker.main.ui.viewmodels.ReportsViewModel;
import io.mbody360.tracker.model.EMBUnitSystem;
import io.mbody360.tracker.more.ui.presenter.DocumentsPresenter;
import io.mbody360.tracker.more.ui.presenter.SupplementPresenter;
import io.mbody360.tracker.more.ui.presenter.SupplementsPresenter;
import io.mbody360.tracker.network.UrlCreator;
import io.mbody360.tracker.reports.utils.XAxisFormatter;
import io.mbody360.tracker.reports.viewmodels.ReportsDetailViewModel;
import io.mbody360.tracker.settings.DeviceToken;
import io.mbody360.tracker.settings.PushNotificationsEnable;
import io.mbody360.tracker.ui.formatters.HtmlFormatter;
import io.mbody360.tracker.ui.other.InputHelper;
import io.mbody360.tracker.utils.UrlUtils;

import javax.inject.Named;

/**
 * Each method below only forwards its arguments to a constructor; any behaviour lives in the built
 * class.
 */
@dagger.Module
public class MainModule {

    @Provides
    public VideosPresenter providesVideosPresenter(UserModel userModel) {
        return new VideosPresenter(userModel);
    }

    @Provides
    public MainPresenter providesMainPresenter(UserModel userModel, @DeviceToken Preference<String> uuidPreference,
            @PushNotificationsEnable Preference<Boolean> notificationsPreference, RxSharedPreferences rxSharedPreferences,
            FitbitSDK fitbitSDK, NewTrackChecker newTrackChecker) {
        // The constructor takes arguments in a different order from this method's parameters: the
        // SDK goes second, before both preferences, so keep that order when changing either
        // signature.
        return new MainPresenter(userModel, fitbitSDK, uuidPreference, notificationsPreference, rxSharedPreferences, newTrackChecker);
    }

    @Provides
    public CountDownPresenter providesCountDownPresenter(UserModel userModel, UrlCreator urlCreator) {
        return new CountDownPresenter(userModel, urlCreator);
    }

    @Provides
    public DocumentsPresenter providesDocumentsPresenter(UserModel userModel) {
        return new DocumentsPresenter(userModel);
    }

    @Provides
    public SupplementsPresenter providesSupplementsPresenter(UserModel userModel, UrlUtils urlUtils, Context context) {
        return new SupplementsPresenter(userModel, urlUtils, context);
    }

    @Provides
    public SupplementPresenter providesSupplementPresenter(UserModel userModel, @Named("supplement_html_formatter") HtmlFormatter formatter,
            UrlUtils urlUtils, Context context) {
        return new SupplementPresenter(userModel, formatter, urlUtils, context);
    }

    /**
     * The same three dependencies are passed in the same order by
     * ReportsViewModel_Factory.newInstance, so both ways of building ReportsViewModel give equal
     * results.
     */
    @Provides
    public ReportsViewModel providesReportsViewModel(UserModel userModel, TimeHelper timeHelper, RxSharedPreferences rxSharedPreferences) {
        return new ReportsViewModel(userModel, timeHelper, rxSharedPreferences);
    }
    @Provides
    public ReportsDetailViewModel providesReportsDetailViewModel(UserModel userModel, EMBUnitSystem unitSystem, InputHelper inputHelper, TimeHelper timeHelper) {
        return new ReportsDetailViewModel(userModel, unitSystem, inputHelper, timeHelper);
    }

    /**
     * Takes no dependencies, so each request simply returns a new XAxisFormatter.
     */
    @Provides
    public XAxisFormatter providesXaxisFormatter() {
        return new XAxisFormatter();
    }
}
