/*
 * Starts a channel payment for a QuickSDK order and reports the result back to the QuickSDK pay
 * notifier. pay stores the order and its ID in the singleton. It then builds a GamePayInfo from
 * the order and fills a GameInfo from the role, and hands both with SdkAdapter's shared callback
 * to the channel SDK. The result arrives later through that callback, which calls paySuccessed,
 * payFailed or payCanceled on this same instance, so those read the orderID and orderInfo saved by
 * the latest pay call.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;

import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {

	private String tag = ActivityAdapter.tag;
	/**
	 * Order from the latest pay call; the result methods read its CP order ID and extras from
	 * here.
	 */
	private OrderInfo orderInfo;
	/**
	 * Order ID from the latest pay call; getOrderId falls back to the order's CP order ID when
	 * this is empty.
	 */
	private String orderID;

	@Override
	public void pay(Activity context, String orderID, String cpOrderID,
			OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(tag, "pay");
		// A null order goes to the String overload of payFailed, which accepts a null orderInfo;
		// the saved fields are left as they were.
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		try {
			// roleInfo is handed over before the CheckGameRoleInfo getters below are read.
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			Log.d(tag, "orderID=====" + orderID);
			Log.d(tag, "channelOrderID=====" + cpOrderID);
			Log.d(tag, "getCallbackURL()=====" + orderInfo.getCallbackUrl());
			GamePayInfo payInfo = new GamePayInfo();
			// The same ID from getOrderId is used as both the ext info and the CP order ID.
			payInfo.setExtInfo(getOrderId());
			// Amount is in yuan and sent as whole fen, rounded to the nearest, so 6.0 gives "600" and
			// 19.99 gives "1999", not "1998".
			payInfo.setMoney(Math.round(orderInfo.getAmount() * 100) + "");
			payInfo.setCpOrderId(getOrderId());
			payInfo.setProductCount(orderInfo.getCount());
			payInfo.setProductId(orderInfo.getGoodsID());
			payInfo.setProductName(orderInfo.getGoodsName());
			payInfo.setRatio("10");
			String sign = "";
			String notifyUrl = "";
			// cpOrderID is parsed as a JSON object holding sign and notifyUrl; a parse error or
			// missing key is dropped, so any value not yet read stays empty, e.g. sign present but
			// no notifyUrl sets only sign.
			try {
				JSONObject jsonObject = new JSONObject(cpOrderID);
				sign = jsonObject.getString("sign");
				notifyUrl = jsonObject.getString("notifyUrl");
			} catch (Exception e){}
			Log.d(tag, "sign===" + sign);
			Log.d(tag, "notifyUrl===" + notifyUrl);
			payInfo.setSign(sign);
			payInfo.setNotifyUrl(notifyUrl);
			// Writes into the GameInfo shared with SdkAdapter and UserAdapter, so later exit and
			// logout calls send these role values; empty role ID and power become "0", an empty
			// create time becomes the current millis.
			GameInfo gameInfo = SdkAdapter.getInstance().getGameInfo();
			gameInfo.setRoleId(TextUtils.isEmpty(roleInfo.getGameRoleID())? "0": roleInfo.getGameRoleID());
			gameInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
			gameInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
			gameInfo.setZoneId(CheckGameRoleInfo.getServerID());
			gameInfo.setServerId(CheckGameRoleInfo.getServerID());
			gameInfo.setZoneName(CheckGameRoleInfo.getServerName());
			gameInfo.setVipLevel(CheckGameRoleInfo.getVipLevel());
			gameInfo.setRolePower(TextUtils.isEmpty(roleInfo.getGameRolePower())? "0": roleInfo.getGameRolePower());
			gameInfo.setBalance(CheckGameRoleInfo.getGameBalance());
			gameInfo.setCreateTime(TextUtils.isEmpty(roleInfo.getRoleCreateTime())? String.valueOf(System.currentTimeMillis()): roleInfo.getRoleCreateTime());
			gameInfo.setLevelChangeTime(String.valueOf(System.currentTimeMillis()));
			gameInfo.setPartyName(CheckGameRoleInfo.getPartyName());
			// The outcome returns asynchronously through the shared callback, not from this call.
			YYReleaseSDK.getInstance().doPay(context, gameInfo, payInfo,
					SdkAdapter.getInstance().getiCallback());
		} catch (Exception e) {
			// Any exception while building or sending is reported under the pay node and then to
			// the notifier.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
	}

	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * Prefixes the goods name with the count unless it is 1, so count 3 with name "Gem" gives
	 * "3Gem" and count 1 gives "Gem".
	 */
	public String getGoodsDes() {
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	public String getOrderId() {
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	/**
	 * Joins a fixed base address with the channel type and product code from AppConfig, separated
	 * by "/".
	 */
	public String getCallbackURL() {
		// 回调地址
		StringBuilder sb = new StringBuilder();
		sb.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}

	/**
	 * Reached from the callback's paySuccess on the UI thread; reports the saved orderID with the
	 * order's CP order ID and extras.
	 */
	public void paySuccessed() {
		// 支付成功
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onSuccess(orderID, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable e) {
		// 支付失败
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void payFailed(String content) {
		// 支付失败
		Log.e(tag, "pay failed: " + content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							content == null ? "" : content, "");
		}
	}

	/**
	 * Reached from onError when the channel reports "PAY_CANCEL".
	 */
	public void payCanceled() {
		// 支付取消
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * Holder class: the singleton is created on the first getInstance call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
