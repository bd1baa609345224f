package activity

/**
 * A marker the app's Hilt-style bases implement; nothing calls a member of it.
 */
interface ActivityScopeContract
