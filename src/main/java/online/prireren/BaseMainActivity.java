package online.prireren;

import activity.ActivityEntryContract;
import activity.ActivityScopeContract;
import component.ComponentContract;

/**
 * Abstract and empty, so concrete subclasses must implement every interface method, including
 * inject(MainActivity).
 */
public abstract class BaseMainActivity implements ActivityScopeContract,
        ActivityEntryContract,
        ComponentContract,
        MainActivityInjector {}
