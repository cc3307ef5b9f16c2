package com.evrotia.qimiao.aop

/**
 * desc   : 防重复点击的标记，value 为间隔（毫秒）。只是标记：这里没有切面织入
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(val value: Long = 1000)
