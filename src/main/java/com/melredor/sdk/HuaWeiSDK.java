/*
 * Wraps HMSAgent game, pay and update calls behind one process-wide instance and reports each
 * outcome to MLSDK through numbered onResult codes. initSDK(Activity, MLSDKParams) must run first:
 * it reads the channel settings, hooks the activity lifecycle for the float window, connects
 * HMSAgent and binds the channel-info service. login needs that inited state and, on success,
 * passes the player's sign data to MLSDK and checks real-name certification. pay needs the logined
 * state and, for some failure codes, queries the order details. The state field is read and
 * written by these calls and by their callbacks.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.melredor.MelreDorPay;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为SDK
 * 
 *
 */
public class HuaWeiSDK {

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static HuaWeiSDK instance;
	private static String TAG = "HUAWEISDK :";
	/**
	 * Moves through the SDKState values in declaration order; login and pay gate on its ordinal,
	 * and failures send it back to an earlier value.
	 */
	private SDKState state = SDKState.StateDefault;

	/**
	 * Read from HuaWei_AppID and HuaWei_PayID; createPayReq sends them as applicationID and
	 * merchantId, and getOrderDetails also uses cpId as the merchantId it signs.
	 */
	private String appID;
	private String cpId;

	private String privateKey = "";
	/**
	 * Order id of the latest pay call, read by the pay callback when it queries the order.
	 */
	private String mOrderId;
	/**
	 * Passed to HMSAgent.Game.login as its second argument.
	 */
	private int showType;

	private ConnectHandler connectHandler;

	//渠道信息
	private String channelInfo;

	/**
	 * Sent as merchantName in each pay request.
	 */
	private String compName = "";
	private int orientation = 0;

	/**
	 * Sent to MLSDK as the "version" parameter of the login payload.
	 */
	private String version = "20171227";
	/**
	 * Set by the onResume callback after it shows the float window, so login doesn't show the
	 * window a second time.
	 */
	private boolean isShowFloatView = false;

