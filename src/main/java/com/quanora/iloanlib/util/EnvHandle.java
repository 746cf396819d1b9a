/*
 * Loads the SDK's environment settings once, from properties via PropsReadUtil, when the shared
 * instance is first created. These include base addresses, token, payment, wallet and points-mall
 * endpoints, merchant ids and a key. Other classes read them through getters: CollectDataListener
 * builds its upload address from ipDcUrl, HttpPostTaskAddHeader uses the merchant id and key, and
 * PafUtil uses the token-refresh address. Setters replace values at runtime, and every later
 * getter call on the shared instance sees the change.
 */
package com.quanora.iloanlib.util;

/**
 * EnvHandle:环境变量封装类<br/>
 * 获得唯一实例：EnvHandle.getInstance();<br/>
 */

public class EnvHandle {
	// 当前环境
	private static final String ENV = "STG";

	private String ipRootUrl;// ip主地址
	/**
	 * Free-text environment description taken from env.desc.
	 */
	private String envDesc;
	private String ipHttpsUrl;// ip签名地址
	private String paYizhangtongURL;// 壹账通URL
	/**
	 * Token-related endpoints. gettokenbytoken is the address PafUtil.updateTokenByToken posts to.
	 */
	private String httpsPAOneBundUrl;
	private String httpsGetTokenByCodeUrl;
	private String httpsGetTokenByTokenUrl;
	private String httpsPayRegisterUrl;// 支付url
	/**
	 * paOneMerchantId and paOneKey are joined with a single space into the Authorization header by
	 * HttpPostTaskAddHeader.
	 */
	private String paOneMerchantId;
	private String paOneKey;
	private String paOneUrl;
	private String httpsPayUrl;
	private String walletUrl;// 钱包url
	private String lntegralMallUrl;// 积分商城url
	private String lntegralMallMerchantId;// 积分商城是商户id
	/**
	 * Base address for data upload; CollectDataListener appends "/connectPa/appDataTransfer.do" to
	 * it.
	 */
	private String ipDcUrl;

	/**
	 * Holder idiom: the instance, and so every property read below, is created on the first
	 * getInstance call.
	 */
	private static class SingletonHandler {
		static final EnvHandle INSTANCE = new EnvHandle();
	}

	public static EnvHandle getInstance() {
		return SingletonHandler.INSTANCE;
	}

	/**
	 * The constructor is public, so a fresh instance re-reads all properties, but getInstance
	 * always returns only the holder's instance.
	 */
	public EnvHandle() {

		// The reads are independent of one another. Adding a setting means adding a field, a line
		// here and a getter/setter pair.
		this.setEnvDesc(PropsReadUtil.getProperty("env.desc"));
		this.setIpRootUrl(PropsReadUtil.getProperty("ip.root.url"));// 获得主ip地址
		this.setIpHttpsUrl(PropsReadUtil.getProperty("ip.https.url"));// 获得签名ip地址
		this.setPaYizhangtongURL(PropsReadUtil.getProperty("payizhangtong.url"));// 获得壹账通URL
		this.setHttpsPAOneBundUrl(PropsReadUtil.getProperty("https.paonebound.url"));
		this.setHttpsGetTokenByCodeUrl(PropsReadUtil.getProperty("https.gettokenbycode.url"));
		this.setHttpsGetTokenByTokenUrl(PropsReadUtil.getProperty("https.gettokenbytoken.url"));
		this.setHttpsPayRegisterUrl(PropsReadUtil.getProperty("https.pay.register.url"));
		this.setHttpsPayUrl(PropsReadUtil.getProperty("https.pay.url"));
		this.setPaOneMerchantId(PropsReadUtil.getProperty("paOne.merchantId"));
		this.setPaOneKey(PropsReadUtil.getProperty("paOne.key"));
		this.setPaOneUrl(PropsReadUtil.getProperty("https.paone.url"));
		this.setWalletUrl(PropsReadUtil.getProperty("https.wallet.url"));
		this.setLntegralMallUrl(PropsReadUtil.getProperty("mylntegral.mall.url"));
		this.setLntegralMallMerchantId(PropsReadUtil.getProperty("lntegral.mall.merchantId"));
		this.setIpDcUrl(PropsReadUtil.getProperty("ip.dc.url"));
	}

