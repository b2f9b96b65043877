/*
 * Holds the server addresses the app calls, as string constants on an interface, so any class can
 * read them by name or by implementing it. Most entries join the JSON base address or the image
 * base address with a page path, and a few are spelled out in full. Every part is a literal, so
 * each joined value is a compile-time constant.
 */
package com.lanranor.dongkang.http;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers below add
 * nothing, and no value can be reassigned at run time.
 */
public interface UrlUserInfo {

	/**
	 * Within one declaration, a field may use only the fields declared above it, so domain and
	 * domain_image must stay before the entries built from them. For example, update is the JSON
	 * base followed by /version.htm. myScore appends user/points.htm with no leading slash because
	 * domain_image already ends in one.
	 */
	public final static String
			alltag = "https://api.shop-app.example/json/meteDateList.htm",// 所有的标签列表

			submittag = "https://api.shop-app.example/json/setupMeteDate.htm",// 提交患者标签列表

			getUserTag = "https://api.shop-app.example/json/findMeteByUser.htm",// 获取患者标签列表


	// =====================外网======================
	domain = "https://api.shop-app.example/json",// 域名
	domain_image = "https://api.shop-app.example/",// 获取图片域名
	update = domain + "/version.htm",//版本升级
	update2 = domain + "/versionV2.htm",//版本升级V2
	myScore = domain_image+"user/points.htm",// 扣积分跳转我的积分界面
	waitPayString = domain  + "/buyer/order.htm", // 待付款订单

	discountCouponString = domain  + "/buyer/coupon.htm", // 优惠券

	goodsDetail = domain + "/goods.htm",// 产品详情获取

	goodsParam = domain + "/goodsParam.htm",// 产品参数获取

	myUserInfo = domain + "/getMine.htm",// 用户中心

	hotWord = domain + "/hotSearch.htm",// 热词

	favouriteList = domain + "/userCollection.htm",// 获取产品收藏列表

	goodsCommit = domain + "/getEvaluates.htm",// 评论列表

	goodsCustomer = domain + "/GoodsCustomInfo.htm",// 商品定制数据

	goodsImageWord = domain + "/getPorperty.htm",// 商品照抓词

	voteInfo = domain + "/voteInfo.htm",// 投票相关

	attention = domain + "/addFollow.htm",// 关注

	cancelAttention = domain + "/cancelFollow.htm",// 取消关注

	favourite = domain + "/addCollection.htm",// 收藏

	cancelFavourite = domain + "/removeCollection.htm",// 取消收藏

	recommend = domain + "/saveRecommend.htm",// 点赞、取消点赞

	articleQualification = domain + "/questionView.htm",// 查看资格

	ask = domain + "/getQuestion.htm",// 提问/续费

	giveupAnswer = domain + "/questionqFail.htm",// 放弃回答

	answer = domain + "/questionqSubmit.htm",// 提交答案

	comment = domain + "/saveEvaluates.htm",// 评论

	article = domain + "/gztHome.htm",// 公众号最近更新

	shareCount = domain + "/shareCount.htm",// 分享统计

	cart5 = domain + "/goods_cart5.htm",

	addToCart = domain + "/add_goods_cart.htm",// 加入购物车

	vote = domain + "/vote.htm",// 投票

	nutritionHome = domain + "/yingyang.htm",// 营养首页

	nutritionShare = domain_image + "user/share_article.htm",// 营养分享计数

	nutritionCycle = domain + "/yyHome.htm",// 了解营养周期

	articleList = domain + "/artcleList.htm",//文章列表数据


	// image
	idCard = domain + "/user/uploadTempImg.htm",// 上传识别证件照
	articleImage = domain + "/uploadCommentImg.htm";// 上传评论图片

	/**分享URL的点击跳转*/
	public final static String
			shareClickUrl = "http://www.share-landing.example";

}
