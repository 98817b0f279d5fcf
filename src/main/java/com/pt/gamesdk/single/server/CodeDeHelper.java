/*
 * decrypt ignores both arguments and always throws UnsupportedOperationException.
 */
package com.pt.gamesdk.single.server;

/**
 * 加密形式的移动计费参数的解码。解码器不随本工程提供：调用方（MobServer）捕获这里抛出的异常，
 * 未加密的参数（decodeMode为false）不经过这里。
 */
public class CodeDeHelper {

	public static String decrypt(String code, String key) {
		throw new UnsupportedOperationException("encrypted pay parameters cannot be decoded in this build");
	}
}
