/*
 * Concrete BaseViewModel that adds nothing, so it can be instantiated and used as a type argument.
 */
package app.base

class DefaultViewModel : BaseViewModel(){



}