	/**
	 * Receives the channel-info service bound in initSDK; on connect it stores the channel string
	 * in channelInfo, which login later parses as JSON. A RemoteException leaves channelInfo
	 * unchanged, and the activity's onDestroy unbinds this connection.
	 */
	@SuppressWarnings("LongLogTag")
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			IPPSChannelInfoService service = IPPSChannelInfoService.Stub.asInterface(iBinder);
			try {
				// getChannelInfo is called twice here, once for the log and once for the field.
				Log.e(TAG,"远程进程调用成功"+ service.getChannelInfo());
				channelInfo = service.getChannelInfo();
			} catch (RemoteException e) {
				Log.e(TAG,"远程进程调用失败"+ e.getMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {

		}
	};

	private HuaWeiSDK() {
	}

	public static HuaWeiSDK getInstance() {
		if (instance == null)
			instance = new HuaWeiSDK();
		return instance;
	}

	/**
	 * Orientation is 1 only for "portrait" in any case; "landscape", an absent value or an unknown
	 * value gives 0.
	 */
	private void parseSDKParams(MLSDKParams params) {
		String orn = params.getString("HuaWei_Orientation");
		if ("landscape".equalsIgnoreCase(orn)) {
			orientation = 0;
		} else if ("portrait".equalsIgnoreCase(orn)) {
			orientation = 1;
		} else {
			orientation = 0;
		}
		appID = params.getString("HuaWei_AppID");
		cpId = params.getString("HuaWei_PayID");
		showType = params.getInt("HuaWei_ShowType");
		try {
			// Takes the string's characters as ISO-8859-1 bytes and decodes those bytes as UTF-8,
			// so UTF-8 text that was read as Latin-1 comes out right; on an exception compName
			// keeps its earlier value.
			compName=new String (params.getString("HuaWei_CompanyName").getBytes("ISO-8859-1"),"utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e("huawei","compName:"+compName);
	}

	/**
	 * Settings are parsed before the private initSDK runs, because the pay request and login use
	 * the values read here.
	 */
	public void initSDK(Activity activity, MLSDKParams params) {
		parseSDKParams(params);
		initSDK(activity);
	}

	@SuppressWarnings("LongLogTag")
	private void initSDK(final Activity activity) {
		// Initing is set first, so a failure in the steps below can put the state back to Default.
		state = SDKState.StateIniting;

		//通过MLSDK传递的上下文值

		if(null==MLSDK.getInstance().getContext()){
			Log.e(TAG,"activity is null-initSDK");
		}else {
			Log.e(TAG,MLSDK.getInstance().getContext().toString());
		}
		// The lifecycle callback shows the float window on resume, hides it on pause and unbinds
		// the channel service on destroy.
		try {
			//华为需要的回调信息
			MLSDK.getInstance().setActivityCallback(new MLActivityCallbackAdapter() {
				@Override
				public void onResume() {
					super.onResume();
					isShowFloatView=true;
					HMSAgent.Game.showFloatWindow(MLSDK.getInstance().getContext());
				}

				@Override
				public void onPause() {
					super.onPause();
					HMSAgent.Game.hideFloatWindow(MLSDK.getInstance().getContext());
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					//发起接口调用，断开已建立的服务连接。
					MLSDK.getInstance().getContext().unbindService(serviceConnection);
				}

				@Override
				public void onCreate() {
					super.onCreate();
				}
			});
			Log.e("huaweisdk","application11:"+MLSDK.getInstance().getApplication());
			// The handler retries HMSAgent.connect with itself when the connect result is 13; any
			// other result is only logged.
			connectHandler = new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					Log.e(TAG,"onConnect suc.....");
					if (rst == 13) {
						HMSAgent.connect(MLSDK.getInstance().getContext(), connectHandler);
					}
				}
			};

			// SDK Support: API都是基于HMSAgent连接成功的基础上才能调用
			HMSAgent.connect(MLSDK.getInstance().getContext(), connectHandler);
			//检查华为应用市场版本升级更新。
			HMSAgent.checkUpdate(MLSDK.getInstance().getContext(), new CheckUpdateHandler() {

				@Override
				public void onResult(int rst) {
					Log.e(TAG,"checkUpdate suc....");
				}

			});

			//发起接口调用，建立与（com.huawei.android.hms.CHANNEL_SERVICE）服务的连接，用于获取channelInfo。
			final Intent perBindIntent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE");
			// Restricting the implicit intent to one package lets bindService accept it on newer
			// Android versions.
			perBindIntent.setPackage("com.huawei.hwid");
			activity.bindService(perBindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

			// Success is reported as soon as these calls are issued, without waiting for onConnect
			// or for the service binding.
			MLSDK.getInstance().onResult(1, "init success");
			state = SDKState.StateInited;
		} catch (Exception e) {
			// Any exception sets the state back to Default, so the next login call runs init
			// again.
			state = SDKState.StateDefault;
			e.printStackTrace();
			MLSDK.getInstance().onResult(2, "init failed." + e.getMessage());
		}
	}

	@SuppressWarnings("LongLogTag")
	public void login() {
		if(null==MLSDK.getInstance().getContext()){
			Log.e(TAG,"activity is null-login");
		}else {
			Log.e(TAG,MLSDK.getInstance().getContext().toString());
		}

		// 未初始化和登陆
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			Log.e("nani","login init");
			// Before init has finished, login only re-runs init with MLSDK's context and does not
			// log in; the caller has to call login again.
			initSDK(MLSDK.getInstance().getContext());
		} else {
			if (!MLSDKTools.isNetworkAvailable(MLSDK.getInstance().getContext())) {
				MLSDK.getInstance().onResult(0, "The network now is unavailable");
				return;
			}
			// StateLogin marks a login in progress; a failed result returns the state to Inited.
			state = SDKState.StateLogin;

			HMSAgent.Game.login(new LoginHandler() {

				@Override
				public void onResult(int retCode, GameUserData gameUserData) {
					// Only a zero retCode with user data and getIsAuth() == 1 counts as a login; a
					// zero retCode with any other getIsAuth value reports nothing and leaves the
					// state at StateLogin.
					if (retCode == 0 && gameUserData != null) {
						// 已经登录成功
						if (gameUserData.getIsAuth() == 1) {
							state = SDKState.StateLogined;
							// SDK Support: 显示浮标
							if(!isShowFloatView){
								Log.d("huawei","showFloatWindow.......");
								HMSAgent.Game.showFloatWindow(MLSDK.getInstance().getContext());
							}
							// These keys make up the login payload that MLSDK receives;
							// playerSSign carries the game auth sign, and playerLevel is turned
							// into a string.
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("ts", gameUserData.getTs());
							params.put("playerId", gameUserData.getPlayerId());
							params.put("playerSSign", gameUserData.getGameAuthSign());
							params.put("version", version);
							params.put("playerLevel", "" + gameUserData.getPlayerLevel());

							// 从channelInfo中取出adId
							if (!TextUtils.isEmpty(channelInfo)) {
								// channelInfo must be a JSON object with a "channelInfo" key; if
								// it isn't, adId is left out and the login still succeeds.
								try {
									JSONObject jsonObject = new JSONObject(channelInfo);
									String adId = jsonObject.getString("channelInfo");
									params.put("adId",adId);
								} catch (JSONException e) {
									Log.e(TAG,"channelInfo:"+e.getMessage());
								}
							} else {
								Log.d(TAG,"channelInfo is null");
							}

							MLSDK.getInstance().onLoginResult(params);

							MLSDK.getInstance().onResult(4, "login suc");
							// Certification is checked only after the login success has been
							// reported.
							getCertificationInfo();
						}
					} else {
						Log.e(TAG,"game login: onResult: retCode=" + retCode);
						state = SDKState.StateInited;
						MLSDK.getInstance().onResult(5, "login failed. retCode=" + retCode);
					}
				}

				@Override
				public void onChange() {
					Log.e("huawei","**************onSwitchAccount*********************");
					// An account change from the login UI is forwarded without changing state.
					MLSDK.getInstance().onSwitchAccount();
				}
			}, showType);
		}
	}

	public void sendExtraData(MLUserExtraData extraData) {

		// Nothing is sent when the map is null or empty.
		if (extraData.getMapUserExtraData() == null || extraData.getMapUserExtraData().size() <= 0) {
			return;
		}

		final Map<String, String> mapParams = extraData.getMapUserExtraData();
		Log.d(TAG, "提交游戏扩展数据ing...." + mapParams.get("roleId"));

		String event = mapParams.get("eventName");
		if (event == null || event.length() == 0) {
			Log.d(TAG, "提交游戏扩展数据ing....eventName 为空");
		} else {
			Log.d(TAG, "提交游戏扩展数据ing....eventName：" + event);
		}

		// enterGame and createRole must match exactly, while upgrade ignores case; any other event
		// is only logged.
		if ("enterGame".equals(mapParams.get("eventName"))
				|| "createRole".equals(mapParams.get("eventName"))
				|| "upgrade".equalsIgnoreCase(mapParams.get("eventName"))) {

			GamePlayerInfo gpi = new GamePlayerInfo();   //定义GamePlayerInfo对象
			Log.e(TAG,"serverId:"+mapParams.get("serverId"));
			// serverId, roleLevel and roleName map to area, rank and role; a missing key leaves
			// that field null.
			gpi.area=mapParams.get("serverId");
			gpi.rank = mapParams.get("roleLevel");   //gpi.rank 玩家等级
			gpi.role = mapParams.get("roleName");   //gpi.role  角色名字
			//调用接口上报玩家信息
			HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {

				@Override
				public void onResult(int retCode) {
					Log.d(TAG, "retCode:" + retCode);
				}
			});
		}

	}

