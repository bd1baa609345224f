package online.prireren.player.model

class StringPropertyReader(private val model: MediaViewModel) : () -> String {

    /**
     * Reads the model on every call, so callers always get the current value.
     */
    override fun invoke(): String = model.vid

}
