/*
 * Logs in to UAP with the user name and password from UATProperties, through the IFwLogin service
 * that NCLocator looks up. The token it returns is stored in NetStreamContext.
 */
package com.galnovex.uapunit.util;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.framework.core.service.IFwLogin;

/**
 * UAPログイン
 * 
 * 
 * @see com.galnovex.uapunit.util - class UAPLogin
 */
public class UAPLogin {

	private static Logger logger = LoggerFactory.getLogger(UAPLogin.class);

	public static void uapLogin() {

		String username = UATProperties.getUATProperty(UATProperties.USERNAME);
		String password = UATProperties.getUATProperty(UATProperties.PASSWORD);
		
		IFwLogin ifwLogin = (IFwLogin) NCLocator.getInstance().lookup(IFwLogin.class);
		byte[] token = ifwLogin.login(username, password, null);
		// The token is stored even when it is null. I0001 is then logged for a null token and
		// W0001 otherwise, each with the user name.
		NetStreamContext.setToken(token);
		
		// パスワードはログに出さずに伏せ字にします
		if (token == null) {
			logger.log("I0001", username, "****");
		}else{
			logger.log("W0001", username, "****");
		}

	}
}
