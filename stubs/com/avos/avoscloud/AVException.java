package com.avos.avoscloud;

/** Stand-in for LeanCloud's exception (com.avos.avoscloud is not served). */
public class AVException extends Exception {
	public AVException(String message) {
		super(message);
	}
}
