package com.evmero.togglebutton.interf;

/**
 * Told the new state each time a ToggleView is switched.
 */
public interface OnToggleStateChangeListener {
	/**
	 * currentState is the state just switched to.
	 */
	void onToggleState(boolean currentState);
}
