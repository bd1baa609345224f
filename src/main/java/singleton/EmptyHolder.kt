/*
 * Marker interface whose only shown implementation is the stateless EmptyImpl singleton.
 */
package singleton

interface EmptyHolder {
  object EmptyImpl : EmptyHolder
}
