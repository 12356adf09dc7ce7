/*
 * Open holder type that declares setIndex, which takes an integer index.
 */
package app.recycler

open class IndexHolder {

    fun setIndex(index: Int) {
        throw NullPointerException()
    }
}
