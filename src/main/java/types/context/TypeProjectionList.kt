/*
 * A resizable list of type argument markers that is also a ServiceComponent, so TypeSystemContext
 * methods that take a ServiceComponent can accept it.
 */
package types.context

import java.util.ArrayList

/**
 * listSize sets only the initial capacity, so the list starts empty.
 */
class TypeProjectionList(listSize: Int) : ArrayList<TypeArgumentMarker>(listSize), ServiceComponent {
    override fun contains(element: TypeArgumentMarker): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: TypeArgumentMarker): Int {
        return super.indexOf(element)
    }

    override val size: Int
        get() = super.size

    override fun lastIndexOf(element: TypeArgumentMarker): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: TypeArgumentMarker): Boolean {
        return super.remove(element)
    }
}
