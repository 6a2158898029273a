/*
 * A coroutine context element, stored under whatever key the caller passes, that is also a
 * CoroutineExceptionHandler; any uncaught exception that reaches it is only printed to standard
 * output.
 */
package com.business.linestool.ui.me

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

//CoroutineExceptionHandler是一个接口，AbstractCoroutineContextElement是CoroutineContext的子类
class CoroutineErrorHandler(key:CoroutineContext.Key<*>) :
    CoroutineExceptionHandler,    //Coroutine的异常接口
    AbstractCoroutineContextElement(key){   //CoroutineContext的子类
    override fun handleException(context: CoroutineContext, exception: Throwable){
        //处理Coroutine中的异常
        println("Caught $exception")    //打印异常
    }
}
