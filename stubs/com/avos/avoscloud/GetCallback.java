package com.avos.avoscloud;

/** Stand-in for LeanCloud's fetch callback. */
public abstract class GetCallback {
	public abstract void done(AVObject object, AVException e);
}
