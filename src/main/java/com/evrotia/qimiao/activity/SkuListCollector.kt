/*
 * Fills the SKU screen from a config response by storing features and info on the activity and
 * refilling both adapters. The first SKU is then taken as the selected one for price, rule key and
 * pay-button text before sign state is checked.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.entity.KeyValueBen
import com.evrotia.qimiao.viewmodel.BaseData
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SkuListCollector<T> constructor(private val activity: SkuActivity) : FlowCollector<BaseData<T>> {
    override suspend fun emit(value: BaseData<T>) {
        // The UI work runs in a coroutine on the main dispatcher, and emit returns without waiting
        // for it.
        GlobalScope.launch(Dispatchers.Main) {
            // A null payload throws here, inside the launched coroutine.
            val data = (value.data as ConfigBen?)!!
            activity.mFeatures = data.features
            activity.mKeyValueBen = data.info as ArrayList<KeyValueBen>
            activity.vipEquityAdapter.data.clear()
            // Shows features 0 to 3 plus the last one, so fewer than four features throws.
            activity.vipEquityAdapter.addData(data.features[0])
            activity.vipEquityAdapter.addData(data.features[1])
            activity.vipEquityAdapter.addData(data.features[2])
            activity.vipEquityAdapter.addData(data.features[3])
            activity.vipEquityAdapter.addData(data.features[data.features.size - 1])
            activity.skuAdapter.data.clear()
            activity.skuAdapter.addData(data.skus)
            activity.vipEquityAdapter.notifyDataSetChanged()
            activity.skuAdapter.notifyDataSetChanged()
            activity.inspectDefer(data.skus)
            activity.isDefer = data.skus[0].show_serial_rule
            activity.mSkuId = data.skus[0].id
            activity.mPrice = data.skus[0].price
            activity.mRuleKey = data.skus[0].rule_key
            activity.btnPay?.text = "￥" + activity.skuAdapter.data[0].price + "  立即开通"
            // The saving is raw_price minus price: 99.00 minus 69.00 gives 30.00, shown as 30 once
            // ".00" is removed.
            activity.tvSave?.text = BigDecimal(activity.skuAdapter.data[0].raw_price).subtract(BigDecimal(activity.skuAdapter.data[0].price)).toString().replace(".00", "")
            activity.tvSkuDesc?.text = data.skus[0].desc2
            activity.judgeIsSign()
        }
    }
}
