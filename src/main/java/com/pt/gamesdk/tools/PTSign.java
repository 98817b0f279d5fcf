/*
 * Both values are read through PTGameSDK.context, so it must be set before either call; an absent
 * entry gives "".
 */
package com.pt.gamesdk.tools;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.GameTool;

/**
 * 校验服务器签名所用的key与pin码，取自游戏配置（AndroidManifest的meta-data）
 */
public class PTSign {

	public static String getKey() {
		return GameTool.getAgentIdInfo(PTGameSDK.context, "ptsign_key");
	}

	public static String getPinCode() {
		return GameTool.getAgentIdInfo(PTGameSDK.context, "ptsign_pin");
	}
}