	public void logout() {
		// Only the local state and MLSDK are updated; no HMSAgent call is made.
		state = SDKState.StateInited;
		MLSDK.getInstance().onLogout();
	}

	public void toChannelPayExt(Activity act,final MLPayParams params, final  Map objs) {
		MelreDorPay.getInstance().toGetOrder(act,params,objs);
	}

	private PayReq createPayReq(MLPayParams params, String sign) {
		PayReq payReq = new PayReq();
		payReq.productName = params.getProductName(); // 商品名称
		payReq.productDesc = params.getProductDesc();// 商品描述
		payReq.merchantId = cpId;// 商户id
		payReq.applicationID = appID;// 应用ID
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		// The price arrives in cents and is sent in yuan with two decimals: 1234 becomes "12.34"
		// and 600 becomes "6.00".
		String price = decimalFormat.format(params.getPrice()/100.0);
		payReq.amount = price;// 支付金额,单位为元，精确小数点后2位
		Log.e(TAG,price);
		payReq.requestId = params.getOrderID();// 商户订单号
		payReq.country = "CN";// 国家码/地区码
		payReq.currency = "CNY";// 币种码
		payReq.sdkChannel = 1;// 渠道号
		payReq.urlVer = "2";  // 回调接口版本号
		payReq.merchantName = compName;// 商户名称
		payReq.serviceCatalog = "X6";// 商品类型
		payReq.extReserved = "";// 商户保留信息
		payReq.sign = sign;// 签名
		return payReq;
	}

