/*
 * Declares inject(MainActivity); BaseMainActivity implements it by setting the instance's
 * mediaNotificationManager field.
 */
package online.prireren;

public interface MainActivityInjector {
    void inject(MainActivity instance);
}
