/*
 * Shared constants: tab names, dotted navigation keys for personal-centre and live screens, user
 * page keys, id key names, recommendation keys, a request code and server-switch keys, plus one
 * list. Interface fields are implicitly public static final, so they are read as NavConstants.name
 * or through implementing classes. None of them carries behavior; they only give callers one
 * spelling for each key.
 */
package com.app.libs.utils;

import java.util.ArrayList;

public interface NavConstants {
    //导航
    String awtioScheme = "awtio.scheme";
    /**
     * Short tab names without a prefix, unlike the dotted navigation keys below.
     */
    String indexTab = "index";
    String analyseTab = "analyse";
    String schemeTab = "scheme";
    String webTab = "web";
    String favTab = "fav";
    String navIntroduce = "introduce";
    /**
     * The personal-centre keys share the awt.nav.personal prefix, and protocol pages add a further
     * protocol segment.
     */
    String navPersonalAccount = "awt.nav.personal.account"; //个人中心
    String navPersonalScheme = "awt.nav.personal.scheme"; //我的方案
    String navPersonalExpert = "awt.nav.personal.expert"; //我追的专家
    String navPersonalCoupon = "awt.nav.personal.coupon"; //我的优惠券
    String navPersonalSupport = "awt.nav.personal.support"; //我支持的方案
    String navPersonalFeedback = "awt.nav.personal.feedback";//意见反馈
    String navPersonalReleaseNotes = "awt.nav.personal.protocol.releasenotes"; //发布须知
    String navPersonalLicense = "awt.nav.personal.protocol.license";//免费声明
    String navPersonalPrivacyAgree = "awt.nav.personal.protocol.privacyagree";//隐私协议
    String navPersonalBill = "awt.nav.personal.bill"; //我的账务
    String navPersonalTicketOrder = "awt.nav.personal.ticket.order"; //奖票订单
    String navPersonalTicket = "awt.nav.personal.ticket"; //奖票    我的奖票
    String navPersonalExchange = "awt.nav.personal.exchange"; //奖票 -兑换
    String navPersonalReward = "awt.nav.personal.reward"; //奖票 - 中奖

    String navPersonalOrder = "awt.nav.personal.order"; //我的订单
    /**
     * The order-state keys extend navPersonalOrder with .1 to .3, one per state named in the
     * trailing comments.
     */
    String navPersonalOrder1 = "awt.nav.personal.order.1"; //我的订单 - 待付款
    String navPersonalOrder2 = "awt.nav.personal.order.2"; //我的订单 - 待收货
    String navPersonalOrder3 = "awt.nav.personal.order.3"; //我的订单 - 待评价
    String navPersonalPrivilege = "awt.nav.personal.privilege"; //我的特权
    String navPersonalRecharge = "awt.nav.personal.recharge"; //账户充入
    String navPersonalAbout = "awt.nav.personal.about"; //关于我们
    String navPersonalClearCache = "awt.nav.personal.clear.cache"; //清理缓存
    String navPersonalContact = "awt.nav.personal.contact"; //联系我们
    String navPersonalSchemeFollow = "awt.nav.personal.scheme.follow"; //方案关注用户
    String navPersonalEventFollow = "awt.nav.personal.event.follow"; //赛事关注用户

    //直播
    String navLiveSupport = "awt.nav.live.support"; //客服
    /**
     * The live keys share the awt.nav.live prefix.
     */
    String navLiveChat = "awt.nav.live.chat"; //聊天
    String navLiveAnchor = "awt.nav.live.anchor"; //主播
    String navLiveCont = "awt.nav.live.cont"; //连麦


    /**
     * The user page keys use a u_ prefix.
     */
    String userMission = "u_mission"; //用户行为
    String userCard = "u_card"; //我的银行卡
    String userCoupon = "u_coupon"; //我的优惠券

    /**
     * Key names under which expert and scheme ids are stored.
     */
    String expertsIdKey = "experts_id";
    String schemeIdKey = "scheme_id";
    String operatorAccountNo = "yunyingshanghaoma";//运营商的 no

    String electronicRecommend = "electronic_recommend"; //电竞推荐
    String soccerRecommend = "soccer_recommend"; //足球推荐

    //请求码
    int requestCode = 17;

    /**
     * Two keys for switching the main server.
     */
    String switchServer = "switch_server"; //切换主服
    String switchServerIdAppKey = "switch_server_id_app_key"; //切换主服idappkey
   /**
    * The reference is fixed, but the ArrayList is mutable, starts empty, is not synchronized and
    * is one instance shared by every user of the interface in the process.
    */
   ArrayList<String> stringList = new ArrayList<>();
}
