/*
 * Declares an empty class with no members, constructed without arguments.
 */
package online.prireren.player.model

class PlayerModule
