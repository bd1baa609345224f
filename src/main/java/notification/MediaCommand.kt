/*
 * Names media controls, each carrying its own action string.
 */
package notification

enum class MediaCommand(
  val action: String
) {
  PREV("previous"),
  PLAY("play"),
  NEXT("next"),
  LOOP("loop")
}
