/*
 * Declares an empty class with no members, state or behaviour.
 */
package online.prireren.sqlite.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DatabaseModule