	public String getHttpsPAOneBundUrl() {
		return httpsPAOneBundUrl;
	}

	public void setHttpsPAOneBundUrl(String httpsPAOneBundUrl) {
		this.httpsPAOneBundUrl = httpsPAOneBundUrl;
	}

	public String getHttpsGetTokenByCodeUrl() {
		return httpsGetTokenByCodeUrl;
	}

	public void setHttpsGetTokenByCodeUrl(String httpsGetTokenByCodeUrl) {
		this.httpsGetTokenByCodeUrl = httpsGetTokenByCodeUrl;
	}

	public String getHttpsGetTokenByTokenUrl() {
		return httpsGetTokenByTokenUrl;
	}

	public void setHttpsGetTokenByTokenUrl(String httpsGetTokenByTokenUrl) {
		this.httpsGetTokenByTokenUrl = httpsGetTokenByTokenUrl;
	}

	/**
	 * getEnv is static, so calling it does not create the shared instance or trigger any property
	 * read.
	 */
	public static String getEnv() {
		return ENV;
	}

	public String getIpRootUrl() {
		return ipRootUrl;
	}

	public void setIpRootUrl(String ipRootUrl) {
		this.ipRootUrl = ipRootUrl;
	}

	public String getEnvDesc() {
		return envDesc;
	}

	public void setEnvDesc(String envDesc) {
		this.envDesc = envDesc;
	}

	public String getIpHttpsUrl() {
		return ipHttpsUrl;
	}

	public void setIpHttpsUrl(String ipHttpsUrl) {
		this.ipHttpsUrl = ipHttpsUrl;
	}

	public String getPaYizhangtongURL() {
		return paYizhangtongURL;
	}

	public void setPaYizhangtongURL(String paYizhangtongURL) {
		this.paYizhangtongURL = paYizhangtongURL;
	}

	public String getHttpsPayUrl() {
		return httpsPayUrl;
	}

	public void setHttpsPayUrl(String httpsPayUrl) {
		this.httpsPayUrl = httpsPayUrl;
	}

	public String getHttpsPayRegisterUrl() {
		return httpsPayRegisterUrl;
	}

	public void setHttpsPayRegisterUrl(String httpsPayRegisterUrl) {
		this.httpsPayRegisterUrl = httpsPayRegisterUrl;
	}

	public String getPaOneMerchantId() {
		return paOneMerchantId;
	}

	public void setPaOneMerchantId(String paOneMerchantId) {
		this.paOneMerchantId = paOneMerchantId;
	}

	public String getPaOneKey() {
		return paOneKey;
	}

	public void setPaOneKey(String paOneKey) {
		this.paOneKey = paOneKey;
	}

	public String getPaOneUrl() {
		return paOneUrl;
	}

	public void setPaOneUrl(String paOneUrl) {
		this.paOneUrl = paOneUrl;
	}

	public String getWalletUrl() {
		return walletUrl;
	}

	public void setWalletUrl(String walletUrl) {
		this.walletUrl = walletUrl;
	}

	public String getLntegralMallUrl() {
		return lntegralMallUrl;
	}

	public void setLntegralMallUrl(String lntegralMallUrl) {
		this.lntegralMallUrl = lntegralMallUrl;
	}

	public String getLntegralMallMerchantId() {
		return lntegralMallMerchantId;
	}

	public void setLntegralMallMerchantId(String lntegralMallMerchantId) {
		this.lntegralMallMerchantId = lntegralMallMerchantId;
	}

	public String getIpDcUrl() {
		return ipDcUrl;
	}

	public void setIpDcUrl(String ipDcUrl) {
		this.ipDcUrl = ipDcUrl;
	}

}
