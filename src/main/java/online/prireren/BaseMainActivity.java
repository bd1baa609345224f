package online.prireren;

import activity.ActivityEntryContract;
import activity.ActivityScopeContract;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import component.ComponentContract;

/**
 * The activity base: it implements inject(MainActivity) through the activity component taken
 * from the application.
 */
public abstract class BaseMainActivity extends ComponentActivity implements ActivityScopeContract,
        ActivityEntryContract,
        ComponentContract,
        MainActivityInjector {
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

    /** hiltViewModel() and ViewModelProvider(activity) build the ViewModels from the component. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return getActivityComponent().getViewModelFactory();
    }
}
