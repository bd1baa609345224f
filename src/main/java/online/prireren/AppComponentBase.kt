package online.prireren

/**
 * What the app's singleton component offers: its own injection and the per-activity and
 * per-service components made from it.
 */
abstract class AppComponentBase {
    abstract fun inject()
    abstract fun createActivityComponent(): ActivityComponent
    abstract fun createServiceComponent(): ServiceComponent
}
