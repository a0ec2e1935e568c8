// Stand-in for datastore-preferences-rxjava2's builder (not served): a served preferences DataStore in files/datastore/<name>.preferences_pb.
package androidx.datastore.preferences.rxjava2;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.rxjava2.RxDataStore;

public class RxPreferenceDataStoreBuilder {
    private final Context context;
    private final String name;

    public RxPreferenceDataStoreBuilder(Context context, String name) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.name = name;
    }

    /**
     * Factory defaults only; unlike library's builder, no corruption handler, migrations or
     * scheduler can be set.
     */
    public RxDataStore<Preferences> build() {
        return RxDataStore.create(PreferenceDataStoreFactory.INSTANCE.create(
                () -> PreferenceDataStoreFile.preferencesDataStoreFile(context, name)));
    }
}
