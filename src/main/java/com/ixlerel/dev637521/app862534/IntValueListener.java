package com.ixlerel.dev637521.app862534;

public interface IntValueListener {

	void onValueReady(int value);
}
