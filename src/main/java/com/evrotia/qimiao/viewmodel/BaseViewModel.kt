package com.evrotia.qimiao.viewmodel

import androidx.lifecycle.ViewModel

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel() {
}
