// Stand-in for the title-bar library's click listener (com.hjq.bar.OnTitleBarListener).
package com.hjq.bar

interface OnTitleBarListener {
    fun onLeftClick(titleBar: TitleBar) {}
}