	@SuppressWarnings("LongLogTag")
	public void pay(final MLPayParams params) {
		// The login check (code 5) runs before the network check (code 0); a failure in either
		// returns before any payment starts.
		if (!isLogined()) {
			MLSDK.getInstance().onResult(5, "The sdk is not logined.");
			return;
		}
		if (!MLSDKTools.isNetworkAvailable(MLSDK.getInstance().getContext())) {
			MLSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		try {

			// The extension must be JSON with a "sign" key; bad JSON or a missing key lands in the
			// catch and reports code 11.
			JSONObject object = new JSONObject(params.getExtension());
			String sign=object.getString("sign");
			Log.e("huawei","sign: " +sign);
			//订单号记录生成订单
			mOrderId = params.getOrderID();
			PayReq payReq = createPayReq(params,sign);
			// SDK Support: 支付调用
			HMSAgent.Pay.pay(payReq, new PayHandler() {

				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					// 支付成功
					if (retCode == 0 && payInfo != null) {
						Log.e(TAG,"pay suc="+retCode);
						MLSDK.getInstance().onResult(10, "pay suc");
					} else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
						//支付状态（如：-1005，30002和30005）需要查询订单详情
						Log.e(TAG,"pay fail="+retCode);
						// The query uses the field rather than params, so it goes to the most
						// recent order id.
						getOrderDetails(mOrderId);
					} else {
						// Any other failure code is logged only, and MLSDK receives no result for
						// it.
						Log.e(TAG, "game pay: onResult: pay fail=" + retCode);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			MLSDK.getInstance().onResult(11, "pay failed."+"exception:"+e.getMessage());
		}

	}

	/**
	 * 由支付请求的字段拼接待签名字符串
	 * @param request
	 * @return
	 */
	public static String calculateSignString(final PayReq request) {
		// Collects the request fields under the names the signature expects; getNoSign then sorts
		// them and drops the empty ones.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("merchantId", request.getMerchantId());
		params.put("applicationID", request.getApplicationID());
		params.put("productName", request.getProductName());
		params.put("productDesc", request.getProductDesc());
		params.put("requestId", request.getRequestId());
		params.put("amount", request.getAmount());
		params.put("partnerIDs", request.getPartnerIDs());
		params.put("currency", request.getCurrency());
		params.put("country", request.getCountry());
		params.put("url", request.getUrl());
		params.put("urlver", request.getUrlVer());
		params.put("expireTime", request.getExpireTime());
		params.put("sdkChannel", request.getSdkChannel());
		String noSignStr=getNoSign(params,false);
		Log.e(TAG,"NoSignString:"+noSignStr);
		return noSignStr;
	}

	/**
	 * Sorts the keys in String order and joins key=value pairs with "&"; a null value becomes
	 * empty, and a non-string value goes through String.valueOf. With includeEmptyParam false,
	 * {b=2, a=1, c=null} gives "a=1&b=2".
	 */
	public static String getNoSign(Map<String, Object> params, boolean includeEmptyParam) {
		StringBuilder content = new StringBuilder();
		// 按照key做首字母升序排列
		List<String> keys = new ArrayList<String>(params.keySet());
		int i = 0;
		Collections.sort(keys);
		for (String key : keys) {
			Object object = params.get(key);
			String value = "";
			if (object == null) {
				value = "";
			} else if (object instanceof String) {
				value = (String) object;
			} else {
				value = String.valueOf(object);
			}
			// 空值只在includeEmptyParam为true时参与拼接
			if (includeEmptyParam || !TextUtils.isEmpty(value)) {
				// i counts the pairs that were appended, not the keys, so a skipped first key
				// doesn't leave a leading "&".
				content.append((i == 0 ? "" : "&") + key + "=" + value);
				i++;
			}
		}
		Log.e(TAG,"NoSignString1:"+ content.toString());
		return content.toString();
	}

	public boolean isLogined() {
		// Depends on the declaration order of SDKState; reordering its constants changes this
		// check and the init check in login.
		return (state.ordinal() >= SDKState.StateLogined.ordinal());

	}
	
	
	
	/**
	 * The order of the constants matters, because every state check compares ordinal() values.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	private void getOrderDetails(String orderId) {
		String time = System.currentTimeMillis() + "";
		Map<String, Object> orderMap = new HashMap<>();
		orderMap.put("merchantId", cpId);
		orderMap.put("keyType", "1");
		orderMap.put("time", time);
		orderMap.put("requestId", orderId);
		// The signed string comes from the sorted keys: keyType=1&merchantId=…&requestId=…&time=….
		String noSignStr = getNoSign(orderMap, false);
		String signData = PaySignUtil.rsaSign(noSignStr, privateKey);
		OrderRequest orderRequest=new OrderRequest();
		orderRequest.setKeyType("1");
		orderRequest.setMerchantId(cpId);
		orderRequest.setSign(signData);
		orderRequest.setRequestId(orderId);
		orderRequest.setTime(System.currentTimeMillis() + "");
		HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {

			@Override
			public void onResult(int retCode, OrderResult orderResult) {
				Log.d(TAG, "checkPay: requId=" + (orderResult != null ? orderResult.getRequestId() : null) + "  retCode=" + retCode);
				// Details are logged only when the result's own return code equals retCode; every
				// branch just logs, so the caller gets nothing back from this query.
				if (orderResult != null && orderResult.getReturnCode()==retCode) {
					if (retCode == 0 || retCode == 30012 || retCode == 30013 || retCode == 30002 || retCode == 30005) {
						if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
							Log.d(TAG, "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderResult.getReturnDesc());
						} else if (retCode == 30005) {
							Log.d(TAG, "checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg=" + orderResult.getReturnDesc());
						}
					} else {
						Log.d(TAG, "checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderResult.getReturnDesc());
					}
				} else {
					Log.d(TAG, "checkPay: Pay failed. errorCode=" + retCode);
				}
			}
		});
	}
	public void getCertificationInfo() {
		HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
			@Override
			public void onResult(int resultCode, PlayerCertificationInfo info) {
				if (resultCode == 0 && info != null) {
					// A status code of 0 means the query itself succeeded; in that case, a
					// hasAdault() value of -1 opens the certification page.
					if(info.getStatus().getStatusCode() == 0){
						Log.d(TAG, "is CertificateAdult:"+info.hasAdault());
						if(info.hasAdault() == -1){
							getCertificationIntent();
						}

					}else{
						Log.e(TAG, "getPlayerCertificationInfo result:"+info.getStatus().getStatusCode());
					}

				} else {
					Log.e(TAG, "getPlayerCertificationIntent resultCode:"+resultCode);
				}
			}
		});
	}

	//使用HMSAgent框架实现getCertificationIntent接口，启动实名认证Activity页面
	public void getCertificationIntent() {

		HMSAgent.Game.getCertificationIntent(new GetCertificationIntentHandler() {
			@Override
			public void onResult(int resultCode, CertificateIntentResult certificateIntentResult) {
				if (resultCode == 0 && certificateIntentResult != null) {
					if (certificateIntentResult.getStatus().getStatusCode() == 0) {
						Log.d(TAG, "GetCtfIntent success, Start intent");
						Intent intent = certificateIntentResult.getCertificationIntent();
						// startActivityForResult is an Activity method, so getContext() returns an
						// Activity here, and the result comes back to that Activity with request
						// code 1000.
						MLSDK.getInstance().getContext().startActivityForResult(intent, 1000);
					} else {
						Log.e(TAG, "getPlayerCertificationIntent onResult:"+certificateIntentResult.getStatus().getStatusCode());
					}
				} else {
					Log.e(TAG, "getPlayerCertificationIntent resultCode:"+resultCode);
				}
			}
		});
	}

	private void getToken() {
		Log.e(TAG, "get token: begin:@@@@");
		// The handler only logs the result code.
		HMSAgent.Push.getToken(new GetTokenHandler() {
			@Override
			public void onResult(int rst) {
				Log.e(TAG, "get rst:" + rst);
			}
		});
	}

}
