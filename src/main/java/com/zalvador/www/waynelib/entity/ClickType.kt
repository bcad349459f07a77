package com.zalvador.www.waynelib.entity

/**
 * Each constant marks which on-screen control or payment option the user clicked.
 */
enum class ClickType {
    //会员卡支付
    MembershipCard,
    //车内支付
    PayInside,
    //现金支付
    PayByCash,
    //一键支付
    OneKeyPayment,
    //选择物品
    ItemSeleted,
    //点击一下
    SingleClick,
    //长按点击
    LongClick,
    //油枪点击
    NozzleClick
}
