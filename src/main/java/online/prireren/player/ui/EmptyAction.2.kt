package online.prireren.player.ui

/**
 * Does nothing and fits anywhere a no-argument Unit callback is required.
 */
public object EmptyAction : Function0<Unit> {
  override fun invoke() {
  }
}
