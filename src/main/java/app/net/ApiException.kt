/*
 * Carries an optional error code and message for failed network requests.
 */
package app.net

class ApiException(private var errorCode: Int?, private var errorMsg: String?) : RuntimeException(errorMsg){

    /**
     * 获取错误信息
     */
     fun getErrorMessage():String? {
        return errorMsg
    }
}
