package online.prireren;

import activity.ActivityEntryContract;
import activity.ActivityScopeContract;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import component.ComponentContract;
import dagger.hilt.internal.GeneratedComponentManager;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * The activity base: it implements inject(MainActivity) through the activity component taken
 * from the application.
 */
public abstract class BaseMainActivity extends ComponentActivity implements ActivityScopeContract,
        ActivityEntryContract,
        ComponentContract,
        MainActivityInjector,
        GeneratedComponentManager<Object> {
    private ActivityComponent activityComponent;

    /** The activity's component, made from the application's graph on first use. */
    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = ((BaseApplication) getApplication()).getComponent().createActivityComponent();
        }
        return activityComponent;
    }

    @Override
    public void inject(MainActivity instance) {
        instance.mediaNotificationManager = getActivityComponent().getApp().getMediaNotificationManagerProvider().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject((MainActivity) this);
        super.onCreate(savedInstanceState);
    }

    /**
     * What Hilt's view model factory asks of an activity: no view model is Hilt's own (the key set is
     * empty), so hiltViewModel() hands every request to the default factory below.
     */
    @Override
    public Object generatedComponent() {
        try {
            Class<?> entryPoint = Class.forName("dagger.hilt.android.internal.lifecycle.HiltViewModelFactory$ActivityCreatorEntryPoint");
            return Proxy.newProxyInstance(entryPoint.getClassLoader(), new Class<?>[] {entryPoint, dagger.hilt.internal.GeneratedComponent.class},
                    (proxy, method, args) -> method.getName().equals("getViewModelKeys") ? Collections.emptyMap() : null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** hiltViewModel() and ViewModelProvider(activity) build the ViewModels from the component. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return getActivityComponent().getViewModelFactory();
    }
}
