/*
 * Declares Dagger bindings that map seven service and data-source interfaces to their concrete
 * implementations. Each @Binds method tells Dagger to meet a request for the return type with the
 * binding of its parameter type. The implementation classes must therefore be injectable
 * themselves, or be provided elsewhere in the component.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.services.impl.patient.PatientUserServiceImpl;
import com.cyrenix.app.services.patient.PatientUserService;

import dagger.Binds;

@dagger.Module
interface AppBindings {

    @Binds
    PatientService providePatientService(PatientServiceImpl instance);

    @Binds
    MeasurableParametersDataSource provideMeasurableParametersDataSource(MeasurableParametersDatabase db);

    @Binds
    FavoritesDataSource provideFavoritesDataSource(FavoritesDatabase db);

    @Binds
    PatientUserService providePatientUserService(PatientUserServiceImpl impl);

    @Binds
    UserService provideUserService(UserServiceImpl instance);

    @Binds
    MedicalBusinessService provideMedicalBusinessService(MedicalBusinessServiceImpl instance);

    @Binds
    LocalMedicalBusinessRepository provideLocalMedicalBusinessRepository(SQLiteLocalMedicalBusinessRepository instance);

}
